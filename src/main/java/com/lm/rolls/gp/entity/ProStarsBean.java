/*
 * Pairs two int ids, starId and starnumId; no behavior.
 */
package com.lm.rolls.gp.entity;

public class ProStarsBean {
    public int starId;
    public int starnumId;
}
