package com.lm.rolls.gp.network.entity;

/**
 * Common status fields shared by the response entities that extend this class.
 */
public class BaseEntity
{
    //Response status code
    public String busCode;
    public String busMsg;
}
