/*
 * Formats analytics events as log lines through LogUtils.logError. logEvent writes "event <name>",
 * and logEventWithParams appends each Bundle entry as key=value.
 */
package com.lm.rolls.gp.utils;

import android.os.Bundle;

/**
 * Stand-in for the product-analytics service, which this build has none of: the app's named
 * events (click_unlock, Film, PhotoFrame …) and their parameters are written to the log.
 */
public class AnalyticsUtils2 {

    public static void logEvent(String name) {
        LogUtils.logError("event " + name);
    }

    public static void logEventWithParams(String name, Bundle params) {
        StringBuilder builder = new StringBuilder("event ").append(name);
        // Keys follow the Bundle's key set, whose order is not fixed. For example, a frameName
        // bundle gives "event PhotoFrame frameName=<name>".
        for (String key : params.keySet()) {
            builder.append(' ').append(key).append('=').append(params.get(key));
        }
        LogUtils.logError(builder.toString());
    }
}
