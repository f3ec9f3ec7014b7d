/*
 * Checks each way a locked film on ReelDetailActivity is unlocked through ReelUnlockDialog: via
 * settings, the Pro screen, rating and sharing. page opens the detail pager at a position and
 * idles the looper. useButton reaches that page's fragment by its tag, and unlock taps the page
 * button and then the dialog's own button. allow answers the runtime permission request the share
 * path makes. Taps go through SettingsTest.tap, which moves the clock past the click throttle, and
 * started intents are popped with SettingsTest.next.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.SettingsTest.next;
import static com.lm.rolls.gp.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lm.rolls.gp.activity.ReelDetailActivity;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.dialog.ReelUnlockDialog;
import com.lm.rolls.gp.fragment.FragmentReelDetail;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The unlock dialog of a locked film, opened from the film's detail page. Page pos shows preset
 * pos + 1: 1 Kodak Tri-X 400 (watermark, via settings), 2 Agfa Precisa 100 (3 photos, or Pro),
 * 3 Lomography Redscale 100 (share), 4 Fuji Superia 800 (rating).
 */
@RunWith(RobolectricTestRunner.class)
public class ReelUnlockTest {

    private static ReelDetailActivity page(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReelDetailActivity.class)
                .putExtra("click_reel_item_pos", pos);
        ReelDetailActivity activity = Robolectric.buildActivity(ReelDetailActivity.class, intent).setup().get();
        // Idled so the pager has created its fragments before useButton looks them up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TextView useButton(ReelDetailActivity activity, int pos) {
        // Pager fragments are tagged "f" plus their position; if the page was never created, the
        // lookup is null and the field access throws.
        return ((FragmentReelDetail) activity.getSupportFragmentManager().findFragmentByTag("f" + pos)).mUseTV;
    }

    /** Taps the page's Unlock button, then the dialog's own unlock button. */
    private static ReelUnlockDialog unlock(ReelDetailActivity activity, int pos) {
        tap(useButton(activity, pos));
        // The dialog opened by the first tap is the latest one Robolectric has recorded.
        ReelUnlockDialog dialog = (ReelUnlockDialog) ShadowDialog.getLatestDialog();
        tap(dialog.mUnlockTV);
        return dialog;
    }

    /** The user allows the permission the app has just asked for in the system's dialog. */
    private static void allow(ReelDetailActivity activity) {
        // The permission request is itself a started intent. Consuming it here lets a later next()
        // see only the share chooser, or nothing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Every requested permission is granted, and a granted result is then handed to the
        // activity's own handler with the same request code.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void settingsAndProOpenTheirScreens() {
        ReelDetailActivity triX = page(1);
        ReelUnlockDialog dialog = unlock(triX, 1);
        // The settings film hands over to SetupActivity and closes the dialog.
        assertEquals(SetupActivity.class.getName(), next(triX).getComponent().getClassName());
        assertFalse(dialog.isShowing());

        ReelDetailActivity agfa = page(2);
        dialog = unlock(agfa, 2);
        assertEquals(UnlockProActivity.class.getName(), next(agfa).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingUnlocksTheFeedbackFilm() {
        ReelDetailActivity page = page(4);
        assertEquals(page.getString(R.string.unlock), useButton(page, 4).getText().toString());
        ReelUnlockDialog dialog = unlock(page, 4);
        // Rating opens the store page and stores the feedback flag at once.
        assertEquals("market://details?id=com.lm.rolls.gp", next(page).getDataString());
        assertTrue(CameraPrefs.getBoolean("is_feedback_lock", false));
        assertFalse(dialog.isShowing());
        // A freshly built page reads the stored flag, so its button now says use.
        assertEquals(page.getString(R.string.use), useButton(page(4), 4).getText().toString());
    }

    /** With no app to take the share nothing unlocks and the dialog stays; with one, it unlocks. */
    @Test
    public void shareUnlocksOnlyWhenAnAppTakesIt() {
        ReelDetailActivity page = page(3);
        ReelUnlockDialog dialog = unlock(page, 3);
        allow(page);
        // No chooser starts because no app takes the share.
        assertNull(next(page));
        assertFalse(CameraPrefs.getBoolean("is_share_lock", false));
        assertTrue(dialog.isShowing());

        SettingsTest.installSharingApp();
        // After an app is registered, the same dialog button shares, unlocks and closes the
        // dialog.
        tap(dialog.mUnlockTV);
        assertTrue(SettingsTest.sharedText(next(page)).endsWith(ShareUtils.SHARE_URL));
        assertTrue(CameraPrefs.getBoolean("is_share_lock", false));
        assertFalse(dialog.isShowing());
        // A rebuilt page shows the film as usable, read from the stored share flag.
        assertEquals(page.getString(R.string.use), useButton(page(3), 3).getText().toString());
    }
}
