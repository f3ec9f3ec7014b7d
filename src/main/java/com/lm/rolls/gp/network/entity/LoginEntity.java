/*
 * Login response. DataBean is a non-static inner class, so creating one in code needs a
 * LoginEntity instance.
 */
package com.lm.rolls.gp.network.entity;

public class LoginEntity extends BaseEntity {


    public DataBean data;

    public class DataBean {

        public String userId;
        public String userName;
        public String userImg;
        public boolean vip;
        public long createTime;
    }
}
