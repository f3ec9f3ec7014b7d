package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play Billing client (BillingClient); the billing service is not served here.
 * The package holds only the classes and members utils/EventManager calls, under the names it
 * calls them. This client connects, answers a product query with one product per id asked, and
 * sells nothing: a launched purchase ends as USER_CANCELED and purchase queries return none. Only a
 * test's own call to completeNextPurchaseForTest makes the next launch end in a purchased Purchase.
 * Answers arrive later on the main thread, as the real client's do.
 */
public class d_2 {
    static final int SERVICE_DISCONNECTED = -1;
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    /** Set only by completeNextPurchaseForTest; used up by the next launch. */
    private static Purchase nextPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final t_2 purchasesUpdatedListener;
    /** Tokens of completed purchases not yet consumed. */
    private final Set<String> ownedTokens = new HashSet<>();
    private boolean ready;

    private d_2(t_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only (no main code calls it): the next launched purchase completes as paid, with
     * this order id and purchase token.
     */
    public static void completeNextPurchaseForTest(String orderId, String purchaseToken) {
        nextPurchase = new Purchase(orderId, purchaseToken);
    }

    /** newBuilder */
    public static Builder i(Context context) {
        // The context is ignored and no billing service is bound, as Play Billing's client would
        // bind one.
        return new Builder();
    }

    /** startConnection */
    public void q(f_2 listener) {
        // Setup always succeeds and f_2.h is never called, whereas Play Billing can report a
        // failed setup and a later disconnection.
        mainHandler.post(() -> {
            ready = true;
            listener.f(new h_2(OK, ""));
        });
    }

    /** isReady */
    public boolean f() {
        return ready;
    }

    /** endConnection */
    public void c() {
        ready = false;
    }

    /** launchBillingFlow: the outcome reaches the purchases-updated listener. */
    public h_2 g(Activity activity, g_2 params) {
        // No purchase screen opens and both arguments are ignored, whereas Play Billing shows its
        // own purchase dialog over the activity.
        if (!ready) {
            return new h_2(SERVICE_DISCONNECTED, "not connected");
        }
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new h_2(USER_CANCELED, "not paid"), null));
        } else {
            ownedTokens.add(purchase.i());
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new h_2(OK, ""), Collections.singletonList(purchase)));
        }
        return new h_2(OK, "");
    }

    /** queryProductDetailsAsync */
    public void j(u_2 params, ProductDetailsResponseListener listener) {
        // One detail comes back per asked id, whatever its type, whereas Play Billing omits
        // products the app has not set up.
        List<p> details = new ArrayList<>();
        for (u_2.b_2 product : params.products) {
            details.add(new p(product.productId));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new h_2(OK, ""), details));
    }

    /** queryPurchaseHistoryAsync */
    public void k(v_2 params, r_2 listener) {
        mainHandler.post(() -> listener.e(new h_2(OK, ""), new ArrayList<>()));
    }

    /** queryPurchasesAsync */
    public void m(w_2 params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new h_2(OK, ""), new ArrayList<>()));
    }

    /** acknowledgePurchase */
    public void a(b_2 params, c_2 listener) {
        h_2 result = ownedTokens.contains(params.purchaseToken) ? new h_2(OK, "") : new h_2(ITEM_NOT_OWNED, "not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** consumeAsync */
    public void b(i params, j listener) {
        h_2 result = ownedTokens.remove(params.purchaseToken) ? new h_2(OK, "") : new h_2(ITEM_NOT_OWNED, "not owned");
        mainHandler.post(() -> listener.i(result, params.purchaseToken));
    }

    public static class Builder {
        private t_2 listener;

        /** setListener */
        public Builder c(t_2 listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public Builder b() {
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2(listener);
        }
    }

    /** ProductDetailsResponseListener */
    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(h_2 result, List<p> productDetails);
    }

    /** PurchasesResponseListener */
    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(h_2 result, List<Purchase> purchases);
    }
}
