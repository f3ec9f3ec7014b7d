/*
 * Drives the home screen's film popup through taps and checks what it stores in CameraPrefs, what
 * it does to the CameraView preview, and which activities or dialogs it opens. The static helpers
 * are shared with HomeCameraTest and reach views the way a user does. popup opens the window and
 * returns its content, item reaches a laid-out list row, and page builds the activity a started
 * intent names and returns one of its ViewPager2 pages. A film counts as in use when
 * use_reel_model holds its name.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.HomeCameraTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.rolls.gp.activity.FrameDetailActivity;
import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.activity.ReelDetailActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.dialog.ReelUnlockDialog;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.filter.MultiFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The film popup (FilterPopup) on the home screen and the film and frame detail pages it opens.
 * Film list order: 0 "no filter", 1 Kodak Gold 200 (free), 2 Kodak Tri-X 400 (unlocked by the
 * watermark); frame grid: 1 free, 2 Pro.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest {

    static View popup(HomeActivity home) {
        // The popup is found through Robolectric's record of the latest PopupWindow shown, not
        // through the activity.
        tap(home.findViewById(R.id.iv_reel));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static View item(View list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so such a
        // position ends in a NullPointerException rather than an assertion failure.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void assertUnlockDialogFor(String reelModel) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReelUnlockDialog && dialog.isShowing());
        // Searches the dialog's content view for the name; endsWith allows text before the model
        // name.
        assertTrue(text(dialog.findViewById(android.R.id.content), R.id.tv_unlock_name).endsWith(reelModel));
        // Dismissed so no unlock dialog stays open for the rest of the test.
        dialog.dismiss();
    }

    /** A locked film's button opens the unlock dialog; a free one becomes the film in use, on the preview too. */
    @Test
    public void lockedFilmAsksToUnlockFreeFilmIsUsed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View films = popup(home).findViewById(R.id.filterRecyclerView);
        tap(item(films, 2).findViewById(R.id.tv_use));
        assertUnlockDialogFor("Kodak Tri-X 400");
        // The locked film must not have become the film in use.
        assertFalse(CameraPrefs.getString("use_reel_model", "").equals("Kodak Tri-X 400"));

        tap(item(films, 1).findViewById(R.id.tv_use));
        assertEquals("Kodak Gold 200", CameraPrefs.getString("use_reel_model", ""));
        // Choosing a film puts a MultiFilter on the preview.
        assertTrue(((CameraView) home.findViewById(R.id.cameraView)).getFilter() instanceof MultiFilter);
        assertEquals(home.getString(R.string.has_chosen), text(item(films, 1), R.id.tv_use));
    }

    /** A collected film is listed in the COLLECT tab, and still is for the next run of the home screen. */
    @Test
    public void collectedFilmIsListedAndKept() {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        View popup = popup(first.get());
        // Taps the collect toggle on row 1, then the popup's COLLECT tab, which shows
        // collectRecyclerView.
        tap(item(popup.findViewById(R.id.filterRecyclerView), 1).findViewById(R.id.ll_collect));
        tap(popup.findViewById(R.id.ll_collect));
        RecyclerView collected = popup.findViewById(R.id.collectRecyclerView);
        assertEquals(1, collected.getAdapter().getItemCount());
        assertEquals("Kodak Gold 200", text(item(collected, 0), R.id.tv_name));
        // Destroying this home screen and building a new one shows that the collection is kept
        // outside the activity.
        first.pause().stop().destroy();

        popup = popup(Robolectric.buildActivity(HomeActivity.class).setup().get());
        tap(popup.findViewById(R.id.ll_collect));
        collected = popup.findViewById(R.id.collectRecyclerView);
        assertEquals(1, collected.getAdapter().getItemCount());
        assertEquals("Kodak Gold 200", text(item(collected, 0), R.id.tv_name));
    }

    static <T extends FragmentActivity> View page(Class<T> type, Intent intent, int position) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so once
        // the activity is set up this finds the page at that position.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** A film's detail page: "use" makes it the film in use (the home screen follows), a locked one asks to unlock. */
    @Test
    public void filmDetailUsesOrUnlocks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View films = popup(home).findViewById(R.id.filterRecyclerView);
        tap(item(films, 1).findViewById(R.id.ll_item));
        // The checks here expect list row 1 to open the detail pages at page 0 and row 2 at page
        // 1.
        View gold = page(ReelDetailActivity.class, shadowOf(home).getNextStartedActivity(), 0);
        assertEquals("Kodak Gold 200", text(gold, R.id.tv_reel_model));
        tap(gold.findViewById(R.id.tv_use));
        assertEquals("Kodak Gold 200", CameraPrefs.getString("use_reel_model", ""));
        // Once the film is in use, the detail page's use button is disabled.
        assertFalse(gold.findViewById(R.id.tv_use).isEnabled());
        assertTrue(((CameraView) home.findViewById(R.id.cameraView)).getFilter() instanceof MultiFilter);

        tap(item(films, 2).findViewById(R.id.ll_item));
        View triX = page(ReelDetailActivity.class, shadowOf(home).getNextStartedActivity(), 1);
        tap(triX.findViewById(R.id.tv_use));
        assertUnlockDialogFor("Kodak Tri-X 400");
    }

    /** A Pro frame opens its detail page from the frame tab; its unlock button opens the Pro screen. */
    @Test
    public void frameDetailUnlockOpensProScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View popup = popup(home);
        tap(popup.findViewById(R.id.rl_frame));
        GridView frames = popup.findViewById(R.id.frameGridView);
        // Grid child 2 is the Pro frame; its name travels in the click_frame_item_name extra, and
        // FrameDetailActivity shows it on page f1.
        tap(frames.getChildAt(2).findViewById(R.id.rl_item));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.photo_frame2), intent.getStringExtra("click_frame_item_name"));
        FrameDetailActivity detail = Robolectric.buildActivity(FrameDetailActivity.class, intent).setup().get();
        View page = detail.getSupportFragmentManager().findFragmentByTag("f1").getView();
        assertEquals(home.getString(R.string.photo_frame2), text(page, R.id.tv_frame_name));
        tap(page.findViewById(R.id.tv_unlock));
        Intent pro = shadowOf(detail).getNextStartedActivity();
        assertEquals(UnlockProActivity.class.getName(), pro.getComponent().getClassName());
    }
}
