package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's QueryPurchasesParams (see d_2). The stand-in has no purchases of any type, so the
 * type is only accepted.
 */
public class w_2 {
    private w_2() {
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** setProductType */
        public Builder b(String productType) {
            return this;
        }

        /** build */
        public w_2 a() {
            return new w_2();
        }
    }
}
