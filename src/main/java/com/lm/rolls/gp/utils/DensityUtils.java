/*
 * Converts dp and sp sizes to pixels with TypedValue.applyDimension and the current display
 * metrics.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lm.rolls.gp.MyApp;

/**
 * dp and sp to pixels.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel with the application's display metrics.
     */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                MyApp.getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Same result as dpToPx; at a density of 2.75, 10 dp is 27.5 and rounds to 28.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Follows the user's font scale.
     */
    public static float spToPx(Context context, float sp) {
        // Returned unrounded, unlike dpToPx, and it uses the given context's resources.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
