/*
 * Runs the gallery's pick flow into FilterFrameActivity and checks what is written to the cache
 * and to the album, both for a Pro user and for one without Pro. Images are blank JPEGs written to
 * the public Pictures directory, and the pick result is fed back through Robolectric's activity
 * shadow. The photo is shrunk and loaded off the main thread, so the Pro test waits with
 * Backend.await before choosing a frame. The frame size expected in the album is checked under the
 * xxhdpi density set on the class.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.HomeCameraTest.sizeOf;
import static com.lm.rolls.gp.HomeCameraTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.rolls.gp.activity.FilterFrameActivity;
import com.lm.rolls.gp.activity.PhotoActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * "Add" in the gallery: a picked image gets a frame in FilterFrameActivity and is saved (Pro only).
 * Films need OpenGL here, so only frames are applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class FilterFrameTest {

    @Before
    public void setUp() throws Exception {
        HomeCameraTest.clearAlbum();
        // Grants the image permission so the gallery and the editor can read the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    static File image(int width, int height) throws Exception {
        // The file name never changes, so each call overwrites the previous pick.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picked.jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The frame tab's first frame (f1), then download. */
    static void frameAndDownload(FilterFrameActivity editor) {
        tap(editor.findViewById(R.id.rl_frame_tab));
        RecyclerView frames = editor.findViewById(R.id.frameRecyclerView);
        // Adapter position 1 is the frame the method comment calls f1.
        tap(frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item));
        tap(editor.findViewById(R.id.rl_download));
    }

    /**
     * A Pro user picks a 4800 x 1200 image: it is first shrunk (CompressHelper) to 4000 x 1000 in
     * the cache, and the download saves a framed copy at the frame's size to the album.
     */
    @Test
    public void proUserSavesFramedCopyOfShrunkPick() throws Exception {
        // Pro is set directly in CameraPrefs; without it the download leads to the Pro screen
        // instead, as the second test shows.
        CameraPrefs.putValue("is_pro", true);
        File picked = image(4800, 1200);
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        tap(gallery.findViewById(R.id.iv_add_photo));
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file comes back as a file URI, and the gallery passes its path on in
        // intent_image_path.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(picked.getPath(), intent.getStringExtra("intent_image_path"));

        FilterFrameActivity editor = Robolectric.buildActivity(FilterFrameActivity.class, intent).setup().get();
        ImageView photo = editor.findViewById(R.id.photoView);
        Backend.await(() -> HomeCameraTest.shown(photo).contains(FileUtils.getCachePath()));
        // The shrunk copy is the cache file whose name is only digits. Scaling 4800 x 1200 by 5/6
        // gives 4000 x 1000 and keeps the 4:1 ratio.
        File[] shrunk = new File(FileUtils.getCachePath()).listFiles(file -> file.isFile() && file.getName().matches("\\d+"));
        assertEquals(1, shrunk.length);
        assertArrayEquals(new int[]{4000, 1000}, sizeOf(shrunk[0]));

        // Waits until the photo is in the view before the frame is chosen.
        Backend.await(() -> photo.getDrawable() != null);
        frameAndDownload(editor);
        File[] album = FileUtils.getFilterDirectory().listFiles();
        assertEquals(1, album.length);
        // The saved copy takes the frame's size, not the picked image's size.
        assertArrayEquals(new int[]{1080, 1716}, sizeOf(album[0]));
        assertEquals(editor.getString(R.string.saved_to_album), ShadowToast.getTextOfLatestToast());
    }

    /** Without Pro, download opens the Pro screen and saves nothing. */
    @Test
    public void othersGetTheProScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterFrameActivity.class)
                .putExtra("intent_image_path", image(300, 400).getPath());
        FilterFrameActivity editor = Robolectric.buildActivity(FilterFrameActivity.class, intent).setup().get();
        frameAndDownload(editor);
        assertEquals(UnlockProActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The album stays empty: setUp cleared it and nothing was saved.
        assertEquals(0, FileUtils.getFilterDirectory().listFiles().length);
    }
}
