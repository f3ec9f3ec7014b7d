package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's PurchaseHistoryRecord (see d_2). The stand-in keeps no purchase
 * history, so no record is ever made; the members are the ones EventManager calls.
 */
public class PurchaseHistoryRecord {
    private PurchaseHistoryRecord() {
    }

    /** getDeveloperPayload */
    public String a() {
        return "";
    }

    /** getProducts */
    public List<String> c() {
        return Collections.emptyList();
    }

    /** getPurchaseTime */
    public long d() {
        // Fixed empty values here, whereas Play Billing returns each record's own data.
        return 0;
    }

    /** getPurchaseToken */
    public String e() {
        return "";
    }

    /** getSignature */
    public String g() {
        return "";
    }
}
