package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchaseHistoryResponseListener (see d_2). */
public interface r_2 {
    /** onPurchaseHistoryResponse */
    void e(h_2 result, List<PurchaseHistoryRecord> records);
}
