/*
 * Tests sign-in through Google and Facebook from LoginActivity, and logout from SetupActivity. The
 * backend is started once for the class, with its data file changed on disk first. Google's
 * sign-in service never runs: the intent the screen starts is answered with a result built by
 * googleAnswer, so the screen's result handling logs in on the backend. Tests check UserSession,
 * the backend's user table, toasts and view visibility. All tests share one backend, so user
 * counts are compared before and after instead of as fixed numbers.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lm.rolls.gp.activity.FilterFrameActivity;
import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** Sign-in from the login screen and logout from settings, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The seeded Google user u1001 ("google-1001") holds a lifetime VIP entry.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first user in the array receives the vipList. The entry has isForever set to 1,
        // with zero start and end times.
        data.getAsJsonArray("users").get(0).getAsJsonObject().add("vipList", JsonParser.parseString(
                "[{\"vipType\":\"vip\",\"rechargeNum\":1,\"isForever\":1,\"startTime\":0,\"endTime\":0,\"isTrial\":0}]"));
        File file = File.createTempFile("login-data", ".json");
        // The file is removed when the JVM exits, not when this class finishes.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        Backend.start(file.getPath());
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, so assertions see its effects.
        ShadowLooper.idleMainLooper();
    }

    /** What the Google sign-in service hands back for an account (its result intent's extras). */
    static Intent googleAnswer(String id, String name) {
        // Only id and name come from the caller; the other arguments are nulls, zero, a value
        // built from the id and an empty set.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, null, name, null, null, null, 0L, "obfuscated-" + id,
                Collections.emptySet());
        // The extras carry the account and a success status under the keys the result handler
        // reads.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Ticks the agreement, taps Google and hands the service's answer back to the screen. */
    static LoginActivity signInWithGoogle(String id, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement must be ticked first; otherwise the screen only shows a tip, as the next
        // test checks.
        click(login, R.id.rl_check_box);
        click(login, R.id.ll_google);
        Intent started = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, googleAnswer(id, name));
        // The screen finishes only after the backend login is done, so waiting for that makes the
        // login complete.
        Backend.await(login::isFinishing);
        return login;
    }

    static int userCount() throws Exception {
        // The live state keys users by user id, as the lookup through UserSession.getUserId()
        // below shows, so size() counts users.
        return Backend.state().getAsJsonObject("users").size();
    }

    @Test
    public void untickedAgreementShowsTipAndStartsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_google);
        click(login, R.id.ll_facebook);
        assertEquals(login.getString(R.string.login_agree_agreement_tips), ShadowToast.getTextOfLatestToast());
        // Neither button started anything, even after both were tapped.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleSignInLogsInOnBackendAndCloses() throws Exception {
        // Read first, because earlier tests on the same backend may already have added users.
        int before = userCount();
        signInWithGoogle("google-42", "Bob");
        JsonObject users = Backend.state().getAsJsonObject("users");
        // An openId the backend has not seen creates exactly one new user.
        assertEquals(before + 1, users.size());
        String userId = UserSession.getUserId();
        assertEquals("google-42", users.getAsJsonObject(userId).get("openId").getAsString());
        assertEquals("Bob", UserSession.getNickname());
        assertTrue(UserSession.isLoggedIn());
        assertEquals("google", UserSession.getLoginType());
        assertEquals(MyApp.getContext().getString(R.string.user_login_success), ShadowToast.getTextOfLatestToast());
    }

    /** A refused Google sign-in and a cancelled Facebook login leave everyone logged out. */
    @Test
    public void failedSignInLogsNothingIn() throws Exception {
        int before = userCount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_check_box);
        click(login, R.id.ll_google);
        Intent google = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));

        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(login, R.id.ll_facebook);
        Intent facebook = shadowOf(login).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // A cancelled Facebook result carries no data at all.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getUserId());
        // The login screen stays open, and the backend user count is unchanged.
        assertFalse(login.isFinishing());
        assertEquals(before, userCount());
    }

    /**
     * After a non-cancelable loading dialog (a big picked picture being shrunk), the sign-in's one
     * still goes with back; the screen closed by a second back, the login still completes.
     */
    @Test
    public void signInCompletesAfterBackClosesDialogAndScreen() throws Exception {
        // The filter screen is built and left alive before the login screen exists.
        Robolectric.buildActivity(FilterFrameActivity.class, new Intent(MyApp.getContext(), FilterFrameActivity.class)
                .putExtra("intent_image_path", FilterFrameTest.image(4800, 1200).getPath())).setup();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.rl_check_box);
        click(login, R.id.ll_google);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, googleAnswer("google-7", "Cy"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Back closes the sign-in's loading dialog.
        loading.onBackPressed();
        assertFalse(loading.isShowing());
        // The login screen is destroyed while the backend login is still under way; the success
        // toast and the logged-in session still arrive.
        controller.pause().stop().destroy();
        Backend.await(() -> MyApp.getContext().getString(R.string.user_login_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void logoutFromSettingsClearsUserAndVip() {
        // openId google-1001 matches the seeded user u1001, so no user is created and the lifetime
        // VIP entry applies.
        signInWithGoogle("google-1001", "Ann");
        // Pro status arrives asynchronously after login, so the test waits for it.
        Backend.await(AppUtils::isProUser);
        assertEquals("u1001", UserSession.getUserId());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // A Pro user sees the all-unlocked row.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_all_unlocked).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(setup, R.id.tv_exit_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout happens only after the confirm dialog's button is tapped.
        confirm.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getUserId());
        assertEquals("", UserSession.getNickname());
        assertFalse(AppUtils.isProUser());
        // None of the VIP kinds survive logout.
        assertFalse(UserSession.isVip() || UserSession.isVipMaterial() || UserSession.isSuperVip());
        assertEquals(View.GONE, setup.findViewById(R.id.ll_all_unlocked).getVisibility());
        // Settings swaps the all-unlocked row for the unlock-now row without being rebuilt.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_pro_unlock_now).getVisibility());
        assertEquals(setup.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
    }
}
