/*
 * Payment response whose data holds the string fields of a payment request.
 */
package com.lm.rolls.gp.network.entity;

public class WXPayEntity extends BaseEntity{


    public DataBean data;

    public static class DataBean {

        public String pkg;
        public String nonce;
        public String sign;
        public String prepay;
        /**
         * Separate from the inherited busCode and busMsg, which sit on the outer object.
         */
        public String busCode;
        public String partner;
        public String busMsg;
        public String app;
        public String timestamp;
        public String param;

    }
}
