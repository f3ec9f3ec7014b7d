/*
 * Sends every app log message to Logcat at error level under one fixed tag.
 */
package com.lm.rolls.gp.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtils {

    public static void logError(String msg) {
        Log.e("==app==",msg);
    }
}
