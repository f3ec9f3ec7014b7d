/*
 * Response that adds a single vip flag to the inherited status fields.
 */
package com.lm.rolls.gp.network.entity;

public class QueryProEntity extends BaseEntity{


    public boolean vip;
}
