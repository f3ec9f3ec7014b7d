/*
 * Drives store purchases through the billing client. init builds the client with the update
 * listener and connects. pay (subscriptions) and payInApp (in-app items) query product details and
 * launch a flow, and the outcome comes back through onPurchasesUpdated to handlePurchase, which
 * reports the purchase token to the stored PayCallback. The single instance from getInstance holds
 * the client, Activity, connection flag, pending token, callback and old token, so each pay call
 * replaces the previous caller's callback. init must run first, or pay and payInApp throw. A
 * successful connect replays owned purchases through the same handlePurchase path.
 */
package com.lm.rolls.gp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.Collections;
import java.util.List;

public class EventManager {
    @SuppressLint("StaticFieldLeak")
    private static EventManager instance;
    /**
     * Forwards every update to onPurchasesUpdated. It is created in the constructor so init can
     * hand it to the client builder.
     */
    private com.android.billingclient.api.t_2 purchasesUpdatedListener;
    /**
     * Set by init and passed to billingClient.g whenever a flow is launched.
     */
    private Activity activity;
    /**
     * Null until init and again after endConnection. pay and payInApp throw
     * IllegalArgumentException while it is null.
     */
    private com.android.billingclient.api.d_2 billingClient;
    /**
     * Set to true by connectionListener after a result with b() of 0, and to false when h() is
     * called.
     */
    private boolean connected;
    /**
     * Holds purchase.i() from the last purchase handled until a listener passes it to onSuccess
     * and resets it to "". Each handlePurchase call overwrites it.
     */
    private String pendingToken;

    /**
     * Replaced by each pay or payInApp call, so only the latest caller receives results.
     */
    private PayCallback callback;
    /**
     * Set only by pay and read only by launchBillingFlowWithOffer. payInApp leaves the earlier
     * value in place.
     */
    private String oldToken;

