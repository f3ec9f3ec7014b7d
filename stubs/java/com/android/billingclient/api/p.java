package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's ProductDetails (see d_2): a product id, with no subscription offers. */
public class p {
    private final String productId;

    p(String productId) {
        this.productId = productId;
    }

    /** getProductId */
    public String d() {
        return productId;
    }

    /** getSubscriptionOfferDetails: none, so EventManager launches the plain flow. */
    public List<e_2> f() {
        // Null even for subscriptions, whereas Play Billing gives those a list of their offers.
        return null;
    }

    /** SubscriptionOfferDetails */
    public static class e_2 {
        private e_2() {
        }

        /** getBasePlanId */
        public String a() {
            return "";
        }

        /** getOfferId */
        public String b() {
            return "";
        }

        /** getOfferToken */
        public String d() {
            return "";
        }
    }
}
