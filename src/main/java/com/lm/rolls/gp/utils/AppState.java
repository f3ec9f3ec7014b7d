/*
 * Tracks whether the app is in the foreground by counting started activities. When the last one
 * stops, the app is marked as in the background and the time is recorded. The next start after
 * more than a minute away restarts the heartbeat, but only once AppInitializer has run.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class AppState implements Application.ActivityLifecycleCallbacks {
    private int startedCount = 0;
    public static boolean inBackground = false;
    public static WeakReference<Activity> currentActivity;
    /**
     * Starts at Long.MAX_VALUE and is only read after a stop has set it.
     */
    private long stoppedAtMs = Long.MAX_VALUE;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (startedCount == 1 && inBackground) {
            // Cleared before the initialized check, so returning early still leaves the app marked
            // as in the foreground.
            inBackground = false;
            if (!AppInitializer.initialized) {
                return;
            }
            // Example: stopped at 1,000,000 ms and started at 1,090,000 ms gives 90,000, which is
            // over 60,000, so the heartbeat starts. A 30-second gap does not start it.
            if (System.currentTimeMillis() - stoppedAtMs > 60_000L) {
                HeartbeatManager.startHeartbeat();
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Set only here and never cleared, so it can still point to a paused activity; the weak
        // reference lets that activity be collected.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            inBackground = true;
            stoppedAtMs = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
