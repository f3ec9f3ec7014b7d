package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.activity.WelcomeActivity;
import com.lm.rolls.gp.utils.OnlineParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(null);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** The launcher loads the online params, reports the start, and opens home a second later. */
    @Test
    public void welcomeOpensHomeWithOnlineParams() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Backend.await(() -> {
            try {
                return Backend.state().getAsJsonObject("reports").getAsJsonArray("startup").size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        Backend.await(() -> OnlineParams.isEnableMarketing());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.cameraView));
    }
}
