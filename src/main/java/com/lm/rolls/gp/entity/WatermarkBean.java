/*
 * Holds one watermark's id, text type, color, text, size and on/off switch.
 */
package com.lm.rolls.gp.entity;

public class WatermarkBean {
    public int watermarkId;
    public int textType;
    public int color;
    public String text;
    public float textSize;
    public boolean markSwitch;
}
