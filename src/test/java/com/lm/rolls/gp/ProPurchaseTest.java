/*
 * Exercises UnlockProActivity end to end: how the goods lay out, what the purchase text says for
 * each choice, buying while signed out or signed in, restore with nothing bought, and the
 * limited-time offer on back. Backend runs for the whole class through the BACKEND class rule.
 * Signing in reuses LoginTest's helpers, and each test uses its own Google id, so every user's
 * orders on Backend stay separate. openPro is each test's entry point. row, choose and text then
 * read the two nested lists (a top card at position 0, a row of two goods at position 1) and the
 * screen's labels, while userOrder finds the signed-in user's one order.
 */
package com.lm.rolls.gp;

import static com.lm.rolls.gp.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.d_2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.activity.WelcomeActivity;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.UserSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import event.EventBus;
import event.PayResultEvent;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The Pro screen: goods, choosing, buying through the billing stand-in, restore and the offer on back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough for the whole goods list
public class ProPurchaseTest {

    /**
     * One Backend for all tests of the class, so orders and users from earlier tests stay in its
     * state.
     */
    @ClassRule
    public static final ExternalResource BACKEND = Backend.running();

    /** Home (which connects billing) and then the Pro screen with its goods laid out. */
    private static UnlockProActivity openPro() {
        // The Home activity is built only for its side effect on billing; the reference is
        // discarded.
        Robolectric.buildActivity(HomeActivity.class).setup();
        UnlockProActivity pro = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        RecyclerView goods = pro.findViewById(R.id.proRecyclerView);
        // Child indexes used by row and choose are valid only once the outer list has laid out all
        // three children and the inner row both of its own.
        Backend.await(() -> goods.getChildCount() == 3 && row(pro).getChildCount() == 2);
        return pro;
    }

    /** The row of goods below the top card (Monthly, Lifetime). */
    private static RecyclerView row(UnlockProActivity pro) {
        // Child 1 of the outer list holds the inner row: Monthly at 0, Lifetime at 1.
        return ((RecyclerView) pro.findViewById(R.id.proRecyclerView)).getChildAt(1).findViewById(R.id.recyclerView);
    }

