/*
 * Sets up process-wide state when the app starts. It keeps the application context for static
 * access through getContext, registers AppState for activity lifecycle callbacks, starts
 * DeviceInfo's asynchronous init and initializes the Facebook SDK. One Handler on the main looper
 * lets any thread post, delay or cancel Runnables on the UI thread.
 */
package com.lm.rolls.gp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.lm.rolls.gp.utils.AppState;
import com.lm.rolls.gp.utils.DeviceInfo;

public class MyApp extends Application {

    /**
     * The limited-time offer on leaving the Pro screen is shown at most once per process.
     */
    public static boolean mIsShowedBackVipLimitTimeDialogView = false;

    /**
     * Null until onCreate runs, so getContext returns null if it is called before the Application
     * is created.
     */
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new AppState());
        DeviceInfo.initAsync(this);
        // What the Facebook SDK's own init provider does once its manifest is merged; this build
        // merges no library manifest.
        FacebookSdk.sdkInitialize(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes pending posts of this same Runnable instance only. A lambda written again at the
     * call site is a different object and is not removed.
     */
    public static void remove(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
