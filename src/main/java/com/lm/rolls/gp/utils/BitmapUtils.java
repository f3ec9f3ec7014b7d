/*
 * Loads lookup images from the app's assets and makes mirrored copies of bitmaps. loadBitmap
 * returns null rather than throwing, so a missing or unreadable image is handled like the
 * no-filter case. flipHorizontal always builds a new bitmap and leaves the source untouched.
 */
package com.lm.rolls.gp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.lm.rolls.gp.MyApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lookup images from the assets and mirrored photos.
 */
public class BitmapUtils {

    /**
     * Decodes a lookup image such as "clut/….jpg" from the assets, unscaled.
     *
     * @return null for an empty name (the "no filter" preset) or when the image cannot be read
     */
    public static Bitmap loadBitmap(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        try (InputStream in = MyApp.getContext().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.logError("loadBitmap error: " + e);
            return null;
        }
    }

    /**
     * A new, left-right mirrored copy; the source is left for the caller to recycle.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors x around the origin, and createBitmap shifts the mapped bounds
        // back to start at zero, so the whole image stays in frame.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
