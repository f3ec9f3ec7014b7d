/*
 * Holds one frame; FragmentFrameDetail finds it by frameName, shows its two preview images, and
 * hides the unlock bar when unlockType is 1.
 */
package com.lm.rolls.gp.entity;

public class HomeFrameBean {
    public String frameName;
    public int frameImgId;
    public int framePreviewId;
    public int framePreviewBigId;
    public int contentWidth;
    public int contentHeight;
    public int frameType;
    public int x;
    public int y;
    public int totalWidth;
    public int totalHeight;
    public int unlockType;
}
