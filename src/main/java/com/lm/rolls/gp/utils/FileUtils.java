/*
 * Manages the app's public album folders and its cache, names new image files, and copies or
 * deletes files. Every folder getter passes through makeDirs, which creates a missing folder but
 * only logs a failure, so callers get the File either way. createImageFileName is the one source
 * of unique names for album files and cache copies. getPathFromUri falls back to copying into the
 * cache through the same private copy routine that copyFile uses. FileSizeUtils formats a file's
 * length in binary units.
 */
package com.lm.rolls.gp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lm.rolls.gp.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Album and cache folders, new file names, copy and delete.
 * The app's own gallery lists appDir (DCIM/Rolls), where finished photos and clips are saved;
 * originals go to DCIM/RollsOrigin, and photos saved from the gallery to Pictures/Rolls.
 */
public class FileUtils {

    private static final String ALBUM_NAME = "Rolls";

    /**
     * Resolved once when the class loads; the public DCIM folder is not looked up again.
     */
    public static final String appDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ALBUM_NAME).getPath();

    /**
     * The last time used in a file name; it is read and written only inside the synchronized
     * createImageFileName.
     */
    private static long sLastNameTime;

    /**
     * The album folder for filtered, framed and watermarked photos, created if missing.
     */
    public static File getFilterDirectory() {
        return makeDirs(new File(appDir));
    }

    public static File getOriginDirectory() {
        return makeDirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ALBUM_NAME + "Origin"));
    }

    private static File makeDirs(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.logError("mkdirs failed: " + dir);
        }
        return dir;
    }

    /**
     * "IMG_yyyyMMdd_HHmmss_SSS.jpg"; the time moves on by a millisecond when two names are asked
     * for in the same one, so names never repeat within the process.
     */
    public static synchronized String createImageFileName() {
        // Two calls at 12:00:00.500 get _500 and _501; a clock that steps back still continues
        // from the last name used.
        long time = Math.max(System.currentTimeMillis(), sLastNameTime + 1);
        sLastNameTime = time;
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time))
                + PhotoLoader.JPG_EXT;
    }

    /**
     * A new file path in the system album Pictures/Rolls, outside the app's own gallery.
     */
    public static String createAlbumFilePath() {
        File dir = makeDirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ALBUM_NAME));
        return new File(dir, createImageFileName()).getPath();
    }

    public static boolean copyFile(File src, File dst) {
        // This try closes the source stream and copy closes the destination; an unreadable source
        // or unwritable destination is logged and gives false.
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, dst);
        } catch (IOException e) {
            LogUtils.logError("copyFile error: " + e);
            return false;
        }
    }

    /**
     * Returns true or throws, never false; the caller owns in and closes it.
     */
    private static boolean copy(InputStream in, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, and only the first len bytes of the buffer
            // are valid on each pass.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }

    public static boolean deleteFile(String path) {
        // False when the file does not exist or could not be removed; a folder is removed only
        // when it is empty.
        return new File(path).delete();
    }

    public static String getCachePath() {
        return MyApp.getContext().getCacheDir().getPath();
    }

    /**
     * The file path behind a picked image. When the media store gives no readable path, the
     * image is copied into the cache and that copy's path is returned; "" on failure.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // A provider without the DATA column can throw here; the catch then falls through to the
        // copy below.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path the store lists but this app cannot read is not returned, so the cached
                // copy is used instead.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("getPathFromUri query error: " + e);
        }
        // Each call takes a fresh name, so repeated picks leave separate copies in the cache; this
        // method deletes none of them.
        File copy = new File(getCachePath(), createImageFileName());
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null && copy(in, copy)) {
                return copy.getPath();
            }
        } catch (Exception e) {
            LogUtils.logError("getPathFromUri copy error: " + e);
        }
        return "";
    }

    public static class FileSizeUtils {

        private static final String[] UNITS = {"B", "KB", "MB", "GB"};

        /**
         * The size with two decimals in the largest fitting unit, e.g. "1.50MB".
         */
        public static String getFormattedSize(String path) {
            // length() is 0 for a missing file, which formats as "0.00B".
            long size = new File(path).length();
            int unit = 1;
            // unit ends one past the matching index: 1,572,864 bytes stops at 3, then 1,572,864 /
            // 1,024² = 1.5 formats as "1.50MB"; GB is the cap.
            while (unit < UNITS.length && size >= Math.pow(1024, unit)) {
                unit++;
            }
            return String.format(Locale.US, "%.2f%s", getSizeInUnit(path, unit), UNITS[unit - 1]);
        }

        /**
         * @param unit 1 bytes, 2 KB, 3 MB, 4 GB
         */
        public static double getSizeInUnit(String path, int unit) {
            // Unit 1 divides by 1024⁰ = 1, which gives bytes.
            return new File(path).length() / Math.pow(1024, unit - 1);
        }
    }
}
