/*
 * Plain holder for one price option's codes, two int prices, name resource and type.
 */
package com.lm.rolls.gp.entity;

public class ProPriceBean {
    public String goodsCode;
    public String shopId;
    public int originalPrice;
    public int price;
    public int nameResId;
    public int type;
}
