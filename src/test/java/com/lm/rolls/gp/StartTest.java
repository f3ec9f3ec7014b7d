/*
 * Launches the app once and follows it to the home screen. start() builds each activity an intent
 * names through to resumed, drains the main looper and prints the view tree depth first through
 * print(). Between the two starts, the test hands Backend.await two conditions: marketing turned
 * on in OnlineParams, and exactly one startup report in the backend state that count() reads. Only
 * then does it move the main-looper clock one second, so the intent taken next is the welcome
 * screen's delayed start of home.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.lifecycle.Lifecycle;

import com.lm.rolls.gp.activity.HomeActivity;
import com.lm.rolls.gp.utils.OnlineParams;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start of the app, as the README's start command runs it: the backend stand-in on loopback,
 * then the launcher the manifest names, in Robolectric as the host. Each screen reached is printed
 * as the user would see it: its visible views with their ids and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @ClassRule
    public static final ExternalResource BACKEND = Backend.running();

    @Test
    public void launcherOpensHomeWithOnlineParams() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(launch);
        Backend.await(() -> OnlineParams.isEnableMarketing());
        // count gives -1 while the state has no startup array, so this holds only once exactly one
        // report is there; a second report would fail it as well.
        Backend.await(() -> count("startup") == 1);
        // Home opens a second later, and the welcome screen closes.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Null if the welcome screen started nothing in that second; start() would then fail at
        // getComponent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertTrue(welcome.isFinishing());
        Activity home = start(next);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(Lifecycle.State.RESUMED, ((HomeActivity) home).getLifecycle().getCurrentState());
    }

    private static int count(String report) {
        try {
            // A missing reports object or startup array makes Gson's chain throw, and that is
            // answered as -1 rather than failing the test.
            return Backend.state().getAsJsonObject("reports").getAsJsonArray(report).size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts the activity the intent names, as the host would, and prints what it shows. */
    private static Activity start(Intent intent) throws Exception {
        // Needs an explicit component in the intent; a named class that is not an Activity makes
        // asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric's setup() runs create, start, post-create, resume and visible, so the dump
        // shows the resumed screen.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // A hidden or gone view hides its whole subtree, so the method returns before visiting the
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids with top byte 0x7f (the app's own resources, e.g. 0x7f0a0012 >>> 24 = 0x7f) are
        // printed by name and indent their children. NO_ID (-1) fails the first test.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
            indent += "  ";
        } else if (!text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
