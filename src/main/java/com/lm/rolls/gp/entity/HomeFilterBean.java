/*
 * Holds one film filter; FragmentReelDetail shows its resource ids and reelModel, and gates use on
 * unlockType.
 */
package com.lm.rolls.gp.entity;

public class HomeFilterBean {
    public String filterUri;
    public String reelModel;
    public int reelId;
    public int reelIdBig;
    public int imgId;
    public int bigImgId;
    public int reelNameId;
    public int reelDescId;
    public int unlockType;
    public int unlockTypeId;
}
