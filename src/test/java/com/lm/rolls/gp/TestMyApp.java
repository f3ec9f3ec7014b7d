/*
 * Before MyApp's own start-up runs, pushes the throttle's last-pass time far into the past by
 * reflection and stops any leftover heartbeat, so each test's application begins as a fresh
 * process would.
 */
package com.lm.rolls.gp;

import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.HeartbeatManager;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties): MyApp as it starts in a new process.
 * Robolectric keeps one class loader for all tests, so statics that a process would start afresh
 * are reset here: the double-tap throttle's last time (beyond this test's reset clock) and an
 * earlier test's heartbeat timer.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        try {
            Field last = AppUtils.class.getDeclaredField("sLastPassTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE rather than the minimum itself. A current time minus the
            // minimum overflows to a negative gap, while minus this it stays near 4.6e18.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        HeartbeatManager.stopHeartbeat();
        super.onCreate();
    }
}
