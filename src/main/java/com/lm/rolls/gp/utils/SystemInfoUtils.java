/*
 * Reads device and package state through the app context: whether a network is available, whether
 * this app's process is in the foreground, and a hex digest of a package's signing certificate.
 * getSignatureHash fetches signatures with getPackageSignatures and hashes them with
 * computeDigest. Missing data gives null, false or the fixed "error!" string.
 */
package com.lm.rolls.gp.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lm.rolls.gp.MyApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * <pre>
 * desc   : utils about network
 * </pre>
 */
public class SystemInfoUtils {
    public static final String SHA1_ALGORITHM = "SHA1";


    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm =
                (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which isNetworkAvailable treats as unavailable.
        return cm.getActiveNetworkInfo();
    }

    public static String computeDigest(Signature signature, String algorithm) {
        byte[] signatureBytes = signature.toByteArray();
        // Returned unchanged when MessageDigest does not offer the algorithm.
        String mDigest = "error!";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(signatureBytes);
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // OR with 0x100 makes the hex text always three digits, and substring drops
                    // the leading 1 while keeping any leading zero. For example, byte 0x0A becomes
                    // 0x10A, then "10a", then "0a", and byte -1 becomes 0x1FF, then "ff".
                    builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                mDigest = builder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mDigest;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] getPackageSignatures(final String packageName) {
        try {
            PackageInfo pi =
                    MyApp.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package that is not found returns null instead of throwing.
            return pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static String getSignatureHash(final String packageName, final String algorithm) {
        Signature[] signatures = getPackageSignatures(packageName);
        // Only "SHA1" produces a digest, and the loop returns on the first signature, so later
        // signatures are never hashed. Any other algorithm, a null array or an empty array gives
        // null.
        if (signatures != null) {
            for (Signature signature : signatures) {
                if (SHA1_ALGORITHM.equals(algorithm)) {
                    return computeDigest(signature, SHA1_ALGORITHM);
                }
            }
        }
        return null;
    }


    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        String packageName = MyApp.getContext().getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            appProcesses = activityManager.getRunningAppProcesses();
            // A null process list counts as not in the foreground.
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process whose name equals the package name counts, and its importance
                // must be exactly IMPORTANCE_FOREGROUND.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

}
