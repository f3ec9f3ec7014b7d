/*
 * Status response with a vip flag, receiveMonth, inviteNum and expireDate as a long.
 */
package com.lm.rolls.gp.network.entity;

public class HeartEntity extends BaseEntity{

    public boolean vip;
    public String receiveMonth;
    public int inviteNum;

    public long  expireDate;

}
