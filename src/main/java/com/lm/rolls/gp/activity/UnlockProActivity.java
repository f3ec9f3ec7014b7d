/*
 * Runs the Pro membership screen: it shows either the purchase offer or the unlocked state, loads
 * the VIP goods list from the server, and runs the purchase flow. Tapping a good only selects it
 * through selectGood. The purchase button calls goPay, which requires login, creates a server
 * order through googlePay, then starts the purchase through EventManager with mPayListener. On
 * success, googlePayNotify reports the token and order code, and posts a PayResultEvent that this
 * activity receives to refresh its views. The fields mCurGoodBean, mProductId and mOutCode carry
 * state between these asynchronous steps, so each step relies on the one before having set them.
 */
package com.lm.rolls.gp.activity;

import event.EventBus;
import event.LoginEvent;
import event.PayResultEvent;
import event.VipStateEvent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.CollectionAdapter;
import com.lm.rolls.gp.adapter.CommentAdapter;
import com.lm.rolls.gp.adapter.GoodAdapter;
import com.lm.rolls.gp.adapter.ProRightsRecyclerAdapter;
import com.lm.rolls.gp.adapter.ProStarsAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.camera.StarRatingbar;
import com.lm.rolls.gp.dialog.InvitationPopup;
import com.lm.rolls.gp.entity.ProStarsBean;
import com.lm.rolls.gp.network.ApiRequests;
import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.entity.GoodEntity;
import com.lm.rolls.gp.network.entity.GoodEntity.GoodBean;
import com.lm.rolls.gp.network.entity.GooglePayEntity;
import com.lm.rolls.gp.network.entity.GooglePayNotifyEntity;
import com.lm.rolls.gp.network.entity.KeyValueEntity;
import com.lm.rolls.gp.utils.AgreementLauncher;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.EventManager;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.PayReporter;
import com.lm.rolls.gp.utils.ProStarsRepository;
import com.lm.rolls.gp.utils.ShareUtils;
import com.lm.rolls.gp.utils.ToastUtils;
import com.lm.rolls.gp.utils.UserSession;
import com.lm.rolls.gp.widget.CommentRecycleView;
import com.lm.rolls.gp.widget.ListViewOnScrollView;
import com.lm.rolls.gp.widget.VipLimitTimeDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnlockProActivity extends BaseActivity {
    @BindView(R.id.listViewRights)
    public RecyclerView mRightsView;

    @BindView(R.id.listViewStars)
    public ListViewOnScrollView mStarsListView;

    @BindView(R.id.star)
    public StarRatingbar mStar;

    @BindView(R.id.proRecyclerView)
    public RecyclerView mProRecyclerView;

    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;

    @BindView(R.id.ll_top_more)
    public LinearLayout mTopMore;

    @BindView(R.id.rl_invite_friends)
    public RelativeLayout mInviteFriendsRL;

    @BindView(R.id.tv_pro_desc)
    public TextView mProDescTV;

    @BindView(R.id.ll_unlocked_layout)
    public LinearLayout mUnlockedLayoutLL;

    @BindView(R.id.iv_more)
    public ImageView mMoreIV;

    @BindView(R.id.go_purchase)
    public TextView mPurchase;

    @BindView(R.id.tv_purchase)
    public TextView mPurchaseDesc;

    @BindView(R.id.recyclerViewcomment)
    public CommentRecycleView mCommentView;

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    @BindView(R.id.tv_invite_title)
    public TextView mInviteTitleTV;

    @BindView(R.id.tv_invite_desc)
    public TextView mInviteDescTV;

    @BindView(R.id.vipLimitTimeDialogView)
    public VipLimitTimeDialogView mBackVipLimitTimeDialogView;

    @BindView(R.id.privacy_policy)
    public TextView mPrivacyPolicy;

    @BindView(R.id.user_agreement)
    public TextView mUserAgree;

    @BindView(R.id.tv_userName)
    public TextView mUserName;

    /**
     * Set to this activity in onCreate; goPay uses it as the context for opening the login screen.
     */
    private Activity mActivity;

    private GoodAdapter mGoodAdapter;
    /**
     * Shared with GoodAdapter through its constructor, so filling it and notifying the adapter
     * updates the list; onClickLimitTimeVip also scans it for the top good.
     */
    private final List<GoodBean> mGoodList = new ArrayList<>();

    /**
     * Selected good, null until the user taps one; goPay and googlePay do nothing past the login
     * check while it is null.
     */
    private GoodEntity.GoodBean mCurGoodBean;

    /**
     * Copied from the selected good; goPay splits it to build the purchase call, and
     * googlePayNotify sends it as productId.
     */
    private String mProductId;

    /**
     * Read in onCreate; when it is null or its countdown is not positive, back presses are never
     * intercepted for the time-limited offer.
     */
    private KeyValueEntity.PopupBean mPopupBean;

    private InvitationPopup mInvitationRecordPopupWindow;
    /**
     * Order code returned by createPayOrder, stored before the purchase starts so mPayListener can
     * send it to the server along with the purchase token.
     */
    private String mOutCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_pro);
        // Binding must follow setContentView so the annotated views exist before initUI and the
        // adapters touch them.
        ButterKnife.bind(this);

        setTitleBarMarginTop(mTitleBarView);
        mActivity = this;
        initUI();
        // Creates mGoodAdapter, which the goods response handler started from initData relies on.
        initRecyclerView();
        initData();
        initRxBus();
        AnalyticsUtils2.logEvent("click_unlock");

        // Read after the UI is built; only onKeyDown and onClickBack consult it.
        mPopupBean = OnlineParams.getPopupData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in initRecyclerView, so it is released only if that step ran.
        if (mGoodAdapter != null) {
            mGoodAdapter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the offer dialog is already showing, back hides it and the key still goes on to
            // default handling.
            if (mBackVipLimitTimeDialogView.getVisibility() == View.VISIBLE) {
                mBackVipLimitTimeDialogView.hide();
                return super.onKeyDown(keyCode, event);
            }

            // Intercepts back at most once per MyApp flag, because showVipLimitTimeDialog sets
            // that flag; returning true consumes the key so the screen stays open.
            if (!MyApp.mIsShowedBackVipLimitTimeDialogView && mPopupBean!= null && mPopupBean.countdown > 0 && !AppUtils.isProUser()) {
                showVipLimitTimeDialog();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passed to both purchase calls in goPay; on success it reports the payment and notifies the
     * server with the token and mOutCode, while failure is ignored.
     */
    private final EventManager.PayCallback mPayListener = new EventManager.PayCallback() {
        @Override
        public void onSuccess(String token) {
            PayReporter.reportPaymentInBackground();
            googlePayNotify(token, mOutCode);
        }

        @Override
        public void onFail() {
        }
    };


    private void initData() {
        ProRightsRecyclerAdapter rightsRecyclerAdapter = new ProRightsRecyclerAdapter();

        // Two-column grid with vertical scrolling turned off, so the rights list does not scroll
        // on its own inside the page.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRightsView.setLayoutManager(gridLayoutManager);
        mRightsView.setAdapter(rightsRecyclerAdapter);

        CollectionAdapter<ProStarsBean> proStarsBeanCollectionAdapter = new ProStarsAdapter();
        proStarsBeanCollectionAdapter.replaceAll(ProStarsRepository.getProStars());
        mStarsListView.setAdapter(proStarsBeanCollectionAdapter);

        mStar.setClickable(true);

        CommentAdapter adapter = new CommentAdapter();
        // Comments are laid out in two rows that scroll horizontally; start is called only after
        // the layout manager and adapter are attached.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.HORIZONTAL
        );

        mCommentView.setLayoutManager(layoutManager);
        mCommentView.setAdapter(adapter);
        mCommentView.start();


        // The goods load runs last and asynchronously; its result lands in mGoodList.
        requestGoodData();
    }

    private void initRecyclerView() {
        final LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);

        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mGoodAdapter = new GoodAdapter(this, mGoodList);
        // An adapter tap only selects a good; payment starts from the separate purchase button.
        mGoodAdapter.setPayListener(this::selectGood);
        mProRecyclerView.setAdapter(mGoodAdapter);
    }

    private void initRxBus() {
        // All three subscriptions are kept in mSubList. Payment results, VIP changes and logins
        // each lead back to initUI, so the screen reflects the latest user state.
        mSubList.add(EventBus.getInstance().toObservable(
                PayResultEvent.class
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onPayResult));

        mSubList.add(EventBus.getInstance().toObservable(
                VipStateEvent.class
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(vipStateEvent -> onVipStateChange()));

        mSubList.add(EventBus.getInstance().toObservable(
                LoginEvent.class
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(loginEvent -> {
            initUI();
        }));


    }

    /**
     * Safe to run repeatedly: each call sets text and visibility from the current Pro, marketing
     * and login state.
     */
    private void initUI() {

        mTitleNameTV.setText("PRO");
        mTitleNameTV.setVisibility(View.VISIBLE);

        // Pro users see the unlocked layout, and the goods list, purchase button and purchase
        // description are hidden; everyone else sees the reverse.
        if (AppUtils.isProUser()) {
            mProDescTV.setText(R.string.pro_unlocked_tip);
            mUnlockedLayoutLL.setVisibility(View.VISIBLE);
            mProRecyclerView.setVisibility(View.GONE);
            mPurchase.setVisibility(View.GONE);
            mPurchaseDesc.setVisibility(View.GONE);

        } else {
            mProDescTV.setText(R.string.unlock_pro_desc);
            mUnlockedLayoutLL.setVisibility(View.GONE);
            mProRecyclerView.setVisibility(View.VISIBLE);
            mPurchase.setVisibility(View.VISIBLE);
            mPurchaseDesc.setVisibility(View.VISIBLE);
        }

        // The invite card shows only when marketing is enabled and both title and description are
        // non-empty. Otherwise the card and the top "more" entry are hidden; in the shown case,
        // mTopMore's visibility is left as it was.
        if (OnlineParams.isEnableMarketing()) {
            final String title = OnlineParams.getInviteTitle();
            final String desc = OnlineParams.getInviteDesc();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                mInviteFriendsRL.setVisibility(View.VISIBLE);
                mInviteTitleTV.setText(title);
                mInviteDescTV.setText(desc);
            } else {
                mInviteFriendsRL.setVisibility(View.GONE);
                mTopMore.setVisibility(View.GONE);
            }
        } else {
            mInviteFriendsRL.setVisibility(View.GONE);
            mTopMore.setVisibility(View.GONE);
        }

        String userName = UserSession.isLoggedIn() ? UserSession.getNickname() : getString(R.string.default_name);
        mUserName.setText(userName);
    }

    private void requestGoodData() {
        Map<String, Object> map = new HashMap<>();
        // The request body is built from this single field by ApiRequests.buildPayloadA.
        map.put("goodsModule", "vip");

        RequestBody payload = ApiRequests.buildPayloadA(map);

        ApiClient
                .getOvsApiA()
                .queryGoods(payload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodEntity -> {
                    // A busCode of "0" means success. Items are appended rather than replaced, and
                    // a null list leaves the adapter unchanged. Other codes show the server
                    // message, and transport errors show the no-network tip.
                    if (TextUtils.equals("0", goodEntity.busCode)) {
                        if (goodEntity.list != null) {
                            mGoodList.addAll(goodEntity.list);
                            mGoodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(goodEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNoNetworkTip();
                });
    }

    /**
     * Continuation for googlePay, invoked only with an order whose busCode is "0"; goPay uses it
     * to start the actual purchase.
     */
    public interface GooglePayCallback {
        void onGooglePayVerified(GooglePayEntity entity);
    }

    /**
     * Google支付下单
     */
    private void googlePay(GooglePayCallback callback) {
        // Does nothing when no good is selected; only the goods code is sent to create the order.
        if (mCurGoodBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("goodsCode", mCurGoodBean.goodsCode);

            RequestBody payload = ApiRequests.buildPayloadA(map);
            ApiClient
                    .getOvsApiA()
                    .createPayOrder(payload)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (TextUtils.equals("0", entity.busCode)) {
                            callback.onGooglePayVerified(entity);
                        } else {
                            ToastUtils.showToast(entity.busMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showNoNetworkTip();
                    });
        }
    }

    /**
     * Google支付上报
     */
    private void googlePayNotify(String token, String outCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("outCode", outCode);
        map.put("token", token);
        map.put("productId", mProductId);
        // The notify request carries the order code, purchase token and product id, with type
        // fixed to "buy".
        map.put("type", "buy");

        RequestBody payload = ApiRequests.buildPayloadA(map);
        ApiClient
                .getOvsApiA()
                .notifyPayment(payload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // On success the current good is marked VIP. The PayResultEvent with type
                        // 3 and code "0" is the exact shape that onPayResult acts on, so this
                        // activity refreshes itself through the bus.
                        mCurGoodBean.setVip();
                        EventBus.getInstance().post(new PayResultEvent(3, "0", false, ""));
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNoNetworkTip();
                });
    }

    /**
     * 点击商品
     */
    private void selectGood(final GoodBean goodBean) {
        // Records the selection for goPay and updates the purchase description.
        mCurGoodBean = goodBean;
        mProductId = goodBean.productId;
        if (mCurGoodBean.isTrial == 1) {
            // For a trial, the text gets the trial days and the price with a "$" prefix, for
            // example price 9.99 becomes "$9.99".
            mPurchaseDesc.setText(String.format(getString(R.string.purchase_detail_trial), goodBean.trialDay, String.format("$%s", goodBean.getPrice())));
            mPurchaseDesc.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals("subs", goodBean.productType)) {
                // A subscription without a trial shows its price and goods name.
                mPurchaseDesc.setText(String.format(getString(R.string.purchase_detail), goodBean.getPrice(), goodBean.goodsName));
                mPurchaseDesc.setVisibility(View.VISIBLE);
            } else {
                // Other goods hide the description but keep its space, because INVISIBLE is used
                // rather than GONE.
                mPurchaseDesc.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void goPay(final GoodBean goodBean) {
        // Login is checked before the null check, so a logged-out user is sent to login even when
        // nothing is selected.
        if (!UserSession.isLoggedIn()) {
            //未登录
            BaseActivity.start(mActivity, LoginActivity.class);
            return;
        }
        if (goodBean == null) {
            return;
        }

        mCurGoodBean = goodBean;
        mProductId = goodBean.productId;
        if (TextUtils.equals(goodBean.productType, "subs")) {
            googlePay(entity -> {
                // The product id is split on ":". For example, "a:b" calls pay("a", "b", "") and
                // "a:b:c" passes all three parts; any other part count starts no purchase. The
                // order's oldToken is passed along in both calls.
                String[] productIds = mProductId.split(":");
                mOutCode = entity.outCode;

                if (productIds.length == 0) {
                    return;
                }
                if (productIds.length == 2) {
                    EventManager.getInstance().pay(productIds[0], productIds[1], "", mPayListener, entity.oldToken);
                } else if (productIds.length == 3) {
                    EventManager.getInstance().pay(productIds[0], productIds[1], productIds[2], mPayListener, entity.oldToken);
                }
            });
        } else {
            googlePay(entity -> {
                        mOutCode = entity.outCode;
                        // Non-subscription goods pass the whole product id unsplit to payInApp.
                        EventManager.getInstance().payInApp(mProductId, mPayListener);
                    }
            );
        }
    }

    private void showMoreDialog() {
        if (AppUtils.passThrottle()) {
            // 防止快速重复点击
            if (mInvitationRecordPopupWindow == null) {
                // The popup is created on first use and reused afterwards, anchored to the more
                // icon.
                mInvitationRecordPopupWindow = new InvitationPopup(UnlockProActivity.this);
            }
            mInvitationRecordPopupWindow.showAtAnchor(mMoreIV);
        }
    }

    private void showShareDialog() {
        if (AppUtils.passThrottle()) {
            // 防止快速重复点击
            ShareUtils.share(this);
        }
    }

    @OnClick({R.id.rl_login_view, R.id.go_purchase, R.id.rl_back, R.id.ll_top_more, R.id.rl_invite_friends, R.id.privacy_policy, R.id.user_agreement,
            R.id.tv_title_right})
    public void OnClickView(final View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onClickBack();
                break;
            case R.id.tv_title_right:
                // Asks EventManager to query existing purchases; the result is handled outside
                // this activity.
                EventManager.getInstance().queryPurchases();
                break;
            case R.id.go_purchase:
                // Uses whatever good was last selected, which may still be null.
                goPay(mCurGoodBean);
                break;
            case R.id.ll_top_more:
                showMoreDialog();
                break;
            case R.id.rl_invite_friends:
                showShareDialog();
                break;
            case R.id.rl_login_view:
                // Opens login only for logged-out users; a tap while logged in does nothing.
                if (!UserSession.isLoggedIn()) {
                    //未登录
                    BaseActivity.start(this, LoginActivity.class);
                }
                break;
            case R.id.privacy_policy:
                AgreementLauncher.openAgreement(this, AgreementLauncher.AgreementType.privacy_policy);
                break;
            case R.id.user_agreement:
                AgreementLauncher.openAgreement(this, AgreementLauncher.AgreementType.user_agreement);
                break;
        }
    }

    private void onClickBack() {
        // Uses the same once-only condition as the back key: it either shows the offer dialog or
        // closes the screen.
        if (!MyApp.mIsShowedBackVipLimitTimeDialogView && mPopupBean!= null && mPopupBean.countdown > 0 && !AppUtils.isProUser()) {
            showVipLimitTimeDialog();
        } else {
            finish();
        }
    }

    private void onClickLimitTimeVip() {
        // Pays for the last good with isTop equal to 1, because the loop does not stop at a match.
        // For example, in [A(top), B, C(top)], C is chosen. An empty list or no top good does
        // nothing, and login is still required through goPay.
        if (mGoodList != null && mGoodList.size() > 0) {
            GoodBean topGoodModel = null;
            for (GoodBean goodModel : mGoodList) {
                if (goodModel.isTop == 1) {//获取置顶的商品
                    topGoodModel = goodModel;
                }
            }

            if (topGoodModel != null) {
                goPay(topGoodModel);
            }
        }
    }

    private void onPayResult(PayResultEvent payResultEvent) {
        // Only type 3 with code "0" is handled, which googlePayNotify posts. The VipStateEvent
        // posted here also reaches onVipStateChange, so initUI runs a second time.
        if (payResultEvent.type == 3 && TextUtils.equals("0", payResultEvent.code)) {
            initUI();
            EventBus.getInstance().post(new VipStateEvent());
        }
    }

    private void onVipStateChange() {
        initUI();
    }

    private void showVipLimitTimeDialog() {
        // The flag is set before the dialog is configured, so later back presses pass through to
        // finish the screen.
        MyApp.mIsShowedBackVipLimitTimeDialogView = true;
        mBackVipLimitTimeDialogView.setData(true);

        mBackVipLimitTimeDialogView.setOnButtonClickListener(new VipLimitTimeDialogView.OnButtonClickListener() {
            @Override
            public void onCloseClick() {
                // Closing the offer hides the dialog and finishes the activity.
                mBackVipLimitTimeDialogView.hideDialog(true);
                finish();
            }

            @Override
            public void onBuyClick() {
                // Buying from the offer hides the dialog and pays for the top good, leaving the
                // activity open.
                mBackVipLimitTimeDialogView.hideDialog(true);
                onClickLimitTimeVip();
            }
        });
    }
}
