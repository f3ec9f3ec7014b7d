/*
 * Collects device facts for the rest of the app: the UI language, a cached time-zone label and the
 * Google advertising id. initAsync must run first, because getLanguage reads the application
 * context it stores. initAsync also starts a background thread that fills gaid through init and
 * fetchGaid. getGaid returns null until that lookup succeeds, and stays null if the lookup fails.
 */
package com.lm.rolls.gp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Written by the background lookup thread and read by getGaid from any thread.
     */
    private static String gaid;
    /**
     * Cached label; once it is set, later changes to the default time zone are not picked up.
     */
    private static String timeZoneName;

    public static String getLanguage() {
        Locale locale;
        // From API 24 the configuration holds a locale list, whose first entry is the user's top
        // preference; older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = appContext.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    public static String getTimeZone() {
        if(TextUtils.isEmpty(timeZoneName)){
            final TimeZone timeZone = TimeZone.getDefault();
            // Joins the short display name (without daylight time) directly to the zone id, e.g.
            // "CST" and "Asia/Shanghai" give "CSTAsia/Shanghai".
            timeZoneName = timeZone.getDisplayName( false, TimeZone.SHORT)+timeZone.getID();
        }
        return timeZoneName;
    }
    /**
     * The context is stored synchronously so getLanguage works at once. The advertising id lookup
     * blocks and must not run on the main thread, so it gets its own thread.
     */
    public static void initAsync(final Context context) {
        appContext = context;
        new Thread() {
            @Override
            public void run() {
                init(context);
            }
        }.start();
    }
    public static void init(Context context) {
        fetchGaid(context);
    }
    private static void fetchGaid(Context context) {
        // Every failure below is only logged, so gaid keeps whatever value it had before.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services.
            Log.e("getGAID","IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            Log.e("getGAID","GooglePlayServicesNotAvailableException");
        } catch (Exception e){
            Log.e("getGAID","Exception:"+e);
        }
        if (adInfo != null) {
            gaid = adInfo.getId();
            Log.w("getGAID","gaid:"+gaid);
        }
    }

    public static String getGaid() {
        return gaid;
    }
}
