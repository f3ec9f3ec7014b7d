/*
 * Response that adds only outCode to the inherited status code and message.
 */
package com.lm.rolls.gp.network.entity;

public class GooglePayNotifyEntity extends BaseEntity {

    public String outCode;

}
