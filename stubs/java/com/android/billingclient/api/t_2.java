package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener (see d_2). */
public interface t_2 {
    void onPurchasesUpdated(h_2 result, List<Purchase> purchases);
}
