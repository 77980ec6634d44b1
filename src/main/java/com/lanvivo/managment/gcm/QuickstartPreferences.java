/*
 * Holds string keys for registration completion, whether the token reached the server, and the
 * stored token value.
 */
package com.lanvivo.managment.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String TOKEN_VALUE = "TOKEN_VALUE";//key for storing token

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
}
