/*
 * Payment response that adds one string, param, to the inherited status fields.
 */
package com.lm.rolls.gp.network.entity;

public class AliPayEntity extends BaseEntity {
    public String param;
}
