/*
 * Pairs a photo's Uri with a selection flag; no behavior.
 */
package com.lm.rolls.gp.entity;

import android.net.Uri;

public class PhotoBean {
    public boolean isSelect;
    public Uri filePath;
}
