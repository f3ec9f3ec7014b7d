/*
 * Marks startup as done and loads online params only in the main process, meaning the process
 * whose name equals the package name.
 */
package com.lm.rolls.gp.utils;

import android.text.TextUtils;

import com.lm.rolls.gp.MyApp;

public class AppInitializer {
    public static String currentProcessName = "";
    public static boolean initialized = false;
    public static String oaid = "";

    public static void init() {
        // This is set before the process check, so initialized is true in every process.
        initialized = true;
        if (TextUtils.equals(AppUtils.getCurrentProcessName(MyApp.getContext()), MyApp.getContext().getPackageName())) {  //only main process
            OnlineParams.loadOnlineParams();
        }
    }
}
