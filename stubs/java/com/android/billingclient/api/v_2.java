package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's QueryPurchaseHistoryParams (see d_2). The stand-in has no purchases of any type, so the
 * type is only accepted.
 */
public class v_2 {
    private v_2() {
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
        public v_2 a() {
            return new v_2();
        }
    }
}
