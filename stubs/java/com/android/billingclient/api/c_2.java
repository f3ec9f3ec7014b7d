package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener (see d_2). */
public interface c_2 {
    void onAcknowledgePurchaseResponse(h_2 result);
}
