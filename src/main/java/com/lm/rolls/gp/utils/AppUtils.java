/*
 * Static helpers that read app and device state through MyApp.getContext, so the Application must
 * have been created before they are used. Pro comes from CameraPrefs, and version and channel come
 * from the package info and manifest meta-data. The store and mail helpers send intents with a
 * fallback when no app can handle them, and the video helpers use the media scanner and
 * MediaMetadataRetriever. Only passThrottle keeps state: a static last-accepted time shared by
 * every caller in the process.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.KeyValueEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: Pro flag, tap throttle, version and channel, store and feedback intents,
 * media scan and video facts.
 */
public class AppUtils {

    /**
     * Manifest meta-data key that holds the store channel.
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /**
     * A second tap within this many milliseconds of an accepted one is rejected.
     */
    private static final long THROTTLE_MS = 500;

    /**
     * Starts at -THROTTLE_MS so the very first call passes: elapsedRealtime is at least 0, and 0 -
     * (-500) = 500 is not below 500.
     */
    private static long sLastPassTime = -THROTTLE_MS;

    /**
     * Pro comes only from the "is_pro" flag that the server's VIP list or a verified purchase
     * writes.
     */
    public static boolean isProUser() {
        return CameraPrefs.getBoolean("is_pro", false);
    }

    /**
     * 防止快速重复点击: true when the last accepted call is at least THROTTLE_MS ago, and then this
     * call becomes the last accepted one.
     */
    public static boolean passThrottle() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a call is accepted at 1000 ms, a call at 1300 gives 300 < 500 and fails
        // without moving the mark. A call at 1500 passes and moves the mark to 1500. Rejected
        // calls do not lengthen the wait.
        if (now - sLastPassTime < THROTTLE_MS) {
            return false;
        }
        sLastPassTime = now;
        return true;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Both null cases fall back to "", so callers can append the result without checking.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = MyApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The store channel from the manifest meta-data; "" when the manifest has no meta-data.
     */
    public static String getUmengChannel() {
        try {
            return MetaDataUtils.getMetaString(MyApp.getContext(), CHANNEL_META_KEY);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getChannel() {
        return getUmengChannel();
    }

    public static String getUserId() {
        return UserSession.getUserId();
    }

    /**
     * Today's date as the film date stamp, e.g. "24 12 31"; the LCD and LED watermark fonts draw
     * digits and spaces.
     */
    public static String getFormattedDate() {
        // Locale.US keeps the digits ASCII whatever the device locale is, so the watermark fonts
        // find their glyphs.
        return new SimpleDateFormat("yy MM dd", Locale.US).format(new Date());
    }

    /**
     * Opens this app's store page through JumpUtils' market link handling.
     *
     * @return 0 when the page was opened, -1 when no app could take the link
     */
    public static int openAppStore(Context context) {
        KeyValueEntity.JumpLocBean.JumpListBean link = new KeyValueEntity.JumpLocBean.JumpListBean();
        // JumpUtils.openLink handles the market: scheme. Only ActivityNotFoundException is caught,
        // so any other failure from openLink reaches the caller.
        link.jumpPath = "market://details?id=" + context.getPackageName();
        try {
            JumpUtils.openLink(context, link);
            return 0;
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("openAppStore error: " + e);
            return -1;
        }
    }

    /**
     * Opens the mail app with the app version and device in the subject and body.
     */
    public static void sendFeedbackEmail(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI matches only email apps. No recipient is set, so
        // the user enters the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " v" + getVersionName());
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastResource(R.string.feedback_no_email_app);
        }
    }

    /**
     * Asks the media scanner to index the files, so that they show up in the system gallery.
     */
    public static void scanMediaFiles(String[] paths) {
        // Scanning runs asynchronously, and no callback is passed, so callers cannot tell when the
        // files appear.
        MediaScannerConnection.scanFile(MyApp.getContext(), paths, null, null);
    }

    public static void refreshGallery(String[] paths) {
        scanMediaFiles(paths);
    }

    /**
     * The album holds .jpg photos and .mp4 clips only.
     */
    public static boolean isVideoFile(String path) {
        // The check ignores case, so .MP4 counts. A null path is never a video.
        return path != null && path.toLowerCase(Locale.US).endsWith(PhotoLoader.MP4_EXT);
    }

    /**
     * @return the clip's length in milliseconds, 0 when it cannot be read
     */
    public static long getVideoDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds. A missing value returns 0
            // through the empty check, and a non-numeric one through the catch.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release is wrapped so that a failure there cannot replace the value already
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getCurrentProcessName(Context context) {
        // Application.getProcessName exists from Android P. Older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // Empty when the process list is null or has no entry for this pid.
        return "";
    }
}
