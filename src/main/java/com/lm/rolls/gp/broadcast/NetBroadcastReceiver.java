/*
 * Reloads OnlineParams when a network broadcast arrives after one that found no network. The last
 * state seen is kept in one flag.
 */
package com.lm.rolls.gp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.SystemInfoUtils;

/**
 * Network change receiver that HomeActivity registers in onCreate and unregisters in onDestroy.
 * The online params (switches, popup, jump links) are loaded once at start and not retried when
 * that fails offline, so they are loaded again when the network comes back.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Starts false, so the first broadcast never triggers a reload even when online. Example:
     * offline, then online runs loadOnlineParams once, and any later online broadcasts do nothing.
     */
    private boolean offline;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = SystemInfoUtils.isNetworkAvailable();
        if (available && offline) {
            OnlineParams.loadOnlineParams();
        }
        offline = !available;
    }
}