    public EventManager() {
        purchasesUpdatedListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);
    }

    public static EventManager getInstance() {
        // The class lock ensures that concurrent first calls create only one instance.
        synchronized (EventManager.class) {
            if (instance == null) {
                instance = new EventManager();
            }
        }
        return instance;
    }

    private final com.android.billingclient.api.f_2 connectionListener =
            new com.android.billingclient.api.f_2() {
                @Override
                public void f(@NonNull com.android.billingclient.api.h_2 billingResult) {
                    // A b() of 0 marks the client as connected and immediately replays owned
                    // purchases through queryPurchases. Any other result is only logged, and
                    // connected keeps its old value.
                    if (billingResult.b() == 0) {
                        connected = true;
                        queryPurchases();
                        LogUtils.logError("google pay connect success");
                    } else {
                        LogUtils.logError("google pay connect fail code = " + billingResult.b() + " msg = " + billingResult.a());
                    }
                }

                @Override
                public void h() {
                    connected = false;
                    LogUtils.logError("google pay connect disconnected");
                }
            };

    private void handlePurchase(Purchase purchase) {

        // state 1: purchased
        if (purchase.g() == 1) {
            // These go into static ReportUtils fields, so they reflect the most recently handled
            // purchase.
            ReportUtils.orderId = purchase.c();
            ReportUtils.payInfo = "gp";
            pendingToken = purchase.i();
            // billingClient.a runs only when m() is false, and its result reaches onAcknowledged.
            // billingClient.b below runs in both cases and reports to consumeListener. Both
            // listeners pass pendingToken to onSuccess and then clear it, so the first one to
            // report a b() of 0 delivers the token.
            if (!purchase.m()) {
                com.android.billingclient.api.b_2 acknowledgePurchaseParams =
                        com.android.billingclient.api.b_2.b()
                                .b(purchase.i())
                                .a();
                billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
            }
            com.android.billingclient.api.i consumeParams =
                    com.android.billingclient.api.i.b()
                            .b(purchase.i())
                            .a();

            billingClient.b(consumeParams, consumeListener);
        } else if (callback != null) {
            callback.onFail();
        }
    }

    private static void onPurchaseHistory(PurchaseHistoryCallback callback, com.android.billingclient.api.h_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
        // Only a non-zero b() calls back, and always with an empty string. When b() is 0, each
        // record is logged and the callback is not called.
        if (billingResult.b() == 0) {
            if (purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty()) {
                for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecords) {
                    LogUtils.logError("purchaseHistoryRecord = " + purchaseHistoryRecord.toString());
                    purchaseHistoryRecord.c();
                }
            }

        } else {
            LogUtils.logError("purchaseHistoryRecord = " + billingResult.b() + billingResult.a());
            callback.onResult("");
        }
    }

    private void onPurchasesUpdated(com.android.billingclient.api.h_2 billingResult, List<Purchase> purchases) {
        // Example: a b() of 0 with a null list skips this branch, is not 1, and so is logged as a
        // failure. None of these branches calls the PayCallback.
        if (billingResult.b() == 0 && purchases != null) {
            LogUtils.logError("google pay success");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == 1) {
            LogUtils.logError("google pay user cancel");
        } else {
            LogUtils.logError("google pay fail code = " + billingResult.b() + " msg = " + billingResult.a());
        }
    }

    private void onAcknowledged(com.android.billingclient.api.h_2 billingResult) {

        // A non-zero b() does nothing here and leaves pendingToken for consumeListener.
        if (billingResult.b() == 0) {
            LogUtils.logError("google pay AcknowledgePurchase success");

            if (callback != null) {
                callback.onSuccess(pendingToken);
            }
            pendingToken = "";
        }
    }

    private void onProductDetails(String id,
                                  String basePlanId,
                                  String offerId,
                                  com.android.billingclient.api.h_2 billingResult,
                                  List<com.android.billingclient.api.p> productDetailsList) {
        // With a b() of 0, each entry whose d() equals id is launched. An empty list calls onFail,
        // but a non-empty list with no match calls nothing.
        if (billingResult.b() == 0) {
            for (com.android.billingclient.api.p productDetails : productDetailsList) {
                if (TextUtils.equals(id, productDetails.d())) {
                    launchFromOffers(productDetails, basePlanId, offerId);
                }
            }
            if (productDetailsList.isEmpty()) {
                callback.onFail();
            }
            LogUtils.logError("google pay productDetailsList =" + productDetailsList.size());
        } else {
            callback.onFail();
            LogUtils.logError("google pay queryProductDetailsAsync fail code = " + billingResult.b() + " msg = " + billingResult.a());
        }
    }

    private void onInAppPurchasesQueried(com.android.billingclient.api.h_2 billingResult, List<Purchase> purchases) {
        // Replayed purchases take the same path as new ones, so they also set ReportUtils fields
        // and may call the current callback.
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    private void onSubsPurchasesQueried(com.android.billingclient.api.h_2 billingResult, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    /**
     * Builds a flow for the product alone, with no offer token; it is used when the product lists
     * no offers.
     */
    private void launchBillingFlow(com.android.billingclient.api.p productDetails) {
        com.android.billingclient.api.g_2.b_2 billingParams =
                com.android.billingclient.api.g_2.b_2.a()
                        .c(productDetails)
                        .a();

        com.android.billingclient.api.g_2 billingFlowParams =
                com.android.billingclient.api.g_2.a()
                        .e(Collections.singletonList(billingParams))
                        .a();

        com.android.billingclient.api.h_2 billingResult = billingClient.g(activity, billingFlowParams);
        // A non-zero launch result goes to onFail. With 0, the outcome arrives later through
        // onPurchasesUpdated.
        if (billingResult.b() != 0) {
            LogUtils.logError("google pay launchBillingFlow fail code = " + billingResult.b() + " msg =" + billingResult.a());
            callback.onFail();
        }
    }

    private void launchBillingFlowWithOffer(com.android.billingclient.api.p productDetails, String token) {
        com.android.billingclient.api.g_2.b_2 billingParams =
                com.android.billingclient.api.g_2.b_2.a()
                        .c(productDetails)
                        .b(token)
                        .a();
        com.android.billingclient.api.g_2 billingFlowParams;
        // An empty oldToken gives a plain flow; otherwise g adds a d_2 value built from oldToken.
        if (TextUtils.isEmpty(oldToken)) {
            billingFlowParams = com.android.billingclient.api.g_2.a()
                    .e(Collections.singletonList(billingParams))
                    .a();
        } else {
            // replace the old subscription identified by oldToken
            billingFlowParams = com.android.billingclient.api.g_2.a()
                    .e(Collections.singletonList(billingParams))
                    .g(com.android.billingclient.api.g_2.d_2.a().b(oldToken).d(5).a())
                    .a();
        }

        com.android.billingclient.api.h_2 billingResult = billingClient.g(activity, billingFlowParams);
        if (billingResult.b() != 0) {
            LogUtils.logError("google pay launchBillingFlow fail code = " + billingResult.b() + " msg =" + billingResult.a());
            callback.onFail();
        }
    }

    private void launchFromOffers(com.android.billingclient.api.p productDetails, String basePlanId, String offerId) {
        List<com.android.billingclient.api.p.e_2> offers = productDetails.f();
        // A null or empty offer list falls back to launchBillingFlow with no token.
        if (offers != null && !offers.isEmpty()) {
            String offerToken = "";
            for (com.android.billingclient.api.p.e_2 offer : offers) {
                // Among offers whose a() equals basePlanId, one whose b() equals a non-empty
                // offerId wins and ends the loop; otherwise the last matching offer's d() is kept.
                // Example: offerId "x" with offers (p,""), (p,"x"), (p,"y") for plan p picks the
                // second. If no a() matches, the empty token is still passed on.
                if (TextUtils.equals(offer.a(), basePlanId)) {
                    if (!TextUtils.isEmpty(offer.b()) && TextUtils.equals(offer.b(), offerId)) {
                        offerToken = offer.d();
                        break;
                    }
                    offerToken = offer.d();
                }
            }

            launchBillingFlowWithOffer(productDetails, offerToken);

        } else {
            launchBillingFlow(productDetails);
        }
    }


    private void queryProductInfo(String type, String id) {
        // Stores only the bare id in ReportUtils.goodsId and queries with an empty base plan id
        // and an empty offer id.
        ReportUtils.goodsId = id;
        queryAndLaunch(type, id, "", "");
    }

    private void queryAndLaunch(String type, String id, String basePlanId, String offerId) {

        com.android.billingclient.api.u_2 queryProductDetailsParams =
                com.android.billingclient.api.u_2.a()
                        .b(
                                Collections.singletonList(
                                        com.android.billingclient.api.u_2.b_2.a()
                                                .b(id)
                                                .c(type)
                                                .a()
                                )
                        )
                        .a();
        // The lambda captures id, basePlanId and offerId so that onProductDetails can match the
        // returned product and pick its offer.
        billingClient.j(queryProductDetailsParams, (billingResult, list) -> onProductDetails(id, basePlanId, offerId, billingResult, list));
    }


    public com.android.billingclient.api.j consumeListener = new com.android.billingclient.api.j() {
        @Override
        public void i(com.android.billingclient.api.h_2 result, @NonNull String s) {
            // A non-zero result does nothing. A result of 0 delivers the token and resets it.
            if (result.b() == 0) {
                if (callback != null) {
                    callback.onSuccess(pendingToken);
                }
                pendingToken = "";
            }
        }
    };

    private final com.android.billingclient.api.c_2 acknowledgeListener = billingResult -> onAcknowledged(billingResult);


    public void queryPurchases() {
        // A false f() is only logged, and both queries are still sent, in-app first and then
        // subscriptions, each feeding handlePurchase.
        if (!billingClient.f()) {
            LogUtils.logError("queryPurchases: BillingClient is not ready");
        }
        com.android.billingclient.api.w_2 inAPPParams = com.android.billingclient.api.w_2.a()
                .b("inapp")
                .a();
        billingClient.m(inAPPParams, (billingResult, purchaseList) -> onInAppPurchasesQueried(billingResult, purchaseList));


        com.android.billingclient.api.w_2 subParams = com.android.billingclient.api.w_2.a()
                .b("subs")
                .a();

        billingClient.m(subParams, (billingResult, purchaseList) -> onSubsPurchasesQueried(billingResult, purchaseList));
    }


    public void endConnection() {
        // After this call, pay and payInApp throw until init runs again.
        billingClient.c();
        billingClient = null;
    }

    public void logPurchaseHistory() {
        // Queries subscription history only, and logs each record's fields and product ids when
        // b() is 0 and the list is non-empty.
        com.android.billingclient.api.v_2 queryPurchaseHistoryParams =
                com.android.billingclient.api.v_2.a()
                        .b("subs")
                        .a();
        billingClient.k(queryPurchaseHistoryParams, new com.android.billingclient.api.r_2() {
            @Override
            public void e(@NonNull com.android.billingclient.api.h_2 billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                if (billingResult.b() == 0 && purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty()) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecords) {
                        LogUtils.logError("getPurchaseToken = " + purchaseHistoryRecord.e());
                        LogUtils.logError("getPurchaseTime = " + purchaseHistoryRecord.d());
                        LogUtils.logError("getDeveloperPayload = " + purchaseHistoryRecord.a());
                        LogUtils.logError("getSignature = " + purchaseHistoryRecord.g());

                        LogUtils.logError("purchaseHistoryRecord = " + purchaseHistoryRecord.toString());
                        for (String productId : purchaseHistoryRecord.c()) {
                            LogUtils.logError("product = " + productId);
                        }

                    }
                }

            }
        });
    }


    public void pay(String id, String basePlanId, String offerId, PayCallback callback, String oldToken) {
        // callback and oldToken are stored before the null check, so they are replaced even when
        // the call throws.
        this.callback = callback;
        this.oldToken = oldToken;
        if (billingClient == null) {
            throw new IllegalArgumentException("please init GooglePay!");
        }
        // While not connected, this only starts the connection through q. Nothing here launches
        // the requested product after connectionListener later reports success.
        if (!connected) {
            billingClient.q(connectionListener);
        } else {
            queryAndLaunch("subs", id, basePlanId, offerId);
            // Example: with id "p" and basePlanId "m", an empty offerId gives "p:m" and offerId
            // "o" gives "p:m:o".
            if (TextUtils.isEmpty(offerId)) {
                ReportUtils.goodsId = id + ":" + basePlanId;
            } else {
                ReportUtils.goodsId = id + ":" + basePlanId + ":" + offerId;
            }
        }
    }

    public void queryHistory(PurchaseHistoryCallback callback) {
        com.android.billingclient.api.v_2 queryPurchaseHistoryParams =
                com.android.billingclient.api.v_2.a()
                        .b("subs")
                        .a();
        // The result reaches the callback through onPurchaseHistory.
        billingClient.k(queryPurchaseHistoryParams, (billingResult, purchaseHistoryRecords) -> onPurchaseHistory(callback, billingResult, purchaseHistoryRecords));
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The client is built with purchasesUpdatedListener and connected at once, so
        // queryPurchases runs as soon as the connection succeeds.
        billingClient = com.android.billingclient.api.d_2
                .i(activity)
                .c(purchasesUpdatedListener)
                .b()
                .a();
        billingClient.q(connectionListener);
    }

    public void payInApp(String id, PayCallback callback) {
        this.callback = callback;
        if (billingClient == null) {
            throw new IllegalArgumentException("please init GooglePay!");
        }
        // Follows the same connect-first rule as pay. When connected, it queries the id as an
        // in-app product.
        if (!connected) {
            billingClient.q(connectionListener);
        } else {
            queryProductInfo("inapp", id);
        }

    }

    /**
     * onSuccess receives pendingToken from a listener. onFail comes from a g() other than 1, a
     * failed or empty product query, or a failed launch.
     */
    public interface PayCallback {
        void onSuccess(String token);

        void onFail();
    }

    /**
     * onPurchaseHistory only ever calls onResult with an empty string.
     */
    public interface PurchaseHistoryCallback {
        void onResult(String json);
    }


}
