/*
 * Adds a second sampler to the CameraView filter base. The shader reads the camera pixel, takes
 * two tiles from the floor and ceiling of blue*63, samples both at the red/green position and
 * blends them by the fraction of blue. mLock hands state from the UI thread to the GL thread: the
 * setters change the bitmap and raise mUploadNeeded, and onPreDraw clears the flag after
 * rebuilding the texture.
 */
package com.lm.rolls.gp.camera;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Live-preview twin of GPUImageLookupFilter: maps each camera pixel through the same 512x512
 * lookup image (8x8 tiles of 64x64, blue picks the tile, red and green the cell), so the preview
 * looks like the saved photo. setLookupBitmap and release may be called from the UI thread at any
 * time; the bitmap is uploaded as a texture on the GL thread at the next draw, and uploaded again
 * after onDestroy/onCreate. Until a lookup image is there, the camera picture passes unchanged.
 */
public class LookupFilter extends BaseFilter {

    private static final int LOOKUP_TEXTURE_UNIT = 3;

    private final Object mLock = new Object();
    /**
     * Owned by the filter. A replaced or released bitmap is recycled here, so callers must not use
     * one after handing it over.
     */
    private Bitmap mLookupBitmap;
    /**
     * Set on either thread under mLock. Only onPreDraw, on the GL thread, clears it.
     */
    private boolean mUploadNeeded;
    /**
     * 0 means there is no texture. glGenTextures never returns 0, so 0 also turns the intensity
     * off.
     */
    private int mTextureId;
    private int mLookupLocation = -1;
    private int mIntensityLocation = -1;

    public LookupFilter() {
    }

    @Override
    public String getFragmentShader() {
        // Example: blue 0.5 gives blueColor 31.5. quad1 is tile 31 at row 3, column 7, and quad2
        // is tile 32 at row 4, column 0. Each tile spans 0.125 of the texture, and the half-texel
        // offset keeps samples inside the tile. The two colors then mix 50/50.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 " + fragmentTextureCoordinateName + ";\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "uniform sampler2D lookupTexture;\n"
                + "uniform lowp float intensity;\n"
                + "void main() {\n"
                + "    highp vec4 textureColor = texture2D(sTexture, " + fragmentTextureCoordinateName + ");\n"
                + "    highp float blueColor = textureColor.b * 63.0;\n"
                + "    highp vec2 quad1;\n"
                + "    quad1.y = floor(floor(blueColor) / 8.0);\n"
                + "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
                + "    highp vec2 quad2;\n"
                + "    quad2.y = floor(ceil(blueColor) / 8.0);\n"
                + "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
                + "    highp vec2 texPos1;\n"
                + "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
                + "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
                + "    highp vec2 texPos2;\n"
                + "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
                + "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
                + "    lowp vec4 newColor1 = texture2D(lookupTexture, texPos1);\n"
                + "    lowp vec4 newColor2 = texture2D(lookupTexture, texPos2);\n"
                + "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n"
                + "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n"
                + "}\n";
    }

    /**
     * The filter keeps the bitmap until release, so it can upload it again for a new GL program.
     */
    public void setLookupBitmap(Bitmap bitmap) {
        synchronized (mLock) {
            // Recycles the old bitmap only when a different one arrives. Passing the same bitmap
            // again only forces a fresh upload.
            if (mLookupBitmap != null && mLookupBitmap != bitmap) mLookupBitmap.recycle();
            mLookupBitmap = bitmap;
            mUploadNeeded = true;
        }
    }

    /**
     * Drops the lookup image; its texture is deleted on the GL thread at the next draw.
     */
    public void release() {
        synchronized (mLock) {
            if (mLookupBitmap != null) mLookupBitmap.recycle();
            mLookupBitmap = null;
            mUploadNeeded = true;
        }
    }

    @Override
    public void onCreate(int programHandle) {
        super.onCreate(programHandle);
        mLookupLocation = GLES20.glGetUniformLocation(programHandle, "lookupTexture");
        mIntensityLocation = GLES20.glGetUniformLocation(programHandle, "intensity");
        // A new program has no texture yet, so the next draw must upload even if the bitmap is
        // unchanged.
        synchronized (mLock) {
            mUploadNeeded = true;
        }
    }

    @Override
    public void onDestroy() {
        synchronized (mLock) {
            // Deleted while the GL context still exists, before the base class does its own
            // cleanup.
            deleteTexture();
            mUploadNeeded = true;
        }
        super.onDestroy();
    }

    @Override
    protected void onPreDraw(long timestampUs, float[] transformMatrix) {
        super.onPreDraw(timestampUs, transformMatrix);
        // Unit 0 holds the camera picture, so the lookup texture is bound and uploaded on its own unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + LOOKUP_TEXTURE_UNIT);
        synchronized (mLock) {
            if (mUploadNeeded) {
                // The old texture is always dropped first. If the bitmap was released or recycled,
                // mTextureId stays 0 and the picture passes through unchanged.
                deleteTexture();
                if (mLookupBitmap != null && !mLookupBitmap.isRecycled()) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    mTextureId = textures[0];
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mLookupBitmap, 0);
                }
                mUploadNeeded = false;
            }
        }
        // Binding 0 when there is no texture unbinds the unit, and intensity 0 makes the shader
        // output the camera color.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glUniform1i(mLookupLocation, LOOKUP_TEXTURE_UNIT);
        GLES20.glUniform1f(mIntensityLocation, mTextureId != 0 ? 1.0f : 0.0f);
        // Makes unit 0 active again, so later binds of the camera texture land on the right unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    private void deleteTexture() {
        if (mTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
    }
}
