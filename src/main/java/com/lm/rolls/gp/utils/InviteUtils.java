/*
 * Sends a heartbeat at once so that invite news in its answer is shown when the user returns home.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Invitations. A user's share link carries the user id as its inviteId (ShareUtils.share), and the
 * heartbeat answer tells of people who joined through it (HeartEntity.inviteNum, receiveMonth),
 * which ReportUtils hands to HeartbeatManager.showInviteSuccessDialog.
 */
public class InviteUtils {

    /**
     * Runs on every home resume: while the online invite switch is on and the user has an invite
     * id, a heartbeat goes out at once, so invitations made while the app was away show on return.
     */
    public static void checkInviteOnStart(Activity activity) {
        // Both conditions must hold: with the switch off or no user id, nothing is sent.
        if (OnlineParams.isEnableMarketing() && !TextUtils.isEmpty(AppUtils.getUserId())) {
            ReportUtils.sendHeartbeat();
        }
    }
}
