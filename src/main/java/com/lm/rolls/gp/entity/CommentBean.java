/*
 * Plain holder for one comment; the boxed isPro can be null, unlike the primitive fields.
 */
package com.lm.rolls.gp.entity;

public class CommentBean {
    public Boolean isPro;
    public int photo;
    public String name;
    public String message;

}
