/*
 * Reports screen size, the tablet class and the device and app facts that reports carry. Screen
 * sizes come from the real metrics of the default display, fetched again on every call, so they
 * follow rotation. The identity values come from Settings.Secure, Build, a system property, and
 * the signing certificate hash computed by SystemInfoUtils.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lm.rolls.gp.MyApp;

/**
 * Screen size and the device facts sent with reports.
 */
public class DeviceUtils {

    /**
     * The whole display, system bars included.
     */
    private static DisplayMetrics getRealMetrics() {
        WindowManager windowManager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics, unlike getMetrics, does not subtract the system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth() {
        // Follows orientation, so in landscape this is the longer side.
        return getRealMetrics().widthPixels;
    }

    /**
     * Full display height: the status bar and any navigation bar are part of it.
     */
    public static int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    /**
     * Tablets report a large or bigger screen layout.
     */
    public static boolean isPad() {
        int size = MyApp.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants rise from small through normal and large to xlarge, so the check
        // accepts both large and xlarge.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Apps cannot read the IMEI, so the report's device id is the Android ID.
     */
    public static String getImei() {
        return getAndroidId();
    }

    /**
     * The report's "imei" field is always sent empty.
     */
    public static String getEmptyString() {
        return "";
    }

    public static String getAndroidId() {
        // The Android ID can change after a factory reset, so it identifies a device install
        // rather than the hardware.
        return Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SHA1 of the signing certificate, lowercase hex.
     */
    public static String getAppSignature() {
        return SystemInfoUtils.getSignatureHash(MyApp.getContext().getPackageName(), SystemInfoUtils.SHA1_ALGORITHM);
    }

    public static String getUserAgent() {
        // The runtime's default HTTP user agent; it is null where the property is not set.
        return System.getProperty("http.agent");
    }
}
