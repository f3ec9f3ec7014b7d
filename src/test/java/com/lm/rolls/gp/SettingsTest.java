/*
 * Drives SetupActivity and the screens it opens (about, web pages, login, Pro), checking what is
 * shown, which prefs the toggles write and which intents the rows start. Its package-private
 * helpers are shared with other tests, and ReelUnlockTest imports tap and next. tap clicks past
 * the throttle, next pops the latest started intent, installSharingApp and sharedText set up and
 * read share choosers, and loadOnlineParams waits for online params through the popup event.
 * Backend runs for the whole class through the BACKEND class rule.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.rolls.gp.activity.AboutActivity;
import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.activity.WebViewActivity;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.ShareUtils;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import event.EventBus;
import event.PopupShowEvent;
import event.WatermarkChangedEvent;
import rx.Subscription;

/** The settings screen: what it shows, its toggles and the rows that lead elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @ClassRule
    public static final ExternalResource BACKEND = Backend.running();

    /** Taps like a user: past the app's 500 ms throttle, then lets ButterKnife re-enable clicks. */
    static void tap(View view) {
        pastThrottle();
        // performClick returns false when the view has no click listener, so the assertion catches
        // taps on views that take none.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    static void pastThrottle() {
        // Moves Robolectric's system clock, not real time; one second is well past the 500 ms
        // throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    static Intent next(Activity activity) {
        // Pops the intent: two calls see two different starts, and with nothing started the call
        // returns null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers an app that takes plain-text shares. */
    static void installSharingApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.share";
        info.activityInfo.name = "org.example.share.ShareActivity";
        // Matches ACTION_SEND with type text/plain, so share code finds a target; without this,
        // shares start nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /** The text handed to the app picked in the share chooser. */
    static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the text is read from that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Loads the stand-in's own online params (stubs/backend/data.json): invitations on, and a popup
     * with a countdown, whose arrival is announced with a PopupShowEvent.
     */
    static void loadOnlineParams() {
        AtomicInteger loaded = new AtomicInteger();
        // The subscription is made before the load, so the event cannot arrive unseen, and it is
        // dropped afterwards so later events are not counted.
        Subscription done = EventBus.getInstance().toObservable(PopupShowEvent.class)
                .subscribe(event -> loaded.incrementAndGet());
        OnlineParams.loadOnlineParams();
        Backend.await(() -> loaded.get() > 0);
        done.unsubscribe();
    }

    private static SetupActivity setup() {
        return Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    private static int icon(SetupActivity activity, int id) {
        // Compares icons by the resource id the drawable was created from, for example
        // R.mipmap.ic_switch_on.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Logged out and not Pro; other tests show the rows after login and purchase. */
    @Test
    public void showsPhotoCountVersionAndOpensLoginAndPro() {
        // Stored before the screen is built, since the screen reads the count when it is created.
        CameraPrefs.putValue("shoot_photo_count", 7);
        SetupActivity activity = setup();
        assertEquals("7", activity.mPhotoCount.getText().toString());
        assertEquals("v1.0", activity.mVersionTV.getText().toString());
        assertEquals(activity.getString(R.string.default_name), activity.mUserName.getText().toString());
        tap(activity.findViewById(R.id.rl_login_view));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(View.GONE, activity.mAllUnlocked.getVisibility());
        tap(activity.mProUnlockNow);
        assertEquals(UnlockProActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void togglesFlipAndPersist() {
        SetupActivity activity = setup();
        // Grid is tapped twice and both its prefs must end off, while the two switches tapped once
        // must end on. Each getBoolean default is the opposite of the expected value, so a missing
        // key fails.
        tap(activity.mSwitchGrid);
        tap(activity.mSwitchGrid);
        tap(activity.mSwitchSaveOriginPic);
        tap(activity.mSwitchTakePhotosSound);
        assertFalse(CameraPrefs.getBoolean("gridding_switch", true));
        assertFalse(CameraPrefs.getBoolean("is_gridding", true));
        assertTrue(CameraPrefs.getBoolean("save_origin_pic_switch", false));
        assertTrue(CameraPrefs.getBoolean("take_photos_sound_switch", false));

        // A second screen reads the prefs back, showing that the changes persisted and are not
        // just icons on the first screen.
        SetupActivity again = setup();
        assertEquals(R.mipmap.ic_switch_off, icon(again, R.id.iv_switch_grid));
        assertEquals(R.mipmap.ic_switch_on, icon(again, R.id.iv_switch_save_origin_pic));
        assertEquals(R.mipmap.ic_switch_on, icon(again, R.id.iv_switch_take_photos_sound));
    }

    @Test
    public void watermarkPopupPicksOneWatermark() {
        SetupActivity activity = setup();
        tap(activity.mSwitchWatermarkLL);
        // The watermark picker is a PopupWindow, found through the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView marks = popup.findViewById(R.id.markRecyclerView);
        // Two picks in a row: only the last one, position 2, must keep its tick.
        tap(marks.findViewHolderForAdapterPosition(1).itemView);
        tap(marks.findViewHolderForAdapterPosition(2).itemView);
        for (int i = 0; i < marks.getAdapter().getItemCount(); i++) {
            View tick = marks.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_img);
            assertEquals(i == 2, tick.getVisibility() == View.VISIBLE);
        }
        tap(popup.findViewById(R.id.ll_setup_watermark_finish));
        // Finishing stores the picked index, switches the watermark on and sets the watermark
        // unlock flag.
        assertEquals(2, CameraPrefs.getInt("watermark_num"));
        assertTrue(CameraPrefs.getBoolean("watermark_switch", false));
        assertTrue(CameraPrefs.getBoolean("is_watermark_lock", false));
    }

    /** About shows the version and opens every agreement page AgreementLauncher has. */
    @Test
    public void aboutShowsVersionAndAgreementPages() {
        SetupActivity setup = setup();
        tap(setup.findViewById(R.id.tv_about));
        Intent about = next(setup);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        // Parallel arrays: row i must open page i's HTML, titled with the row's own text.
        int[] rows = {R.id.tv_user_agreement, R.id.tv_privacy_policy, R.id.tv_tort_complaint, R.id.tv_service_statement};
        int[] pages = {R.string.user_agreement_html, R.string.privacy_html, R.string.tort_complaint_html,
                R.string.service_statement_html};
        for (int i = 0; i < rows.length; i++) {
            tap(activity.findViewById(rows[i]));
            Intent page = next(activity);
            assertEquals(activity.getString(pages[i]), page.getStringExtra("intent_web_html"));
            assertEquals(((TextView) activity.findViewById(rows[i])).getText().toString(),
                    page.getStringExtra("intent_web_title_name"));
        }
        tap(activity.findViewById(R.id.rl_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensEmailDraft() {
        SetupActivity activity = setup();
        tap(activity.mFeedBackTV);
        Intent mail = next(activity);
        // The draft is a mailto SENDTO whose subject ends with the version label.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" v1.0"));
    }

    /** Rate opens this app's store page each time, but unlocks the feedback films only once. */
    @Test
    public void rateOpensStoreAndUnlocksOnce() {
        // Counts unlock events across both taps; the test expects exactly one.
        AtomicInteger unlocks = new AtomicInteger();
        Subscription counter = EventBus.getInstance().toObservable(WatermarkChangedEvent.class)
                .subscribe(event -> unlocks.incrementAndGet());
        SetupActivity activity = setup();
        for (int i = 0; i < 2; i++) {
            // Each tap must still open the store page, whether or not it unlocks anything.
            tap(activity.findViewById(R.id.tv_encourage));
            Intent store = next(activity);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.lm.rolls.gp", store.getDataString());
        }
        counter.unsubscribe();
        assertTrue(CameraPrefs.getBoolean("is_feedback_lock", false));
        assertEquals(1, unlocks.get());
    }

    @Test
    public void shareAppAndInviteFriendsShareTheLink() {
        // Online params turn the invite row on and supply its title.
        loadOnlineParams();
        installSharingApp();
        // Raw pref key for the user id; the invite link must carry this id as inviteId.
        CameraPrefs.putValue("user_user_id", "u1001");
        SetupActivity activity = setup();
        tap(activity.findViewById(R.id.tv_share_app));
        // Sharing the app appends the plain share URL after a space.
        assertTrue(sharedText(next(activity)).endsWith(" " + ShareUtils.SHARE_URL));

        assertEquals(View.VISIBLE, activity.mInviteFriendsRL.getVisibility());
        assertEquals("Invite friends", activity.mInviteTitleTV.getText().toString());
        tap(activity.mInviteFriendsRL);
        // Inviting appends the package and inviteId query to the same URL.
        assertTrue(sharedText(next(activity)).endsWith(ShareUtils.SHARE_URL + "?pkg=rolls&inviteId=u1001"));
    }

    @Test
    public void weiboAndXiaohongshuOpenTitledPages() {
        SetupActivity activity = setup();
        // The first row's page must carry its display name as the web title extra.
        tap(activity.findViewById(R.id.tv_red_book));
        assertEquals("Xiaohongshu", next(activity).getStringExtra("intent_web_title_name"));
        tap(activity.findViewById(R.id.tv_microblog));
        Intent weibo = next(activity);
        assertEquals(activity.getString(R.string.setup_weibo_html), weibo.getStringExtra("intent_web_html"));
        // Building the web page from the same intent checks that the title extra is actually
        // shown.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, weibo).setup().get();
        assertEquals(View.VISIBLE, page.mTitleNameTV.getVisibility());
        assertEquals("Weibo", page.mTitleNameTV.getText().toString());
    }
}
