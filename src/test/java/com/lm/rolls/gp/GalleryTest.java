/*
 * Fills the app's album with three small JPEGs through MediaStoreUtils, each with its own
 * modification time. It then checks the gallery's order, the viewer the gallery opens, and the
 * delete flow of edit mode. Loading is asynchronous, so openGallery waits until both the adapter
 * and the laid-out grid hold the expected count before any child is tapped. Files are compared by
 * path, which is why listed turns each PhotoBean back into a File.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.HomeCameraTest.shown;
import static com.lm.rolls.gp.HomeCameraTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.rolls.gp.activity.BigPicActivity;
import com.lm.rolls.gp.activity.PhotoActivity;
import com.lm.rolls.gp.entity.PhotoBean;
import com.lm.rolls.gp.utils.FileUtils;
import com.lm.rolls.gp.utils.MediaStoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gallery (PhotoActivity) over the app's album, and the full-screen viewer it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Fresh for each test instance; index i is the i-th photo saved in setUp, not its place in the
     * gallery.
     */
    private final List<File> saved = new ArrayList<>();

    /** Three photos saved the app's way, taken at 10:00, 10:20 and 10:10. */
    @Before
    public void setUp() throws Exception {
        HomeCameraTest.clearAlbum();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int minutes : new int[]{0, 20, 10}) {
            File photo = MediaStoreUtils.saveBitmapAsJpeg(RuntimeEnvironment.getApplication(),
                    Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), FileUtils.getFilterDirectory(), FileUtils.createImageFileName());
            // Offsets of 0, 20 and 10 minutes make saved.get(1) the newest and saved.get(0) the
            // oldest.
            photo.setLastModified(1_700_000_000_000L + minutes * 60_000L);
            saved.add(photo);
        }
    }

    static PhotoActivity openGallery(int count) {
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        // getChildAt needs the grid laid out, so the child count is awaited as well as the adapter
        // count.
        Backend.await(() -> grid.getAdapter().getCount() == count && grid.getChildCount() == count);
        return gallery;
    }

    static List<File> listed(GridView grid) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rebuilds a File from the bean's path so the list compares equal to the Files in
            // saved.
            files.add(new File(((PhotoBean) grid.getAdapter().getItem(i)).filePath.getPath()));
        }
        return files;
    }

    /** Newest first; a tap opens the viewer full screen on that picture, with the others a swipe away. */
    @Test
    public void listsNewestFirstAndOpensTheTappedPicture() {
        PhotoActivity gallery = openGallery(3);
        GridView grid = gallery.findViewById(R.id.gridView);
        // Newest first by the offsets above (20, 10, 0 minutes) gives the saved indices 1, 2, 0.
        assertEquals(Arrays.asList(saved.get(1), saved.get(2), saved.get(0)), listed(grid));

        // Grid child 1 is saved.get(2); the viewer opens at the same position 1 out of 3 pages.
        tap(grid.getChildAt(1).findViewById(R.id.rl_item));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), intent.getComponent().getClassName());
        BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        // ViewPager2's first child is its RecyclerView, which gives access to the page views.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertTrue(shown((ImageView) pages.findViewHolderForAdapterPosition(1).itemView).contains(saved.get(2).getPath()));
    }

    /**
     * Edit mode: delete with nothing chosen shows the tip; the chosen photos are deleted after the
     * confirmation. (The edit toggle is shown below Android 11; this SDK 35 run taps it hidden.)
     */
    @Test
    public void editModeDeletesTheChosenPhotos() {
        PhotoActivity gallery = openGallery(3);
        GridView grid = gallery.findViewById(R.id.gridView);
        tap(gallery.findViewById(R.id.tv_title_right));
        tap(gallery.findViewById(R.id.rl_delete));
        assertEquals(gallery.getString(R.string.please_select_a_photo), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog is expected while nothing is chosen.
        assertNull(ShadowDialog.getLatestDialog());

        tap(grid.getChildAt(0).findViewById(R.id.rl_item));
        // Children 0 and 2 are saved.get(1) and saved.get(0), which leaves saved.get(2).
        tap(grid.getChildAt(2).findViewById(R.id.rl_item));
        tap(gallery.findViewById(R.id.rl_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_confirm));
        Backend.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(saved.get(2)), listed(grid));
        // The chosen files are gone from disk, not only from the list.
        assertFalse(saved.get(1).exists() || saved.get(0).exists());
        assertTrue(saved.get(2).exists());
        assertEquals(gallery.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }
}
