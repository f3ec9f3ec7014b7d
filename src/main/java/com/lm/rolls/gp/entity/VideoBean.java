/*
 * Pairs a video's Uri with a selection flag; no behavior.
 */
package com.lm.rolls.gp.entity;

import android.net.Uri;

public class VideoBean {
    public boolean isSelect;
    public Uri filePath;
}
