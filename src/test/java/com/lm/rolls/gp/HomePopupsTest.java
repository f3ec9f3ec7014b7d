/*
 * Drives HomeActivity under Robolectric and checks which popups it opens by itself on launch, and
 * what tapping them starts. Each test seeds CameraPrefs or online params first, because the home
 * screen decides on its popups while it is being created. Results that depend on the backend are
 * waited for with Backend.await. Countdowns and other delayed work are moved forward by idling the
 * main looper. The backend is restarted before every test, sometimes with another data file, and
 * stopped once after the class.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.SettingsTest.next;
import static com.lm.rolls.gp.SettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.dialog.ImportActiveDialog;
import com.lm.rolls.gp.dialog.NewContentDialog;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.widget.VipLimitTimeDialogView;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The popups the home screen shows on its own: the limited-time offer, the campaign, new content. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    @Before
    public void startBackend() throws Exception {
        // Runs before every test so backend state from an earlier test does not carry over; tests
        // that need other data call start again with a file path.
        Backend.start(null);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    private static HomeActivity home() {
        // setup() runs create, start, resume and makes the activity visible, so any popup chosen
        // during launch is already on screen when this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        // Reads the view's text as it is now, so after a countdown tick it returns the newly
        // written digits.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The online popup's countdown is 3600 s (stubs/backend/data.json). */
    @Test
    public void limitedTimeOfferShowsOnceADayToNonProWhoTookAPhoto() {
        SettingsTest.loadOnlineParams();
        // With online params loaded but no photo taken yet, the offer stays hidden.
        assertEquals(View.GONE, home().mVipLimitTimeDialogView.getVisibility());

        // One recorded photo makes the next home screen eligible for the offer.
        CameraPrefs.putValue("shoot_photo_count", 1);
        HomeActivity home = home();
        VipLimitTimeDialogView offer = home.mVipLimitTimeDialogView;
        // 3600 s is formatted as 01 hours, 00 minutes and 00 seconds; the wait covers the time the
        // online params take to arrive.
        Backend.await(() -> text(offer, R.id.tv_hour).equals("01"));
        assertEquals("00:00", text(offer, R.id.tv_minute) + ":" + text(offer, R.id.tv_second));
        // One second of looper time ticks the countdown once, so 3600 becomes 3599 s, shown as
        // 00:59:59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:59:59", text(offer, R.id.tv_hour) + ":" + text(offer, R.id.tv_minute) + ":"
                + text(offer, R.id.tv_second));

        // Buying opens the Pro screen and hides the offer; a second home screen built afterwards
        // does not show it again the same day.
        tap(offer.findViewById(R.id.tv_buy));
        assertEquals(UnlockProActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals(View.GONE, home().mVipLimitTimeDialogView.getVisibility());
    }

    /** A home screen closed while the offer shows (a rotation, say) leaves no countdown ticking. */
    @Test
    public void closedHomeStopsOfferCountdown() {
        SettingsTest.loadOnlineParams();
        CameraPrefs.putValue("shoot_photo_count", 1);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        VipLimitTimeDialogView offer = home.get().mVipLimitTimeDialogView;
        Backend.await(() -> text(offer, R.id.tv_hour).equals("01"));
        // The activity is destroyed while the countdown is still at 01:00:00.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A tick after the destroy would have turned the seconds into 59; "00" shows the countdown
        // stopped.
        assertEquals("00", text(offer, R.id.tv_second));
    }

    /** src/test/resources/jump_popup.json: no offer, one campaign entry. */
    @Test
    public void importActiveDialogAndIconOpenTheJumpLink() throws Exception {
        // Restarts the backend with the campaign file in place of the data loaded before this
        // test.
        Backend.start("src/test/resources/jump_popup.json");
        OnlineParams.loadOnlineParams();
        // The params must be loaded before the home screen is built, because it reads the campaign
        // while it starts.
        Backend.await(() -> OnlineParams.getActivePopupJump() != null);
        HomeActivity home = home();
        // The cast fails the test if any other dialog was the latest one shown.
        ImportActiveDialog dialog = (ImportActiveDialog) ShadowDialog.getLatestDialog();
        // The picture loads asynchronously, so the test waits until it is drawn before tapping it.
        Backend.await(() -> dialog.mImgIV.getDrawable() != null);
        tap(dialog.mImgIV);
        Intent link = next(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/active", link.getDataString());
        // Following the link also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The campaign icon stays on the home screen after the dialog closes. Tapping it shows a
        // new dialog with the same link.
        assertEquals(View.VISIBLE, home.mImportActiveIconLL.getVisibility());
        tap(home.mImportActiveIconIV);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        tap(again.findViewById(R.id.iv_img));
        assertEquals("https://example.org/active", next(home).getDataString());
    }

    /** A campaign published while the phone was offline arrives when the network comes back. */
    @Test
    public void networkReturnReloadsOnlineParams() throws Exception {
        SettingsTest.loadOnlineParams();
        HomeActivity home = home();
        // The campaign file is served only after the home screen has already loaded its params
        // without it.
        Backend.start("src/test/resources/jump_popup.json");
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the connectivity broadcast sees as offline; the original
        // info is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The offline-then-online pair of broadcasts is what makes the home screen load its params
        // again.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.await(() -> OnlineParams.getActivePopupJump() != null);
        // One second of looper time lets the newly loaded campaign show its dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImportActiveDialog);
    }

    private static int hearts() {
        try {
            // Counts the heart reports the backend has received. Any failure is rethrown as an
            // unchecked AssertionError, so hearts() declares no checked exception and can be
            // called inside the await lambdas.
            return Backend.state().getAsJsonObject("reports").getAsJsonArray("heart").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Each home resume reports at once while invitations are on and the user has an id. */
    @Test
    public void homeResumeAsksForNewInvitations() throws Exception {
        SettingsTest.loadOnlineParams();
        // A non-empty user id is one of the two conditions for reporting on resume.
        CameraPrefs.putValue("user_user_id", "u1001");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.await(() -> hearts() == 2); // the heartbeat timer's first tick, and the resume
        // One more pause and resume adds exactly one report, making three.
        home.pause().resume();
        Backend.await(() -> hearts() == 3);
        // An empty id turns reporting off.
        CameraPrefs.putValue("user_user_id", "");
        home.pause().resume();
        // Nothing can be awaited when no report is expected, so the test waits 500 ms of real time
        // and then checks that the count is still 3.
        Thread.sleep(500);
        assertEquals(3, hearts());
    }

    /** The first new-content dialog (count 1) comes 3 calendar days after the first start's time. */
    @Test
    public void newContentDialogShowsOnItsSchedule() {
        long day = TimeUnit.DAYS.toMillis(1);
        // Count 1 is the first dialog. Its due time is 3 days after the stored time.
        CameraPrefs.putValue("new_content_dialog_num", 1);
        CameraPrefs.putValue("new_content_dialog_time", System.currentTimeMillis() - 2 * day);
        home();
        // Two days after the stored time, no new-content dialog appears yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewContentDialog);

        CameraPrefs.putValue("new_content_dialog_time", System.currentTimeMillis() - 3 * day);
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewContentDialog && dialog.isShowing());
        // The first dialog names the film "800 RED".
        assertEquals("800 RED", text(dialog.getWindow().getDecorView(), R.id.dialog_new_film_name));
        // Showing the dialog raises the count to 2, so the next dialog follows its own schedule.
        assertEquals(2, CameraPrefs.getInt("new_content_dialog_num"));
    }
}
