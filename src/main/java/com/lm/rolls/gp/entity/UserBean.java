/*
 * Plain holder for a user's login type, ids, nick, header and sex, all kept as strings.
 */
package com.lm.rolls.gp.entity;

public class UserBean {
    public String loginType;
    public String openId;
    public String unionId;
    public String nick;
    public String header;
    public String sex;

    public UserBean() {
    }

    /**
     * Assigns all six arguments as given, without checks, so any field may end up null.
     */
    public UserBean(String loginType, String openId, String unionId, String nick, String header, String sex) {
        this.loginType = loginType;
        this.openId = openId;
        this.unionId = unionId;
        this.nick = nick;
        this.header = header;
        this.sex = sex;
    }
}
