/*
 * Drives the app's own network paths against Backend under Robolectric: online params, the startup
 * report, Facebook login, the Pro goods and payment notice, the heartbeat and invitation records.
 * Each test checks both the UI outcome and the JSON state Backend records. setUp fixes the device
 * id, starts Backend and subscribes to three event types, collecting them in events so got() can
 * test for them. tearDown undoes those subscriptions, the heartbeat, the background flag and any
 * Rx scheduler hook, so one test does not leak into the next. Answers are waited for with
 * Backend.await on a condition; a real sleep is used only to prove that something did not happen.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.Profile;
import com.google.gson.JsonObject;
import com.lm.rolls.gp.activity.InvitationRecordActivity;
import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.dialog.InviteSuccessDialog;
import com.lm.rolls.gp.utils.AppInitializer;
import com.lm.rolls.gp.utils.AppState;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.EventManager;
import com.lm.rolls.gp.utils.HeartbeatManager;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.ReportUtils;
import com.lm.rolls.gp.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import event.EventBus;
import event.LoginEvent;
import event.PopupHideEvent;
import event.PopupShowEvent;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The server calls of network.ApiClient, driven from the app's own code against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /** No popup; u1001 signs in with Facebook, holds a trial VIP and has no invitations. */
    private static final String NO_POPUP = "src/test/resources/backend-no-popup.json";
    /**
     * Written as ANDROID_ID before every test. The startup report must carry it as uid, and
     * Backend's devices map is keyed by it, as the last check of invitationRecordsListOrEmpty
     * shows.
     */
    private static final String DEVICE_ID = "device-t6";

    /**
     * Every PopupShowEvent, PopupHideEvent and LoginEvent posted during one test, in arrival
     * order. JUnit builds a new instance per test, so the list starts empty; a test clears it by
     * hand when it must see only later events.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Kept so tearDown can unsubscribe; otherwise the singleton EventBus would keep feeding this
     * instance's list during later tests.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Set before anything reads the device id, so every report and record in the test keys on
        // DEVICE_ID.
        Settings.Secure.putString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Backend.start(null);
        // The subscriptions exist before the test body runs, so events posted while activities are
        // being set up are caught too.
        for (Class<?> type : new Class<?>[]{PopupShowEvent.class, PopupHideEvent.class, LoginEvent.class}) {
            subscriptions.add(EventBus.getInstance().toObservable(type).subscribe(events::add));
        }
    }

    @After
    public void tearDown() {
        subscriptions.forEach(Subscription::unsubscribe);
        HeartbeatManager.stopHeartbeat();
        // A test that stops its activity leaves this static flag set; without the reset, the next
        // test would start as if the app were in the background.
        AppState.inBackground = false;
        // Clears the immediate IO scheduler that invitationRecordsListOrEmpty installs, so later
        // tests go back to real background threads.
        RxJavaHooks.reset();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Counts the entries Backend has recorded under reports.<kind>, such as "heart" or "startup".
     * Any failure to read them, including a missing array, is rethrown as an AssertionError so
     * callers need no throws clause.
     */
    private static int reports(String kind) {
        try {
            return Backend.state().getAsJsonObject("reports").getAsJsonArray(kind).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Marks a user as signed in by writing the two prefs UserSession reads, with no server call;
     * used where only the user id has to travel with requests.
     */
    private static void logInAs(String userId) {
        CameraPrefs.putValue(UserSession.KEY_USER_ID, userId);
        CameraPrefs.putValue(UserSession.KEY_IS_LOGIN, true);
    }

    /** AppState reads the wall clock, which the test cannot move: its stop time is moved back instead. */
    private static void awayForMoreThanAMinute() throws Exception {
        // The Application's registered lifecycle callbacks are read by reflection to find the
        // AppState instance among them.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(MyApp.getContext())) {
            if (callback instanceof AppState) {
                Field stoppedAt = AppState.class.getDeclaredField("stoppedAtMs");
                stoppedAt.setAccessible(true);
                // 61 000 ms back is one second past a minute, so the next resume counts as a long
                // absence and sends a heartbeat.
                stoppedAt.setLong(callback, System.currentTimeMillis() - 61_000L);
            }
        }
    }

    private static String latestToast() {
        // Null when no toast has been shown, so callers can compare it with equals on a literal
        // without a null check.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private boolean got(Class<?> type) {
        return events.stream().anyMatch(type::isInstance);
    }

    /** A popup with a countdown posts PopupShowEvent; an answer without one posts PopupHideEvent a second later. */
    @Test
    public void onlineParamsPostPopupEvents() throws Exception {
        // init runs the first online params load. With Backend's default data its popup has a
        // countdown, so PopupShowEvent follows.
        AppInitializer.init();
        Backend.await(() -> got(PopupShowEvent.class));
        assertEquals(3600, OnlineParams.getPopupBean().countdown);

        // Cleared so the checks below see only the events of the second load.
        events.clear();
        // The NO_POPUP data gives a different invite title, so the title changing proves the
        // second answer has been handled.
        Backend.start(NO_POPUP);
        OnlineParams.loadOnlineParams();
        Backend.await(() -> "No popup today".equals(OnlineParams.getInviteTitle()));
        // The hide event waits on the main looper: it is not there right after the answer, and it
        // is there once one second of looper time has passed.
        assertFalse(got(PopupHideEvent.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(got(PopupHideEvent.class));
        assertFalse(got(PopupShowEvent.class));
    }

    /** The startup report carries the whole app info block, with the device id the server keys devices by. */
    @Test
    public void startupReportCarriesAppInfo() throws Exception {
        ReportUtils.sendStartup();
        // Exactly one startup entry is awaited, so entry 0 is this call's report.
        Backend.await(() -> reports("startup") == 1);
        JsonObject report = Backend.state().getAsJsonObject("reports").getAsJsonArray("startup").get(0).getAsJsonObject();
        assertEquals("rolls", report.get("pkg").getAsString());
        assertEquals(DEVICE_ID, report.get("uid").getAsString());
        assertEquals(AppUtils.getVersionName(), report.get("ver").getAsString());
        assertTrue(report.has("lang"));
    }

    /** A Facebook answer handed on as LoginActivity does: the server's user id and its VIP are stored, LoginEvent closes the screen. */
    @Test
    public void loginStoresUserAndVip() throws Exception {
        Backend.start(NO_POPUP);
        // The login screen is set up first, so it is already listening when LoginEvent arrives and
        // can then be checked for finishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserSession.loginWithFacebook(new Profile("fb-1001", "Ann", null, null, "Ann", null, Uri.parse("http://127.0.0.1/a.png")), false);
        Backend.await(() -> got(LoginEvent.class));
        assertEquals("u1001", UserSession.getUserId());
        assertTrue(UserSession.isLoggedIn());
        // In the NO_POPUP data u1001 holds a trial VIP, which both isProUser and
        // isVipMaterialTrial must reflect.
        assertTrue(AppUtils.isProUser());
        assertTrue(UserSession.isVipMaterialTrial());
        assertTrue(login.isFinishing());
    }

    /** The Pro screen lists the server's goods. */
    @Test
    public void proScreenListsGoods() {
        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        RecyclerView goods = pro.findViewById(R.id.proRecyclerView);
        // The goods arrive asynchronously; Backend's default data holds three of them.
        Backend.await(() -> goods.getAdapter().getItemCount() == 3);
    }

    /** A payment notice for an order the server never made shows the server's message. */
    @Test
    public void unknownOrderNoticeShowsServerMessage() throws Exception {
        // A signed-in user id is needed for the payment notice to be sent.
        logInAs("u1001");
        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        // mPayListener is private, so reflection fetches it and hands it a success whose token
        // Backend has no order for.
        Field listener = UnlockProActivity.class.getDeclaredField("mPayListener");
        listener.setAccessible(true);
        ((EventManager.PayCallback) listener.get(pro)).onSuccess("token-1"); // as the billing client answers
        // Backend's error text must reach the user unchanged as a toast.
        Backend.await(() -> "order not found".equals(latestToast()));
    }

    /** With the server down the Pro screen shows the no-network tip. */
    @Test
    public void serverDownShowsNoNetworkTip() {
        // Stopped inside the test; the next setUp starts it again, and stopBackend runs once after
        // the class.
        Backend.stop();
        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        Backend.await(() -> pro.getString(R.string.no_network_tip).equals(latestToast()));
    }

    /**
     * The heartbeat goes out in the foreground, not in the background, and again on a return after
     * more than a minute away; the first answer tells of u1001's two invitations in the dialog.
     */
    @Test
    public void heartbeatOnlyInForegroundShowsInvitations() throws Exception {
        // Marks the app initialised without running AppInitializer.init and the online params load
        // that init starts.
        AppInitializer.initialized = true;
        logInAs("u1001");
        // The records call carries the user id, so the stand-in links this device to u1001.
        ActivityController<InvitationRecordActivity> page = Robolectric.buildActivity(InvitationRecordActivity.class).setup();
        RecyclerView records = page.get().findViewById(R.id.recyclerView);
        Backend.await(() -> records.getAdapter().getItemCount() == 2);

        // The first heartbeat's answer reports u1001's invitations, which opens
        // InviteSuccessDialog.
        HeartbeatManager.startHeartbeat();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof InviteSuccessDialog);
        // Exactly one heart report: the dialog follows the first answer, with no second tick yet.
        assertEquals(1, reports("heart"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog pads the count with a space on each side.
        assertEquals(" 2 ", ((InviteSuccessDialog) dialog).tvNumber.getText().toString());

        // Pausing and stopping the only started activity puts AppState into the background.
        page.pause().stop();
        assertTrue(AppState.inBackground);
        HeartbeatManager.startHeartbeat(); // its first tick falls in the background
        // A missing report cannot be awaited, so half a second of real time passes and the count
        // must still be one.
        Thread.sleep(500);
        assertEquals(1, reports("heart"));

        // With the stop time moved back, the resume below counts as a return after more than a
        // minute and sends the second heartbeat.
        awayForMoreThanAMinute();
        page.start().resume();
        Backend.await(() -> reports("heart") == 2);
        assertEquals(dialog, ShadowDialog.getLatestDialog()); // no new invitations, no new dialog
    }

    /** The records page lists the user's invitations, or shows its empty view when there are none. */
    @Test
    public void invitationRecordsListOrEmpty() throws Exception {
        logInAs("u1001");
        InvitationRecordActivity page = Robolectric.buildActivity(InvitationRecordActivity.class).setup().get();
        RecyclerView records = page.findViewById(R.id.recyclerView);
        Backend.await(() -> records.getAdapter().getItemCount() == 2);
        // With records present, the empty view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_non_invitation_record).getVisibility());

        Backend.start(NO_POPUP);
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate()); // the answer is in before setup() returns
        // With the immediate scheduler, the empty answer is applied before setup() returns, so no
        // await is needed.
        page = Robolectric.buildActivity(InvitationRecordActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_non_invitation_record).getVisibility());
        // The records call from the first page linked DEVICE_ID to u1001 in Backend's devices map.
        assertEquals("u1001", Backend.state().getAsJsonObject("devices").get(DEVICE_ID).getAsString());
    }
}
