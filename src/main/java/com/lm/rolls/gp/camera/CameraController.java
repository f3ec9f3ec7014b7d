/*
 * Base for camera back ends: subclasses implement opening by size, switching, orientation and
 * closing, while the shared fields hold the current facing, the receiver of NV21 preview frames
 * and the host activity.
 */
package com.lm.rolls.gp.camera;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;

public abstract class CameraController {
    public int lensFacing = CameraCharacteristics.LENS_FACING_BACK;
    public FrameListener frameListener;
    public Activity activity;

    public abstract int getDisplayOrientation();

    public abstract boolean hasMultipleCameras();

    public abstract void setPreviewSize(int width, int height);

    public abstract void closeCamera();

    public abstract void switchCamera();

    public interface FrameListener {
        void onFrame(byte[] data, int width, int height);
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }
}
