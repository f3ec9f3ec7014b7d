package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener (see d_2). */
public interface j {
    /** onConsumeResponse */
    void i(h_2 result, String purchaseToken);
}