    private static void choose(UnlockProActivity pro, int n) {
        row(pro).getChildAt(n).findViewById(R.id.rl_item).performClick();
        // Idling lets the selection's UI updates run before any check.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject orders() {
        try {
            return Backend.state().getAsJsonObject("orders");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The one order the signed-in user has on the stand-in. */
    private static JsonObject userOrder() {
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> entry : orders().entrySet()) {
            // If getUserId returns null, no uid equals it and the result is null. A second match
            // fails the assertion, so each test may leave at most one order for its user.
            if (entry.getValue().getAsJsonObject().get("uid").getAsString().equals(UserSession.getUserId())) {
                assertEquals(null, found);
                found = entry.getValue().getAsJsonObject();
            }
        }
        return found;
    }

    @Test
    public void goodsListShowsAndChoosingShowsPriceText() {
        UnlockProActivity pro = openPro();
        View top = ((RecyclerView) pro.findViewById(R.id.proRecyclerView)).getChildAt(0);
        // The top card shows the price 19.99.
        assertEquals("19.99", ((TextView) top.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("Monthly", ((TextView) row(pro).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        choose(pro, 0);
        // A plain good's text is built from its price and its name.
        assertEquals(pro.getString(R.string.purchase_detail, "3.99", "Monthly"), text(pro, R.id.tv_purchase));
        top.performClick();
        // The top card uses the trial text, formatted with 3 and the price with a dollar sign.
        assertEquals(pro.getString(R.string.purchase_detail_trial, 3, "$19.99"), text(pro, R.id.tv_purchase));
        choose(pro, 1);
        // Lifetime hides the purchase text but keeps its space, since it becomes INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, pro.findViewById(R.id.tv_purchase).getVisibility());
    }

    @Test
    public void buyingWhileLoggedOutOpensLogin() {
        UnlockProActivity pro = openPro();
        choose(pro, 0);
        click(pro, R.id.go_purchase);
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No order exists for the signed-out user; the attempt only opened login.
        assertEquals(null, userOrder());
    }

    /** The billing stand-in answers unpaid: the order stays unpaid and the user is not Pro. */
    @Test
    public void unpaidPurchaseLeavesUserNonPro() {
        // A fresh Google id gives a user with no orders yet, which userOrder relies on.
        LoginTest.signInWithGoogle("google-7", "Cy");
        UnlockProActivity pro = openPro();
        choose(pro, 0);
        click(pro, R.id.go_purchase);
        Backend.await(() -> userOrder() != null);
        // One second of looper time lets the billing answer and its follow-up run before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(userOrder().get("paid").getAsBoolean());
        assertFalse(AppUtils.isProUser());
        assertEquals(View.VISIBLE, pro.findViewById(R.id.go_purchase).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.ll_unlocked_layout).getVisibility());
    }

    @Test
    public void completedPurchaseMakesUserPro() {
        LoginTest.signInWithGoogle("google-8", "Di");
        UnlockProActivity pro = openPro();
        // Position 1 is Lifetime, whose product id the order must later carry.
        choose(pro, 1);
        // Billing reports the one purchase twice (acknowledged, consumed); both notices are answered as paid.
        List<PayResultEvent> paid = new ArrayList<>();
        Subscription watch = EventBus.getInstance().toObservable(PayResultEvent.class).subscribe(paid::add);
        // Reset so the final null check sees only toasts from this purchase.
        ShadowToast.reset();
        // The token given here is the one the paid order is expected to hold.
        d_2.completeNextPurchaseForTest("GPA.0001", "token-0001");
        click(pro, R.id.go_purchase);
        // Both Pro status and two PayResultEvents are required, so the second notice has also been
        // answered before the checks.
        Backend.await(() -> AppUtils.isProUser() && paid.size() == 2);
        watch.unsubscribe();
        ShadowLooper.idleMainLooper();
        // No toast means neither notice produced an error.
        assertNull(ShadowToast.getTextOfLatestToast());

        JsonObject order = userOrder();
        assertTrue(order.get("paid").getAsBoolean());
        assertEquals("token-0001", order.get("token").getAsString());
        assertEquals("rolls_pro_lifetime", order.get("productId").getAsString());
        assertEquals(View.VISIBLE, pro.findViewById(R.id.ll_unlocked_layout).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.go_purchase).getVisibility());
        assertEquals(pro.getString(R.string.pro_unlocked_tip), text(pro, R.id.tv_pro_desc));
        // A new settings screen reads the stored Pro state and shows its all-unlocked row.
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.ll_all_unlocked).getVisibility());

        // A Pro user leaving the screen gets no offer.
        MyApp.mIsShowedBackVipLimitTimeDialogView = false;
        // With the offer flag cleared, only Pro status prevents the offer, so the screen finishes
        // at once.
        click(pro, R.id.rl_back);
        assertTrue(pro.isFinishing());
    }

    @Test
    public void restoreWithNoPurchasesChangesNothing() {
        UnlockProActivity pro = openPro();
        // One second lets the screen's startup calls settle before restore is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(pro, R.id.tv_title_right);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With nothing bought, restore leaves the user non-Pro and the buy button and default
        // description in place.
        assertFalse(AppUtils.isProUser());
        assertEquals(View.VISIBLE, pro.findViewById(R.id.go_purchase).getVisibility());
        assertEquals(pro.getString(R.string.unlock_pro_desc), text(pro, R.id.tv_pro_desc));
    }

    /** The offer on back shows once per run for a non-Pro user when popup data has time left. */
    @Test
    public void limitedTimeOfferOnBackOncePerRun() {
        // Opening Welcome loads online params; the offer needs popup data with time left before
        // the Pro screen opens.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Backend.await(() -> OnlineParams.getPopupData() != null);
        // Cleared so this test starts with the offer not yet shown in this run.
        MyApp.mIsShowedBackVipLimitTimeDialogView = false;
        UnlockProActivity pro = openPro();
        View offer = pro.findViewById(R.id.vipLimitTimeDialogView);

        // The back key is consumed: onKeyDown returns true and the screen stays open with the
        // offer showing.
        assertTrue(pro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(pro.isFinishing());
        assertEquals(View.VISIBLE, offer.getVisibility());
        TextView hour = offer.findViewById(R.id.tv_hour);
        TextView minute = offer.findViewById(R.id.tv_minute);
        TextView second = offer.findViewById(R.id.tv_second);
        // Waits until the countdown has written its first value.
        Backend.await(() -> hour.getText().length() > 0);
        // For example, 0 h 59 min 58 s gives 0*3600 + 59*60 + 58 = 3598, inside (3500, 3600]. The
        // range allows for the time passed since the 3600-second countdown loaded.
        int left = Integer.parseInt(hour.getText().toString()) * 3600 + Integer.parseInt(minute.getText().toString()) * 60
                + Integer.parseInt(second.getText().toString());
        assertTrue("countdown " + left, left > 3500 && left <= 3600);

        // A second back, with the offer already up, finishes the screen.
        click(pro, R.id.rl_back);
        assertTrue(pro.isFinishing());

        // A new Pro screen in the same run finishes on the first back: the offer is not shown a
        // second time.
        UnlockProActivity again = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
        click(again, R.id.rl_back);
        assertTrue(again.isFinishing());
    }
}
