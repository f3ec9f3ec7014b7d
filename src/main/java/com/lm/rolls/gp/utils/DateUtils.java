/*
 * Answers calendar-day questions in the device's default time zone and formats dates and
 * durations. isToday and daysSince compare midnights from startOfDay rather than raw millisecond
 * gaps, so the count follows dates, not 24-hour spans. The hour, minute and second helpers split
 * one seconds count into countdown parts.
 */
package com.lm.rolls.gp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day checks in the default time zone, date and duration texts, and the parts of a
 * countdown in seconds.
 */
public class DateUtils {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * True when millis falls on the current calendar day.
     */
    public static boolean isToday(long millis) {
        // Later times on the same day also give 0, because only the day's midnight is compared.
        return daysSince(millis) == 0;
    }

    /**
     * Calendar days from millis to now: 23:59 yesterday is 1 day ago at 00:01 today.
     */
    public static long daysSince(long millis) {
        // Rounding absorbs the hour that a daylight-saving change adds to or takes from a day.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (double) DAY_MS);
    }

    private static long startOfDay(long millis) {
        // Calendar.getInstance uses the default time zone, so where a day starts moves with that
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A stored time is valid once set; 0 means nothing was stored.
     */
    public static boolean isValid(long millis) {
        return millis > 0;
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * A clip length as "mm:ss", e.g. 65,000 ms gives "01:05".
     */
    public static String formatDuration(long ms) {
        // Integer division drops leftover milliseconds, and minutes are not wrapped into hours:
        // 3,725,000 ms gives "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Whole hours of a seconds count, not capped at 24.
     */
    public static int getHours(int totalSeconds) {
        return totalSeconds / 3600;
    }

    public static int getMinutes(int totalSeconds) {
        // For 3,725 seconds: 3,725 % 3,600 = 125 and 125 / 60 = 2 minutes, while getHours gives 1
        // and getSeconds 5.
        return totalSeconds % 3600 / 60;
    }

    public static int getSeconds(int totalSeconds) {
        return totalSeconds % 60;
    }
}
