/*
 * Wraps one purchase token; build allows null, where Play Billing throws.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseParams (see d_2). */
public class b_2 {
    final String purchaseToken;

    private b_2(String purchaseToken) {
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
        public b_2 a() {
            return new b_2(purchaseToken);
        }
    }
}
