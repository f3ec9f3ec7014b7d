/*
 * Wraps one purchase token; build allows null, where Play Billing throws.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeParams (see d_2). */
public class i {
    final String purchaseToken;

    private i(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        /** setPurchaseToken */
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public i a() {
            return new i(purchaseToken);
        }
    }
}
