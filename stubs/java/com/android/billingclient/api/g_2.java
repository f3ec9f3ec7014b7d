package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's BillingFlowParams (see d_2). The stand-in sells nothing, so it keeps
 * none of the flow's contents; the builders only accept them.
 */
public class g_2 {
    private g_2() {
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** setProductDetailsParamsList */
        public Builder e(List<b_2> productDetailsParamsList) {
            return this;
        }

        /** setSubscriptionUpdateParams */
        public Builder g(d_2 subscriptionUpdateParams) {
            return this;
        }

        /** build */
        public g_2 a() {
            return new g_2();
        }
    }

    /** ProductDetailsParams */
    public static class b_2 {
        private b_2() {
        }

        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            /** setProductDetails */
            public Builder c(p productDetails) {
                return this;
            }

            /** setOfferToken */
            public Builder b(String offerToken) {
                return this;
            }

            /** build */
            public b_2 a() {
                return new b_2();
            }
        }
    }

    /** SubscriptionUpdateParams */
    public static class d_2 {
        private d_2() {
        }

        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            /** setOldPurchaseToken */
            public Builder b(String oldPurchaseToken) {
                return this;
            }

            /** setReplaceProrationMode */
            public Builder d(int mode) {
                // The mode is dropped here, whereas Play Billing uses it to decide how a
                // subscription switch is charged.
                return this;
            }

            /** build */
            public d_2 a() {
                return new d_2();
            }
        }
    }
}
