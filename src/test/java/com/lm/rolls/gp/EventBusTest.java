/*
 * Exercises updates across screens through the EventBus singleton: one activity acts, and a
 * different, already created activity must redraw. The class rule keeps the Python server running
 * for both tests, because the login path loads user info from it. That answer arrives on another
 * thread, so the login test waits with Backend.await.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lm.rolls.gp.activity.LoginActivity;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.entity.UserBean;
import com.lm.rolls.gp.network.entity.GoodEntity;
import com.lm.rolls.gp.utils.UserSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import event.EventBus;
import event.PayResultEvent;

/** Events posted by one class reach the screens of other classes through the one bus. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * As a class rule, the server starts once before the first test and stops after the last.
     */
    @ClassRule
    public static final ExternalResource BACKEND = Backend.running();

    /** UserSession posts the login once the user info has loaded: login closes, settings show the user. */
    @Test
    public void loginClosesLoginScreenAndUpdatesSettings() {
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(View.GONE, setup.get().mLogoutView.getVisibility());

        UserSession.login(new UserBean("google", "google-1001", "", "Ann", "", "2"));
        // The login screen finishing shows the login event was posted; the settings screen is then
        // expected to have handled the same event, as the next asserts check.
        Backend.await(() -> login.get().isFinishing());

        assertEquals(View.VISIBLE, setup.get().mLogoutView.getVisibility());
        assertEquals("Ann", setup.get().mUserName.getText().toString());
        login.destroy();
        setup.destroy();
    }

    /** A verified purchase sets is_pro; the Pro screen fans out VipStateEvent and settings shows Pro. */
    @Test
    public void purchaseRefreshesSettingsProRows() {
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        ActivityController<UnlockProActivity> pro = Robolectric.buildActivity(UnlockProActivity.class).setup();
        assertEquals(View.VISIBLE, setup.get().mProUnlockNow.getVisibility());

        GoodEntity.GoodBean good = new GoodEntity.GoodBean();
        good.goodsModule = "vip";
        good.setVip();
        // setVip alone leaves the settings row unchanged; only the event posted below hides it.
        assertEquals(View.VISIBLE, setup.get().mProUnlockNow.getVisibility());
        // As UnlockProActivity.googlePayNotify posts it once the server has verified the payment.
        EventBus.getInstance().post(new PayResultEvent(3, "0", false, ""));

        assertEquals(View.GONE, setup.get().mProUnlockNow.getVisibility());
        assertEquals(View.VISIBLE, setup.get().mAllUnlocked.getVisibility());
        // The Pro screen receives the same event and hides its purchase button.
        assertEquals(View.GONE, pro.get().mPurchase.getVisibility());
        pro.destroy();
        setup.destroy();
    }
}
