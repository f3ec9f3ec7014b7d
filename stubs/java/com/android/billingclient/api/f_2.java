package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener (see d_2). */
public interface f_2 {
    /** onBillingSetupFinished */
    void f(h_2 result);

    /** onBillingServiceDisconnected */
    void h();
}
