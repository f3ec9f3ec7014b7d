package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult (see d_2): a response code and a debug message. */
public class h_2 {
    private final int responseCode;
    private final String debugMessage;

    h_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** getDebugMessage */
    public String a() {
        return debugMessage;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }
}
