/*
 * Makes activities lay out under a transparent status bar. One shared instance's register is
 * called for each activity. It also reports the bar's height so that screens can pad their
 * content.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws every registered activity behind a transparent status bar; the screens then push their
 * title bars down by getStatusBarHeight.
 */
public class StatusBarUtils {

    private static final StatusBarUtils INSTANCE = new StatusBarUtils();

    public static StatusBarUtils getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared or setStatusBarColor has no effect;
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN puts content under the status bar; LAYOUT_STABLE keeps the insets the
        // same when bars hide and show.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The system's status_bar_height dimension in pixels, 0 when it is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
