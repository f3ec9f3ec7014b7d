/*
 * Pairs a title id with an image id; no behavior.
 */
package com.lm.rolls.gp.entity;

public class ProRightsBean {
    public int titleId;
    public int imgId;
}
