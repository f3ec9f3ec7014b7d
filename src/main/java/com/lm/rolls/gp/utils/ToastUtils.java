/*
 * Shows short toasts by posting each one through MyApp.post, so callers on any thread can use it.
 */
package com.lm.rolls.gp.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;

/**
 * Short toasts with the application context, shown on the main thread from any thread.
 */
public class ToastUtils {

    /**
     * An empty text shows nothing.
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MyApp.post(() -> Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showToastResource(int resId) {
        // resId is resolved with the application's resources when the posted task runs; unlike
        // showToast, there is no empty check.
        MyApp.post(() -> Toast.makeText(MyApp.getContext(), resId, Toast.LENGTH_SHORT).show());
    }

    public static void showNoNetworkTip() {
        showToastResource(R.string.no_network_tip);
    }
}
