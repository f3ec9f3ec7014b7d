/*
 * Order response carrying the price, goods name, outCode, product ids and oldToken.
 */
package com.lm.rolls.gp.network.entity;

public class GooglePayEntity extends BaseEntity {

    public int price;
    public String goodsName;
    public String outCode;

    public String goodsId;
    public String productId;
    public String oldToken;

}
