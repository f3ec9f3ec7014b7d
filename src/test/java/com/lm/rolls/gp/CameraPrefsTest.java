/*
 * Checks CameraPrefs against the lm_camera shared-preferences file read directly, and checks that
 * the activity lifecycle drives AppState and that AppInitializer.init sets its flag. The first
 * test writes one key per value type. It then reads keys back with getters of other types,
 * expecting defaults rather than exceptions.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lm.rolls.gp.activity.AboutActivity;
import com.lm.rolls.gp.utils.AppInitializer;
import com.lm.rolls.gp.utils.AppState;
import com.lm.rolls.gp.utils.CameraPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraPrefsTest {

    /** Each type lands in the one lm_camera file; a key read as another type gives the default. */
    @Test
    public void keepsEachTypeInOneFileAndReadsOtherTypesAsDefault() {
        CameraPrefs.putValue("s", "film");
        CameraPrefs.putValue("i", 7);
        CameraPrefs.putValue("b", true);
        CameraPrefs.putValue("f", 1.5f);
        CameraPrefs.putValue("l", 9L);
        // A null value is expected to be stored as an empty string, as the read-back below
        // asserts.
        CameraPrefs.putValue("n", null);

        Map<String, ?> file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("lm_camera", Context.MODE_PRIVATE).getAll();
        assertEquals("film", file.get("s"));
        assertEquals(7, file.get("i"));
        assertEquals(true, file.get("b"));
        assertEquals(1.5f, file.get("f"));
        assertEquals(9L, file.get("l"));
        assertEquals("", file.get("n"));

        assertEquals("film", CameraPrefs.getString("s", "x"));
        assertEquals(7, CameraPrefs.getInt("i"));
        assertTrue(CameraPrefs.getBoolean("b", false));
        assertEquals(9L, CameraPrefs.getLong("l"));
        // Stored as another type: the typed getters give their default.
        assertEquals(0, CameraPrefs.getInt("s"));
        assertTrue(CameraPrefs.getBoolean("i", true));
        assertEquals(0L, CameraPrefs.getLong("i"));
        assertEquals("x", CameraPrefs.getString("b", "x"));
    }

    /**
     * MyApp registers AppState, which the heartbeat and the invite dialog rely on: the resumed
     * activity is the current one and a stop of the last activity marks the app as in the
     * background; AppInitializer.init() marks the app initialized.
     */
    @Test
    public void appStateFollowsActivitiesAndInitSetsInitialized() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertSame(about.get(), AppState.currentActivity.get());
        assertFalse(AppState.inBackground);
        // Pausing and stopping the only activity marks the app as in the background; start alone
        // clears that again.
        about.pause().stop();
        assertTrue(AppState.inBackground);
        about.start();
        assertFalse(AppState.inBackground);
        about.resume().pause().stop().destroy();

        // Reset first so the assertion shows that init set the flag, not a value left from before.
        AppInitializer.initialized = false;
        AppInitializer.init();
        assertTrue(AppInitializer.initialized);
    }
}
