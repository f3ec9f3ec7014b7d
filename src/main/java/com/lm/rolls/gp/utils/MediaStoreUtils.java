/*
 * Writes photos into the album as plain JPEG files and then runs a media scan, so the system
 * gallery lists them. Deletes work the same way. Paged reads are handed straight to PhotoLoader,
 * which delivers results through its callback. The query methods add nothing of their own, so
 * paging rules live in PhotoLoader.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's album: photos are written as plain files into the album folder and announced to the
 * system gallery by a media scan; pages of the album come from PhotoLoader, newest first.
 */
public class MediaStoreUtils {

    /**
     * Writes bitmap as a JPEG named fileName into dir and leaves the bitmap to the caller.
     *
     * @return the saved file, for ImageLoader.loadImageDefault; null when writing failed
     */
    public static File saveBitmapAsJpeg(Context context, Bitmap bitmap, File dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            // The result of mkdirs is ignored; if the folder cannot be made, the stream open below
            // throws and null is returned.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // 100 is the highest JPEG quality; compress does not close the stream, which this
                // try does before the scan.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The scan runs after the stream is closed, so the gallery sees the complete file.
            AppUtils.scanMediaFiles(new String[]{file.getPath()});
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("saveBitmapAsJpeg error: " + e);
            return null;
        }
    }

    /**
     * count items of the album from offset, newest first, delivered on the main thread.
     */
    public static void queryRecentPhotos(Activity activity, int offset, int count, PhotoLoader.PhotoLoadCallback callback) {
        PhotoLoader.loadPhotos(activity, offset, count, callback);
    }

    /**
     * One page of the album for the gallery, whose callers hold the media permission already.
     */
    public static void loadImagePageWithPermission(Activity activity, int offset, int pageSize, PhotoLoader.PhotoLoadCallback callback) {
        PhotoLoader.loadPhotos(activity, offset, pageSize, callback);
    }

    /**
     * Deletes the file behind the item and scans its path, so the system gallery drops it too.
     */
    public static boolean deleteMedia(Context context, Uri fileUri) {
        // The Uri's path is used directly as a file path, which matches file URIs.
        String path = fileUri.getPath();
        boolean deleted = new File(path).delete();
        // The scan runs even when the delete failed, so the gallery rereads the path either way.
        AppUtils.scanMediaFiles(new String[]{path});
        return deleted;
    }
}
