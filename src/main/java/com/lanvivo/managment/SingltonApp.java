/*
 * Application class that installs multidex, records itself as the static instance and prepares
 * shared state when the process starts. onCreate initialises the image loader, fills DISABLE_MAP
 * and loads CommonObject preferences. It then starts a worker thread for today's date fields and
 * image display options, and starts AdsService and MapIntentService without waiting for that
 * thread. Static getters and setters keep a user name, id and login position for the life of the
 * process, and two helpers place an expandable list's group indicator using an activity's display
 * metrics.
 */
package com.lanvivo.managment;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;

import com.lanvivo.managment.adsutility.DisableData;
import com.lanvivo.managment.utility.AdsService;
import com.lanvivo.managment.utility.MapIntentService;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SingltonApp extends MultiDexApplication {

    private static int loginPos = 0;
    private static String username;
    private static String userId;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static SingltonApp ourInstance;

    /**
     * Today's date, filled by the worker thread; startMonth is 1-based, and sTotalHrs is the
     * millisecond time of the start of today in the default time zone.
     */
    public static int startYear;
    public static int startMonth;
    public static int startDay;
    public static long sTotalHrs;
    public static Date mDate;
    public static String starttextdate;
    public static DateFormat formatter;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    /**
     * Keyed by the first argument of each DisableData; filled by getHashMapInstance.
     */
    public static HashMap<String, DisableData> DISABLE_MAP;

    CommonObject mCommonObject;
    Calendar c;
    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        getHashMapInstance();
        // The fields set in this thread stay null or zero until it finishes, and onCreate returns
        // without waiting for it; the preferences and the ads list are ready before it starts.
        CommonObject.mFullAdsDatas = new ArrayList<>();
        CommonObject.prefGet(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCommonObject = new CommonObject();
                c = Calendar.getInstance();
                startYear = c.get(Calendar.YEAR);
                // Adding 1 turns Calendar's 0-based month into 1..12 for the text date.
                startMonth = (c.get(Calendar.MONTH) + 1);
                startDay = c.get(Calendar.DAY_OF_MONTH);
                mCommonObject.getAmPmList();

                formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parts are not zero-padded, e.g. month 3 and day 5 give "-3-5";
                    // SimpleDateFormat still parses them, because number fields are read by value
                    // and not by pattern width.
                    starttextdate = (String.valueOf(startYear) + "-" + String.valueOf(startMonth) + "-" + String.valueOf(startDay));
                    // The text has no time, so mDate is midnight at the start of today.
                    mDate = formatter.parse(starttextdate);
                    sTotalHrs = mDate.getTime();

                    imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

                    options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            // reset the view before loading.
                            .resetViewBeforeLoading(true)

                            // configure cacheInMemory to true
                            .cacheInMemory()

                            // configure cacheOnDisc to true to cache the image to
                            // sd card.
                            .cacheOnDisc()

                            // this will show when loading the image.
                            .showImageOnLoading(R.anim.progress_bar)

                            // show this image if failed to load
                            .showImageOnFail(R.drawable.ic_stub)

                            // display this image if the given image URL is empty
                            .showImageForEmptyUri(R.drawable.ic_stub).build();

                } catch (Exception e) {
                    // A failure in parsing leaves sTotalHrs, imageLoader and options unset.
                    e.printStackTrace();
                }
            }
        }).start();
        intent = new Intent(getApplicationContext(), AdsService.class);
        startService(intent);
        startService(new Intent(getApplicationContext(), MapIntentService.class));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installed before super.attachBaseContext so the secondary dex files are on the class
        // path before other classes load.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }


    /**
     * Creates the map on the first call, then puts all fourteen entries again on every call,
     * resetting each to true with a null third argument; keys not listed stay, and "Panic" is
     * capitalised, unlike the other keys.
     */
    public static HashMap getHashMapInstance() {
        if (DISABLE_MAP == null) {
            DISABLE_MAP = new HashMap<>();
        }
        DISABLE_MAP.put("defect", new DisableData("defect", true, null));
        DISABLE_MAP.put("visitor", new DisableData("visitor", true, null));
        DISABLE_MAP.put("event", new DisableData("event", true, null));
        DISABLE_MAP.put("announcement", new DisableData("announcement", true, null));
        DISABLE_MAP.put("billing", new DisableData("billing", true, null));
        DISABLE_MAP.put("application", new DisableData("application", true, null));
        DISABLE_MAP.put("renovator", new DisableData("renovator", true, null));
        DISABLE_MAP.put("cleaner", new DisableData("cleaner", true, null));
        DISABLE_MAP.put("mover", new DisableData("mover", true, null));
        DISABLE_MAP.put("plumber", new DisableData("plumber", true, null));
        DISABLE_MAP.put("other", new DisableData("other", true, null));
        DISABLE_MAP.put("help", new DisableData("help", true, null));
        DISABLE_MAP.put("Panic", new DisableData("Panic", true, null));
        DISABLE_MAP.put("complain", new DisableData("complain", true, null));

        return DISABLE_MAP;
    }


    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        SingltonApp.username = username;
    }

    public static String getUserId_2() {
        return userId;
    }

    public static void setUserId(String userId) {
        SingltonApp.userId = userId;
    }

    public static SingltonApp getInstance() {
        return ourInstance;
    }


    public static int getLoginPos() {
        return loginPos;
    }

    public static void setLoginPos(int loginPos) {
        SingltonApp.loginPos = loginPos;
    }

    /**
     * Uses the full screen width in pixels, so the bounds assume the list spans the screen.
     */
    public void setGroupIndicatorToRight(AppCompatActivity mAppCompatActivity, ExpandableListView expandableList) {
        /* Get the screen width */
        DisplayMetrics dm = new DisplayMetrics();
        mAppCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // getDipsFromPixel multiplies by density and adds 0.5 before truncating, rounding to the
        // nearest pixel; at density 1.5 on a 1080-pixel-wide screen, 35 gives 53 and 5 gives 8, so
        // the bounds are 1027 to 1072.
        expandableList.setIndicatorBounds(width
                - getDipsFromPixel(35.0f, mAppCompatActivity), width
                - getDipsFromPixel(5.0f, mAppCompatActivity));
    }

    // Convert dips to pixels
    public int getDipsFromPixel(float pixels, AppCompatActivity mAppCompatActivity) {
        // Get the screen's density scale
        final float scale = mAppCompatActivity.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

}
