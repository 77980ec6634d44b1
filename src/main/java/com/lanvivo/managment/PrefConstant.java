/*
 * Key strings for values kept in CommonObject.preferences; the messaging service reads CALLER_ID
 * this way, with an empty string as the default.
 */
package com.lanvivo.managment;

public class PrefConstant {
    /**
     * USER_MAIL and USER_EMAIL hold different strings, so they name two separate entries.
     */
    public static final String USER_MAIL = "useremail";
    public static final String adsLink = "adsLink";
    public static final String adsImageUrl = "adsImageUrl";
    public static final String dvID = "dvID";
    public static final String showAdsCustom = "showAds";
    public static final String CALLER_ID = "CALLER_ID";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String LOGIN = "LOGIN";
    public static final String LOGIN_POSITION = "LOGIN_POSITION";
    public static final String LOGIN_ID = "LOGIN_ID";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_TYPE = "USER_TYPE";
    /**
     * Not final, so any code can reassign it and change the key used by every later read.
     */
    public static String chatDate = "CHAT_DATE";
    public static final String BLOCK_NAME = "blockName";
    public static final String B_ID = "blockID";
    public static final String SECURITY_NAME = "security_name";
    public static final String LATITUDE = "TAG_LATITUDE";
    public static final String OWNER_NAME = "owner_name";
    public static final String LONGITUDE = "TAG_LONGITUDE";

}
