/*
 * Stand-in for the CompressHelper library (com.nanchen:compresshelper), which this build cannot
 * fetch. Written from the app's call only: compressToFile decodes the image, scales it down (never
 * up, aspect kept) to fit the maximum width and height, and writes it as a JPEG of the given
 * quality into the destination directory under the given file name.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {

    private final Builder mBuilder;

    private CompressHelper(Builder builder) {
        mBuilder = builder;
    }

    /**
     * @return the written file, or the source file itself when it cannot be decoded or written
     */
    public File compressToFile(File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        float ratio = Math.min(1f, Math.min(mBuilder.maxWidth / options.outWidth, mBuilder.maxHeight / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * ratio));
        int height = Math.max(1, Math.round(options.outHeight * ratio));

        // Decode at the largest power-of-two reduction that still is at least the target size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(source.getPath(), options);
        if (decoded == null) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);

        File dir = new File(mBuilder.destinationDirectoryPath);
        dir.mkdirs();
        File target = new File(dir, mBuilder.fileName);
        try (OutputStream out = new FileOutputStream(target)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, mBuilder.quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            target = source;
        } finally {
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
        return target;
    }

    public static class Builder {
        /**
         * With no setter called, this stub does not limit the size at all, unlike the library,
         * whose Builder defaults to 720 by 960.
         */
        private float maxWidth = Float.MAX_VALUE;
        private float maxHeight = Float.MAX_VALUE;
        /**
         * This stub writes at full quality unless told otherwise; the library defaults quality to
         * 80.
         */
        private int quality = 100;
        private String destinationDirectoryPath;
        private String fileName = String.valueOf(System.currentTimeMillis());

        public Builder(Context context) {
            destinationDirectoryPath = context.getCacheDir().getPath();
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
