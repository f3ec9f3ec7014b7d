/*
 * Runs a Camera2 preview and still capture through two YUV ImageReaders, handing preview frames to
 * frameListener as NV21 bytes and still images to photoListener. setPreviewSize opens the camera
 * matching lensFacing, then stateCallback.onOpened builds the readers and session, and
 * sessionCallback.onConfigured builds the repeating preview request. Zoom, pinch and flash changes
 * edit that request builder and resend it through startPreview, so they depend on onConfigured
 * having run. getDisplayOrientation, called from chooseOptimalSize, caches the characteristics and
 * fps ranges that the zoom code and onConfigured read. takePicture pauses the repeating request,
 * captures one still, then closes and reopens the camera, and cropRegion carries over to the new
 * session.
 */
package com.lm.rolls.gp.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lm.rolls.gp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2Preview extends CameraController {

    /**
     * Gain on each pinch event's change in scale: a detector factor of 1.05 becomes a scaleFactor
     * of 0.1, which clampZoom adds to the 0..1 zoom level.
     */
    private static final float SCALE_GAIN = 2.0f;
    private CameraManager cameraManager;
    /**
     * Receives the repeating preview frames; stills go to captureImageReader, and both surfaces
     * join the same session.
     */
    private ImageReader previewImageReader;
    private ImageReader captureImageReader;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest captureRequest;
    private CaptureRequest.Builder previewRequestBuilder;
    /**
     * Filled by getDisplayOrientation for the current camera; onScale and zoom read the digital
     * zoom limit and active array size from it.
     */
    private CameraCharacteristics characteristics;
    private ScaleGestureDetector scaleDetector;
    /**
     * Also filled by getDisplayOrientation; onConfigured applies the last entry as the preview's
     * AE target fps range.
     */
    private Range<Integer>[] fpsRanges;

    private int viewWidth;
    private int viewHeight;
    /**
     * Fallback reader size used when the camera lists no YUV sizes or the size lookup throws.
     */
    private int defaultWidth = 480;
    private int defaultHeight = 640;
    /**
     * Step count for zoom(boolean), kept between 0 and 30; step 30 crops the active array down to
     * its maximum digital zoom.
     */
    private int zoomSteps = 0;

    private float scaleFactor;//捏合度差值
    /**
     * Normalized pinch zoom in 0..1, mapped by onScale to a crop zoom from 1 up to the camera's
     * maximum digital zoom.
     */
    private float zoomLevel;
    /**
     * Last crop applied by either zoom path; releaseCamera leaves it set, so onConfigured puts it
     * on the rebuilt preview request after a switch or a still capture.
     */
    private Rect cropRegion;
    /**
     * 0 off, 1 torch, 2 auto flash, as read by applyFlashMode and updateFlashMode.
     */
    private int flashMode;
    private PhotoListener photoListener;

    public Camera2Preview(Activity activity) {
        this.activity = activity;
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Pinch gestures reach this listener only when the host forwards touches through
        // onTouchEvent.
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Until the session is configured there is nothing to zoom.
                if (characteristics == null || previewRequestBuilder == null) {
                    return true;
                }
                //缩放因子：这次缩放了原先的多少倍
                scaleFactor = (detector.getScaleFactor() - 1) * SCALE_GAIN;
                // Example: zoomLevel 0.3 and a detector factor of 1.1 give scaleFactor 0.2 and a
                // new level of 0.5; a change within 0.01 returns the old level, so no request is
                // sent.
                float newZoom = clampZoom(zoomLevel, 0, 1);
                if (newZoom != zoomLevel) {
                    zoomLevel = newZoom;
                    // Calculate new crop region to reflect the desired zoom level.
                    Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                    if (maxZoom == null) {
                        // Treating a missing limit as 1 makes cropZoom 1, and computeCropRegion
                        // then yields the full active array.
                        maxZoom = 1.0f;
                    }
                    // Linear map from 0..1 to 1..maxZoom: zoomLevel 0.5 with maxZoom 4 gives 2.5.
                    float cropZoom = zoomLevel * (maxZoom - 1) + 1;
                    cropRegion = computeCropRegion(cropZoom, maxZoom);
                    previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                    // The repeating request also turns flash off and cancels AF, so a torch set by
                    // updateFlashMode goes out after a pinch.
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                    // Resends the edited builder as the repeating request so the new crop applies
                    // to the following frames.
                    startPreview();
                }
                return true;
            }
        });
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // Stored first because chooseOptimalSize reads them when the session is built after the
        // camera opens.
        this.viewWidth = width;
        this.viewHeight = height;

        openCamera();
    }

    @Override
    public void switchCamera() {
        if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
            lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
        } else {
            lensFacing = CameraCharacteristics.LENS_FACING_BACK;
        }

        // Closes the readers, device and session before opening the camera that matches the new
        // facing.
        releaseCamera();
        openCamera();
    }

    public int getFacing() {
        return lensFacing;
    }

    public void zoom(boolean flag) {
        // Needs an open device plus the characteristics and builder from an earlier open;
        // otherwise the press is ignored and zoomSteps stays unchanged.
        if (cameraDevice == null || characteristics == null || previewRequestBuilder == null) {
            return;
        }

        float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (flag) {
            if (zoomSteps >= 30) {
                return;
            }
            ++zoomSteps;
        } else {
            if (zoomSteps <= 0) {
                return;
            }
            --zoomSteps;
        }

        Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Each step trims one sixtieth of the margin between the full array and the max-zoom crop
        // from each side, so 30 steps reach the max-zoom crop. Example: width 4000 and maxZoom 4
        // give w = 50, so step 30 insets 1500 per side and leaves a 1000-wide crop.
        float h = (m.height() - m.height() / maxZoom) / 60;
        float w = (m.width() - m.width() / maxZoom) / 60;
        // The per-step inset is truncated to whole pixels before being multiplied by the step
        // count.
        int i = (int)w * zoomSteps;
        int j = (int)h * zoomSteps;
        // Offsets start from the array's own left and top, keeping the crop centered in sensor
        // coordinates.
        Rect zoomRect = new Rect(m.left + i, m.top + j, m.right - i, m.bottom - j);
        cropRegion = zoomRect;
        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
        startPreview();
    }

    public void takePicture() {
        // Returns without effect until onConfigured has stored a session and the device is open.
        if (captureSession == null || cameraDevice == null) {
            return;
        }

        try {
            // Preview pauses here. Frames resume through releaseCamera and openCamera in the
            // completion or failure callback, or at once when the capture cannot be sent.
            captureSession.stopRepeating();

            // Built from the still template; the crop and fps range set on the preview builder are
            // not added to this request.
            CaptureRequest.Builder stillCaptureRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            stillCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Flash follows flashMode as it stands at the moment of capture.
            applyFlashMode(stillCaptureRequest);
            // getCaptureSurface also installs the listener that delivers the resulting image to
            // photoListener.
            stillCaptureRequest.addTarget(getCaptureSurface());
            captureSession.capture(stillCaptureRequest.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);

                    try {
                        LogUtils.logError("拍照成功");
                        releaseCamera();
                        openCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError("onCaptureCompleted error: " + e);
                    }
                }

                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                    LogUtils.logError("拍照失败 : " + failure);
                    releaseCamera();
                    openCamera();
                }

                @Override
                public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
                    super.onCaptureStarted(session, request, timestamp, frameNumber);
                    LogUtils.logError("onCaptureStarted");
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // When the capture cannot be sent, the stopped repeating request is restarted with the
            // current preview builder.
            startPreview();
        }
    }


    /**
     * Picks one size for both readers. The view size is swapped when the display orientation is 90
     * or 270, then sizes are scanned in the order the camera lists them: the first one below half
     * the view size in both dimensions wins, otherwise the largest by area. Example: a 1080x1920
     * view at 90 degrees becomes 1920x1080, so the first size under 960x540 is taken. A zero view
     * size or no matching camera yields 0x0.
     */
    private Size chooseOptimalSize() {
        if (viewWidth == 0 || viewHeight == 0) {
            return new Size(0, 0);
        }
        String cameraId = getCameraId();
        if (TextUtils.isEmpty(cameraId)) {
            return new Size(0, 0);
        }
        try {
            // Besides the angle, this call stores characteristics and fpsRanges for the current
            // camera, which onConfigured and the zoom code read later.
            int degrees = getDisplayOrientation();
            int width;
            int height;
            if (degrees == 90 || degrees == 270) {
                width = viewHeight;
                height = viewWidth;
            } else {
                width = viewWidth;
                height = viewHeight;
            }

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            if (sizes == null || sizes.length == 0) {
                return new Size(defaultWidth, defaultHeight);
            }
            Size chooseSize = null;
            for (Size size : sizes) {
                if (size.getWidth() < width / 2 && size.getHeight() < height / 2) {
                    return size;
                }
                if (chooseSize == null || size.getWidth() * size.getHeight() > chooseSize.getWidth() * chooseSize.getHeight()) {
                    chooseSize = size;
                }
            }
            return chooseSize;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("chooseOptimalSize error: " + e);
        }

        return new Size(defaultWidth, defaultHeight);
    }


    /**
     * Adds scaleFactor scaled by the range to the level, clamps it to minZoom..maxZoom, and
     * returns the old level for changes within half of one fiftieth of the range, 0.01 for 0..1.
     * Example: 0.5 plus 0.005 stays 0.5, while 0.5 plus 0.2 returns 0.7.
     */
    private float clampZoom(float zoomLevel, int minZoom, int maxZoom) {
        float newZoom = zoomLevel + scaleFactor * (maxZoom - minZoom);
        if (newZoom < minZoom) {
            newZoom = minZoom;
        }
        if (newZoom > maxZoom) {
            newZoom = maxZoom;
        }

        // Keep the current zoom level when the change is within half a step.
        float stepSize = (maxZoom - minZoom) / (float) 50 / 2;
        if (newZoom >= zoomLevel - stepSize && newZoom <= zoomLevel + stepSize) {
            return zoomLevel;
        } else {
            return newZoom;
        }
    }

    /**
     * Must receive the view's touch events for pinch zoom to work.
     */
    public void onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
    }

    /**
     * Returns the first listed camera whose facing equals lensFacing, or an empty string when none
     * matches or the lookup throws; openCamera, chooseOptimalSize and getDisplayOrientation use
     * that result.
     */
    private String getCameraId() {
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == lensFacing) {
                    return cameraId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("getCameraId error: " + e);
        }
        return "";
    }

    private int getDisplayDegrees() {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
            case Surface.ROTATION_0:
                degrees = 90;
                break;
        }

        return degrees;
    }

    /**
     * The listener closes each image right after onImageCaptured returns, so the receiver must
     * copy whatever it keeps rather than hold the Image.
     */
    private Surface getCaptureSurface() {
        //拍照：ImageReader监听
        captureImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                if (reader == null || photoListener == null) {
                    return;
                }
                Image image = reader.acquireNextImage();
                photoListener.onImageCaptured(image);
                image.close();//忘记close的话，预览只能卡一帧
            }
        }, null);
        return captureImageReader.getSurface();
    }

    /**
     * Builds a crop whose width and height shrink linearly from the full active array at zoom 1 to
     * array/maxZoom at maxZoom, centered by equal offsets counted from 0. Example: a 4000x3000
     * array, maxZoom 4 and zoom 2.5 give offsets 750 and 562, so the crop spans 750..3250 by
     * 562..2438. With maxZoom 1 the 0/0 float division gives NaN, which the int cast turns into 0,
     * leaving the full array.
     */
    private Rect computeCropRegion(float zoom, float maxZoom) {
        Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (rect == null) {
            rect = new Rect();
        }

        int hCropWidth = (int) (rect.width() / maxZoom);
        int vCropWidth = (int) (rect.height() / maxZoom);
        int hOffset = (int) ((rect.width() - hCropWidth) * (zoom - 1) / (maxZoom - 1) / 2);
        int vOffset = (int) ((rect.height() - vCropWidth) * (zoom - 1) / (maxZoom - 1) / 2);
        return new Rect(hOffset, vOffset, rect.width() - hOffset, rect.height() - vOffset);
    }

    /**
     * Closes readers, device and session and clears those fields, so the null checks in zoom,
     * takePicture and onConfigured treat the camera as closed; characteristics,
     * previewRequestBuilder and cropRegion stay set.
     */
    private void releaseCamera() {
        if (previewImageReader != null) {
            previewImageReader.close();
        }

        if (cameraDevice != null) {
            cameraDevice.close();
        }

        if (captureSession != null) {
            captureSession.close();
        }

        if (captureImageReader != null) {
            captureImageReader.close();
        }

        previewImageReader = null;
        captureImageReader = null;
        cameraDevice = null;
        captureSession = null;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            //打开相机
            cameraManager.openCamera(getCameraId(), stateCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("setUpCamera error: " + e);
        }
    }

    /**
     * Both readers get the same size and hold at most two images; both surfaces are listed in the
     * session because a request can only target surfaces configured in it.
     */
    private void createCaptureSession() {
        Size size = chooseOptimalSize();
        captureImageReader = ImageReader.newInstance(
                size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);

        previewImageReader = ImageReader.newInstance(
                size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);

        //预览：ImageReader监听（跟画面结合）
        previewImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                if (reader == null || frameListener == null) {
                    return;
                }

                Image image = reader.acquireNextImage();
                // Converted before close into a new byte array, which the listener may keep after
                // the image is released.
                byte[] nv21 = ImageConverter.imageToNv21(image);
                frameListener.onFrame(nv21, image.getWidth(), image.getHeight());
                image.close();//忘记close的话，预览只能卡一帧
            }
        }, null);

        try {
            List<Surface> surfaces = new ArrayList<>();
            //预览
            surfaces.add(previewImageReader.getSurface());
            //拍照
            surfaces.add(captureImageReader.getSurface());
            // The session arrives in sessionCallback.onConfigured, which starts the preview.
            cameraDevice.createCaptureSession(surfaces, sessionCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("startCaptureSession error: " + e);
        }
    }

    /**
     * Replaces the repeating request with a fresh build of the preview builder; if the session or
     * builder is still null, the exception is caught and logged.
     */
    private void startPreview() {
        try {
            //开始预览
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("startPreview error: " + e);
        }
    }

    // flashMode: 0 关闭, 1 常亮, 2 自动
    private void applyFlashMode(CaptureRequest.Builder captureRequestBuilder) {
        switch (flashMode) {
            case 0:
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;

            case 1:
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;

            case 2:
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
        }
    }

    //设置闪光灯模式
    public void setFlashMode(int flashMode) {
        // Stored only; it takes effect on the next takePicture or updateFlashMode.
        this.flashMode = flashMode;
    }

    //修改闪光灯模式
    public void updateFlashMode() {
        // Needs previewRequestBuilder, which exists only after onConfigured. Mode 1 keeps the torch
        // on with no AF trigger, as this request repeats every frame; every other mode sends off
        // and cancel.
        if (flashMode == 1) {
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        } else {
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        }

        startPreview();
    }

    public interface PhotoListener {
        /**
         * The Image is closed as soon as this call returns.
         */
        void onImageCaptured(Image image);
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public void onFocus(float x, float y) {
    }

    @Override
    public int getDisplayOrientation() {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        String cameraId = getCameraId();
        if (TextUtils.isEmpty(cameraId)) {
            return 0;
        }
        int orientation = 0;
        try {
            // Side effect: the characteristics and fpsRanges fields now describe this camera.
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
            orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logError("degrees=" + degrees + ", orientation=" + orientation);
        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            // The front camera adds the display angle and the back camera subtracts it, kept in
            // 0..359: back sensor 90 at rotation 270 yields 180. Front sensor 270 at rotation 90
            // yields 0.
            orientation = (orientation + degrees) % 360;
        } else {
            orientation = (orientation - degrees + 360) % 360;
        }
        return orientation;
    }

    @Override
    public boolean hasMultipleCameras() {
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length > 1) {
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void closeCamera() {
        releaseCamera();
    }

    /**
     * onOpened stores the device and builds the session; disconnect and error close the device and
     * clear the field, which onConfigured and the zoom and capture paths check.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            LogUtils.logError("StateCallback onDisconnected");
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            LogUtils.logError("StateCallback onError: " + error);
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            LogUtils.logError("StateCallback onOpened");
            cameraDevice = camera;
            createCaptureSession();
        }
    };

    private CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            LogUtils.logError("Failed to configure capture session.");
        }

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            try {
                // The camera is already closed
                if (cameraDevice == null) {
                    return;
                }

                //回话
                captureSession = session;
                //创建请求
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                //展示图片：通过session请求加入数据源选择
                previewRequestBuilder.addTarget(previewImageReader.getSurface());
                //保持当前的缩放区域
                if (cropRegion != null) {
                    previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                }
                //更改帧率
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRanges[fpsRanges.length - 1]);
                //开始预览
                startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("onConfigured error: " + e);
            }
        }
    };
}
