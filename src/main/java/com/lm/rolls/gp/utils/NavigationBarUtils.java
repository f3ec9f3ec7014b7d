/*
 * Reads the navigation bar height from the framework's dimension resource. It also compares a
 * view's laid-out height with the full display height from DeviceUtils.
 */
package com.lm.rolls.gp.utils;

import android.content.res.Resources;
import android.view.View;

import com.lm.rolls.gp.MyApp;

/**
 * Navigation bar height and whether a bar takes room from a full-screen view.
 */
public class NavigationBarUtils {

    /**
     * The system's navigation_bar_height dimension in pixels, 0 when it is not defined.
     */
    public static int getNavigationBarHeight() {
        Resources resources = MyApp.getContext().getResources();
        // Looked up by name because the dimension is not in the public R class; a defined value
        // does not mean a bar is shown.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * True when the laid-out view is shorter than the whole display, i.e. a navigation bar takes
     * the rest.
     */
    public static boolean isViewHeightChanged(View view) {
        // A view that is not laid out yet has height 0 and gives false, so this is meaningful only
        // after layout.
        return view.getHeight() > 0 && view.getHeight() < DeviceUtils.getScreenHeight();
    }
}
