package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's Purchase (see d_2). One is made only by
 * d_2.completeNextPurchaseForTest, so it is always a purchased, not yet acknowledged purchase.
 */
public class Purchase {
    static final int PURCHASED = 1;

    private final String orderId;
    private final String purchaseToken;

    Purchase(String orderId, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    /** getOrderId */
    public String c() {
        return orderId;
    }

    /** getPurchaseState */
    public int g() {
        return PURCHASED;
    }

    /** getPurchaseToken */
    public String i() {
        return purchaseToken;
    }

    /** isAcknowledged */
    public boolean m() {
        // Always false here, whereas Play Billing's isAcknowledged reports true for purchases
        // already acknowledged.
        return false;
    }
}
