/*
 * Gives the settings screen and the reel unlock dialog one entry point for sharing the app link
 * through ShareUtils.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;

/**
 * Share-to-unlock (settings and the reel unlock dialog).
 */
public class ShareUtils2 {
    /**
     * Starts the system share of the app link through ShareUtils and returns 0 when the share
     * chooser started, non-zero when no app can take the share.
     */
    public static int shareAppLink(Context context) {
        return ShareUtils.shareVia(context, ShareUtils.SHARE_URL);
    }
}
