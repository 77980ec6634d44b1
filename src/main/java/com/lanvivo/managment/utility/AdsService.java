/*
 * Fetches ad and settings data for the tenant id stored in preferences, but only when the device
 * is online and the shared full-screen ad list exists and is empty. The JSON reply fills
 * CommonObject.mFullAdsDatas, saves the privacy and help values to preferences, and switches off
 * entries in SingltonApp.DISABLE_MAP that its disabled array names. Any failure in the request or
 * in parsing is printed and dropped, so state written before the failing step stays as it is.
 */
package com.lanvivo.managment.utility;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adsutility.FullAdsData;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsService extends IntentService {
    private JSONArray mJsonArray;
    private FormBody.Builder builder;
    private String responseString;
    private JSONArray mFullAdsArray;
    private JSONArray mDisableArray;

    public AdsService() {
        super("");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // The size check limits the fetch to an empty list: once a reply with full entries has
        // been stored, later intents skip the request. A null list also skips it.
        if (CommonObject.checkInternet(getApplicationContext()) && CommonObject.mFullAdsDatas!=null && CommonObject.mFullAdsDatas.size() == 0) {
            builder = new FormBody.Builder();
            builder.add("tid", CommonObject.preferences.getString("tid", "")).build();
            try
            {
                responseString = CommonObject.hitServerApi(builder, "https://server.example/management/api/v2/ads_tenant.php");
                Log.i("getdefectimage>>>", responseString);
                JSONObject obj = new JSONObject(responseString);
                String message = obj.getString("message");
                if (message != null && message.equals("success")) {
                    mJsonArray = obj.getJSONArray("list");
                    mFullAdsArray = obj.getJSONArray("full");
                    // A fresh list replaces the shared one before it is filled, so each a_id,
                    // image and android triple in the full array becomes one FullAdsData, in reply
                    // order.
                    CommonObject.mFullAdsDatas = new ArrayList<FullAdsData>();
                    if (mFullAdsArray.length() > 0) {
                        for (int i = 0; i < mFullAdsArray.length(); i++) {
                            JSONObject object = mFullAdsArray.getJSONObject(i);
                            CommonObject.mFullAdsDatas.add(new FullAdsData(object.getString("a_id"), object.getString("image"), object.getString("android")));
                        }
                    }


                    JSONObject jsonObject = obj.getJSONObject("data");
                    CommonObject.editor.putString("privacy", jsonObject.getString("privacy"));
                    CommonObject.editor.putString("help", jsonObject.getString("help"));
                    CommonObject.editor.commit();


                    //Mark the features listed as disabled
                    SingltonApp.getHashMapInstance();
                    // Names missing from DISABLE_MAP are ignored, and nothing here sets an entry
                    // back to enabled.
                    mDisableArray = obj.getJSONArray("disabled");
                    if (mDisableArray.length() > 0) {
                        for (int j = 0; j <mDisableArray.length(); j++) {
                            if (SingltonApp.DISABLE_MAP.containsKey(mDisableArray.get(j).toString()))
                            {
                                SingltonApp.DISABLE_MAP.get(mDisableArray.get(j).toString()).setsEnable(false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
