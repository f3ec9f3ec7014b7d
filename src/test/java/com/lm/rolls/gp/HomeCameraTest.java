/*
 * Drives HomeActivity's capture path without a camera device and checks the resulting album files,
 * preferences and views. setUp registers two shadow cameras with picture sizes and video profiles.
 * openHome waits for CameraView to open, and pictureSize asks the engine's selector for the size
 * it would choose. shoot taps the shutter, hands a JPEG to CameraView's callback object through
 * reflection, and waits until the saved file is shown. Graphics shadows that draw no pixels record
 * drawn text and mirrored copies, so the watermark and front-camera tests can see them.
 * CameraLogger messages confirm that a capture was scheduled.
 */
package com.lm.rolls.gp;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.dialog.CommonDialog;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.FileUtils;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Home screen camera. No camera device here: Robolectric's shadow camera stands in for a phone's
 * (it opens with the picture sizes below), the app's size selector is asked as CameraView asks it
 * when it binds, and the picture (or clip) the device would deliver goes through CameraView's own
 * callbacks to the listener HomeActivity registered. CameraLogger shows what the app asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCameraTest {

    /**
     * CameraView's log message when a picture capture is scheduled; finding it in cameraLog is how
     * the tests know the shutter reached the camera.
     */
    private static final String TAKE_PICTURE = "TAKE PICTURE - Scheduling.";
    /**
     * A thread-safe list, because CameraView may log from its own threads while the test reads.
     */
    private final List<String> cameraLog = new CopyOnWriteArrayList<>();
    private final CameraLogger.Logger logger = (level, tag, message, throwable) -> cameraLog.add(message);

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        // Ids 0 and 1 match Camera.CameraInfo's facing constants for back and front, each with its
        // own sensor orientation.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_1080P}) {
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(
                        0, quality, 2, 2, 10_000_000, 30, 1920, 1080, 3, 96_000, 44_100, 1));
            }
            Camera camera = Camera.open(id);
            // The checks below expect 720 x 1280 and 3000 x 4000, which are 1280x720 and 4000x3000
            // from this list with width and height swapped.
            camera.getParameters().set("picture-size-values", "640x480,960x720,1280x720,1440x1080,1920x1080,4000x3000");
            camera.release();
        }
        CameraLogger.setLogLevel(CameraLogger.LEVEL_INFO);
        // Registered for each test and removed in tearDown, so log lines from one test never reach
        // another test's list.
        CameraLogger.registerLogger(logger);
        clearAlbum();
    }

    @After
    public void tearDown() {
        CameraLogger.unregisterLogger(logger);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);
        // Clearing the cameras lets the next setUp add ids 0 and 1 again from scratch.
        ShadowCamera.clearCameraInfo();
    }

    static void clearAlbum() {
        for (File file : FileUtils.getFilterDirectory().listFiles()) {
            file.delete();
        }
    }

    /** A user's tap: past the app's double-tap throttle, and ButterKnife's debounce let go after it. */
    static void tap(View view) {
        // Moving the shadow clock on by a second puts each tap outside the click throttles; idling
        // afterwards runs what the click posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** What Glide was asked to show in the view. */
    static String shown(ImageView view) {
        // String.valueOf turns a missing tag into "null", so callers check with contains on a file
        // path.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    static int[] sizeOf(File image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, which gives the size without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        return new int[]{bounds.outWidth, bounds.outHeight};
    }

    static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.await(((CameraView) home.findViewById(R.id.cameraView))::isOpened);
        return home;
    }

    static Object field(Object owner, String name) throws Exception {
        // Looks up private fields declared on CameraView itself, so the owner must be a
        // CameraView.
        Field field = CameraView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static <T> T stub(Class<T> type) throws Exception {
        // The result stubs have non-public constructors, hence setAccessible.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** The size CameraView's engine takes from the app's selector when it binds. */
    static Size pictureSize(HomeActivity home) throws Exception {
        CameraView view = home.findViewById(R.id.cameraView);
        // Copied into a new mutable list for the selector; get(0) is the size the selector ranks
        // first.
        List<Size> sizes = new ArrayList<>(view.getCameraOptions().getSupportedPictureSizes());
        return ((CameraEngine) field(view, "mCameraEngine")).getPictureSizeSelector().select(sizes).get(0);
    }

    static Bitmap picture(Size size) {
        return Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The shutter; the device's JPEG; then the album holds count photos, the newest shown as the thumbnail. */
    File shoot(HomeActivity home, Bitmap picture, int count) throws Exception {
        // Cleared first so the TAKE_PICTURE check reflects this shutter press only.
        cameraLog.clear();
        tap(home.findViewById(R.id.iv_camera));
        assertTrue(cameraLog.contains(TAKE_PICTURE));
        CameraView view = home.findViewById(R.id.cameraView);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureResult.Stub result = stub(PictureResult.Stub.class);
        result.data = jpeg.toByteArray();
        result.size = new Size(picture.getWidth(), picture.getHeight());
        result.facing = view.getFacing();
        result.format = PictureFormat.JPEG;
        ((CameraEngine.Callback) field(view, "mCameraCallbacks")).dispatchOnPictureTaken(result);
        File[] newest = new File[1];
        Backend.await(() -> {
            File[] files = FileUtils.getFilterDirectory().listFiles();
            // Sorting by path puts the newest file last; the test relies on the latest save having
            // the greatest name.
            Arrays.sort(files);
            newest[0] = files.length == count ? files[count - 1] : null;
            // Done only when the album holds exactly count files and the thumbnail view shows the
            // last one.
            return newest[0] != null && shown(home.findViewById(R.id.iv_img)).contains(newest[0].getPath());
        });
        return newest[0];
    }

    /** Default 2:3 ratio, the "no filter" film, no frame: counted, cropped to 2:3, saved and shown. */
    @Test
    public void photoIsCountedCroppedSavedAndShown() throws Exception {
        HomeActivity home = openHome();
        Size size = pictureSize(home);
        assertEquals(new Size(720, 1280), size);
        // A 720 x 1280 picture cropped to 2:3 keeps its width: 720 × 3 / 2 = 1080 rows.
        assertArrayEquals(new int[]{720, 1080}, sizeOf(shoot(home, picture(size), 1)));
        assertEquals(1, CameraPrefs.getInt("shoot_photo_count"));
        // A picture larger than the size asked for is scaled down to it.
        assertArrayEquals(new int[]{720, 1080}, sizeOf(shoot(home, picture(new Size(1440, 2560)), 2)));
    }

    /** 1:1 asks for the 3000 x 4000 picture and keeps its centre square. */
    @Test
    public void squareRatioCropsTheCentre() throws Exception {
        HomeActivity home = openHome();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(home.findViewById(R.id.iv_ratio));
        // Changing the ratio means waiting for the camera to be open again, then letting 700 ms of
        // posted work run before the selector is asked.
        Backend.await(((CameraView) home.findViewById(R.id.cameraView))::isOpened);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        Size size = pictureSize(home);
        assertEquals(new Size(3000, 4000), size);
        // A square crop of 3000 x 4000 keeps the centre 3000 x 3000; 4500 x 6000 is first brought
        // down to 3000 x 4000.
        assertArrayEquals(new int[]{3000, 3000}, sizeOf(shoot(home, picture(size), 1)));
        assertArrayEquals(new int[]{3000, 3000}, sizeOf(shoot(home, picture(new Size(4500, 6000)), 2)));
    }

    /** A frame chosen in the popup's frame tab: the photo goes into its window, the result has the frame's size. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void frameGivesTheFramesSize() throws Exception {
        HomeActivity home = openHome();
        View popup = FilmsTest.popup(home);
        tap(popup.findViewById(R.id.rl_frame));
        // Grid child 1 is photo_frame1, which is stored as use_frame_name.
        tap(((GridView) popup.findViewById(R.id.frameGridView)).getChildAt(1).findViewById(R.id.rl_item));
        assertEquals(home.getString(R.string.photo_frame1), CameraPrefs.getString("use_frame_name", ""));
        // The saved photo takes the frame's pixel size, 1080 x 1716 at xxhdpi, whatever the
        // picture size.
        assertArrayEquals(new int[]{1080, 1716}, sizeOf(shoot(home, picture(pictureSize(home)), 1)));
    }

    /** Records the text drawn on canvases: the legacy graphics mode draws no text pixels. */
    @Implements(Canvas.class)
    public static class TextRecordingCanvas extends ShadowLegacyCanvas {
        /**
         * Static so the shadow and the test share one list; the test clears it before use.
         */
        static final List<String> TEXTS = new CopyOnWriteArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            TEXTS.add(text);
            // Delegating keeps the legacy shadow's own behaviour after the text is recorded.
            super.drawText(text, x, y, paint);
        }
    }

    /** With the watermark switched on (as the settings store it), today's date is drawn on the photo. */
    @Test
    @Config(shadows = TextRecordingCanvas.class)
    public void watermarkDrawsTheDate() throws Exception {
        HomeActivity home = openHome();
        TextRecordingCanvas.TEXTS.clear();
        shoot(home, picture(pictureSize(home)), 1);
        // The watermark is off by default, so no text is drawn.
        assertEquals(0, TextRecordingCanvas.TEXTS.size());
        CameraPrefs.putValue("watermark_switch", true);
        shoot(home, picture(pictureSize(home)), 2);
        // On the second shot exactly one text, the date, is drawn.
        assertEquals(Arrays.asList(AppUtils.getFormattedDate()), TextRecordingCanvas.TEXTS);
    }

    /** Records mirrored copies: the legacy graphics mode moves no pixels by a matrix. */
    @Implements(Bitmap.class)
    public static class MirrorRecordingBitmap extends ShadowLegacyBitmap {
        static final List<String> MIRRORED = new CopyOnWriteArrayList<>();

        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            float[] values = new float[9];
            // A null matrix leaves all nine values at 0, so it is never counted as mirrored.
            if (matrix != null) {
                matrix.getValues(values);
            }
            // A negative x scale is a horizontal flip; for example, a -1 scale on the 720 x 1280
            // front picture records "720x1280".
            if (values[Matrix.MSCALE_X] < 0) {
                MIRRORED.add(width + "x" + height);
            }
            return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
        }
    }

    /** Back camera shots are kept as they are; after the switch to the front camera the picture is mirrored. */
    @Test
    @Config(shadows = MirrorRecordingBitmap.class)
    public void frontCameraMirrors() throws Exception {
        HomeActivity home = openHome();
        CameraView view = home.findViewById(R.id.cameraView);
        MirrorRecordingBitmap.MIRRORED.clear();
        shoot(home, picture(pictureSize(home)), 1);
        assertEquals(0, MirrorRecordingBitmap.MIRRORED.size());
        tap(home.findViewById(R.id.iv_switch_camera));
        // Switching reopens the camera, so the test waits for it to be open with FRONT facing
        // before the next shot.
        Backend.await(() -> view.isOpened() && view.getFacing() == Facing.FRONT);
        shoot(home, picture(pictureSize(home)), 2);
        assertEquals(Arrays.asList("720x1280"), MirrorRecordingBitmap.MIRRORED);
    }

    /** With the 3 s delay the shutter counts 3, 2, 1 a second apart, then takes the picture. */
    @Test
    public void delayCountsDownThenShoots() throws Exception {
        HomeActivity home = openHome();
        TextView count = home.findViewById(R.id.tv_delay);
        tap(home.findViewById(R.id.iv_delay));
        cameraLog.clear();
        tap(home.findViewById(R.id.iv_camera));
        for (String second : new String[]{"3", "2", "1"}) {
            assertEquals(second, count.getText().toString());
            assertFalse(cameraLog.contains(TAKE_PICTURE));
            // Each second of looper time moves the countdown one step: 3, 2, 1, and then the
            // capture.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(cameraLog.contains(TAKE_PICTURE));
        assertEquals(View.GONE, count.getVisibility());

        // The delay button stops a running countdown, and the ratio button works again.
        tap(home.findViewById(R.id.iv_camera));
        // The shutter tap above starts a new countdown; this delay tap is expected to stop it
        // before the ratio tap.
        tap(home.findViewById(R.id.iv_delay));
        tap(home.findViewById(R.id.iv_ratio));
        // 3000 x 4000 is the 1:1 ratio's size, so the ratio tap took effect.
        assertEquals(new Size(3000, 4000), pictureSize(home));
    }

    /** Video mode records to a clip in the album with its timer running; the finished clip is shown. */
    @Test
    public void videoRecordsAndShowsTheClip() throws Exception {
        HomeActivity home = openHome();
        CameraView view = home.findViewById(R.id.cameraView);
        tap(home.findViewById(R.id.iv_video));
        assertEquals(Mode.VIDEO, view.getMode());
        tap(home.findViewById(R.id.iv_camera));
        // Named by the time of the press: the test clock stands still until moved on.
        File clip = new File(FileUtils.getFilterDirectory(), System.currentTimeMillis() + ".mp4");
        // The video capture was scheduled with CameraView.
        assertTrue(cameraLog.contains("TAKE VIDEO - Scheduling."));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time shows as 00:01 on the recording timer.
        assertEquals("00:01", ((TextView) home.findViewById(R.id.tv_video_time)).getText().toString());
        // Writes the clip file at the expected name so the finished clip exists on disk.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        VideoResult.Stub result = stub(VideoResult.Stub.class);
        result.file = clip;
        result.size = new Size(1080, 1920);
        ((CameraEngine.Callback) field(view, "mCameraCallbacks")).dispatchOnVideoTaken(result);
        Backend.await(() -> shown(home.findViewById(R.id.iv_img)).contains(clip.getPath()));
    }

    /** Without the camera permission, refusing it at the shutter shows the denial dialog. */
    @Test
    public void refusedCameraPermissionShowsDenialDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the permission, the shutter asks for it.
        tap(home.findViewById(R.id.iv_camera));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Calling onRequestPermissionsResult directly acts out the user's refusal, answering both
        // requested permissions with a denial.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals(home.getString(R.string.permission_denied_dialog_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }
}
