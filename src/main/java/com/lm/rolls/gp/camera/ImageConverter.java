/*
 * Converts camera image data between layouts through static methods that share no state.
 * nv21ToArgb turns an NV21 byte array into packed ARGB ints with fixed-point arithmetic,
 * imageToNv21 concatenates an Image's Y, V and U buffers as they are, and cropImageToNv21 copies
 * only the crop rectangle into a tightly packed NV21 array using each plane's row and pixel
 * strides. Camera2Preview calls imageToNv21 for preview frames.
 */
package com.lm.rolls.gp.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

public class ImageConverter {

    /**
     * Reads width*height luma bytes followed by interleaved V,U pairs, one pair per 2x2 block, so
     * the array must hold at least width*height*3/2 bytes; the output is one ARGB int per pixel in
     * row order.
     */
    public static int[] nv21ToArgb(byte[] yuv, int width, int height) {
        int size = width * height;
        int[] rgb_data = new int[size];
        /*
         *
         * 公式
         *
         *  R=1.164(Y−16)+1.596(V−128)
         *  G=1.164(Y−16)−0.813(V−128)−0.391(U−128)
         *  B=1.164(Y−16)+2.018(U−128)
         *
         * */

        int u, v = 0, y;
        int r, g, b;
        // The formula's factors times 1024, so 1.164 becomes 1192 and each sum carries ten
        // fraction bits.
        int[] coef = new int[]{1192, 1634, 833, 400, 2066};
        for (int j = 0, yp = 0; j < height; j++) {
            // Chroma row start: rows 2k and 2k+1 share chroma row k, so at 640x480 rows 0 and 1
            // both start at 307200.
            int uvp = size + (j >> 1) * width, u1 = 0;
            for (int i = 0; i < width; i++, yp++) {
                y = (0xff & yuv[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                // A new V,U pair is read at each even column and reused for the odd column after
                // it.
                if ((i & 1) == 0) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u1 = (0xff & yuv[uvp++]) - 128;
                }

                u = u1;

                y = coef[0] * y;
                r = y + coef[1] * v;
                g = y - coef[2] * v - coef[3] * u;
                b = y + coef[4] * u;

                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    // 262143 is 2^18 - 1, capping each channel at eight whole bits plus the ten
                    // fraction bits.
                    r = 262143;
                }

                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }

                //取各通道的高8位，拼成ARGB
                rgb_data[yp] = ((b >> 10) & 0xff) | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | 0xff000000;
            }
        }
        return rgb_data;
    }


    /**
     * Copies the remaining bytes of the Y, V and U buffers whole, padding included, so the result
     * length is the sum of the three; reading advances each buffer's position.
     */
    public static byte[] imageToNv21(Image image) {
        ByteBuffer planeY = image.getPlanes()[0].getBuffer();
        ByteBuffer planeU = image.getPlanes()[1].getBuffer();
        ByteBuffer planeV = image.getPlanes()[2].getBuffer();

        int yLen = planeY.remaining();
        int uLen = planeU.remaining();
        int vLen = planeV.remaining();

        byte[] data = new byte[yLen + uLen + vLen];

        planeY.get(data, 0, yLen);

        //按照vu的顺序拷贝数据
        planeV.get(data, yLen, vLen);
        planeU.get(data, yLen + vLen, uLen);

        return data;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static byte[] cropImageToNv21(Image image) {
        Rect rect = image.getCropRect();
        int format = image.getFormat();
        final int imageWidth = rect.width();
        final int imageHeight = rect.height();
        Image.Plane[] planes = image.getPlanes();

        // YUV_420_888 counts 12 bits per pixel, so a 640x480 crop gets 460800 bytes.
        byte[] data = new byte[imageWidth * imageHeight * ImageFormat.getBitsPerPixel(format) / 8];

        int channelOffset = 0;
        int outputStride = 1;
        // Plane 2 starts at width*height and plane 1 one byte later; with an output stride of 2
        // their samples interleave as V,U after the luma.
        int uStride = imageWidth * imageHeight;
        int vStride = imageWidth * imageHeight + 1;
        final int maxRowSize = planes[0].getRowStride();
        final byte[] rowData = new byte[maxRowSize];

        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;

                case 1:
                    channelOffset = vStride;
                    outputStride = 2;
                    break;

                case 2:
                    channelOffset = uStride;
                    outputStride = 2;
                    break;
            }

            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();

            // For multi-planar yuv images, assuming yuv420 with 2x2 chroma subsampling.
            int shift = (i == 0) ? 0 : 1;
            int w = imageWidth >> shift;
            int h = imageHeight >> shift;

            // Move to the first pixel of the crop region.
            buffer.position(rowStride * (rect.top >> shift) + pixelStride * (rect.left >> shift));
            for (int row = 0; row < h; row++) {
                int length;
                if (pixelStride == 1 && outputStride == 1) {
                    // Special case: optimized read of the entire row
                    buffer.get(data, channelOffset, w);
                    channelOffset += w;
                    length = w;
                } else {
                    // Generic case: should work for any pixelStride but slower.
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        data[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                }
                // Skips the rest of the row stride to the next row's first sample; the last row
                // stops here so the position never moves past the buffer.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }

        return data;
    }
}
