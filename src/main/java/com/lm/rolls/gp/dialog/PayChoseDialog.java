/*
 * Lets the user pick one of two payment options for a single product and confirm the payment.
 * setGoodsInfo stores the product's name, code and price, shows them, and records the code in
 * ReportUtils. The two option rows toggle payType between 0 and 1 and swap their highlight.
 * Confirming passes a throttle, gathers the order fields, shows a loading indicator and logs an
 * analytics event.
 */
package com.lm.rolls.gp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.LogUtils;
import com.lm.rolls.gp.utils.ReportUtils;
import com.lm.rolls.gp.utils.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayChoseDialog extends Dialog {

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.rl_chose_wx)
    public RelativeLayout rlChoseWX;
    @BindView(R.id.iv_chose_wx)
    public ImageView ivChoseWX;
    @BindView(R.id.rl_chose_ali)
    public RelativeLayout rlChoseAli;
    @BindView(R.id.iv_chose_ali)
    public ImageView ivChoseAli;
    private Activity activity;
    private String goodsName;
    private String goodsCode;
    private int price;
    /**
     * Starts at 0, so choosing option 0 before any other choice returns early and leaves the views
     * as inflated.
     */
    private int payType;

    public PayChoseDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
        activity = context;
    }

    /**
     * Reads the trade number from a nested response object into ReportUtils.orderId. An empty
     * string returns at once, and malformed JSON is logged while leaving orderId unchanged.
     */
    private void parseOrderId(String ret) {
        if (TextUtils.isEmpty(ret)) return;
        try {
            JSONObject json = new JSONObject(ret);
            ReportUtils.orderId = json.getJSONObject("alipay_trade_app_pay_response").getString("trade_no");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("getOrderId error: " + e);
        }
    }

    private static void emptyTask() {
        return;
    }

    private static void postEmptyTask() {
        MyApp.post(() -> emptyTask());
    }

    private void runInBackground(String orderInfo) {
        ThreadPoolUtils.execute(() -> postEmptyTask());
    }

    private void submitOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", goodsCode);
        map.put("goodsName", goodsName);
        // goodsType carries the same code as goodsCode.
        map.put("goodsType", goodsCode);
        map.put("payPrice", price);

        LoadingHelper.showLoadingCancelable(activity, false);
    }

    private void onConfirmPay() {
        // Repeated taps within the throttle window are ignored, so one confirmation does not start
        // several orders.
        if (!AppUtils.passThrottle()) return;
        submitOrder();
        AnalyticsUtils2.logEvent("click_confirm_pay");
    }

    private void selectPayType(int type) {
        // Re-selecting the current option changes nothing.
        if (payType == type) return;
        payType = type;
        // Only 0 selects the first option; any other value selects the second.
        if (payType == 0) {
            rlChoseWX.setBackgroundResource(R.drawable.shape_chose_enable_bg);
            ivChoseWX.setVisibility(View.VISIBLE);

            rlChoseAli.setBackgroundResource(R.drawable.shape_chose_unable_bg);
            ivChoseAli.setVisibility(View.GONE);
        } else {
            rlChoseWX.setBackgroundResource(R.drawable.shape_chose_unable_bg);
            ivChoseWX.setVisibility(View.GONE);

            rlChoseAli.setBackgroundResource(R.drawable.shape_chose_enable_bg);
            ivChoseAli.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_close, R.id.ll_wx, R.id.ll_ali, R.id.tv_confirm_pay})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.ll_wx:
                selectPayType(0);
                break;
            case R.id.ll_ali:
                selectPayType(1);
                break;
            case R.id.tv_confirm_pay:
                onConfirmPay();
                break;
            default:
                break;
        }
    }

    public void setGoodsInfo(String name, int price, String code) {
        goodsName = name;
        goodsCode = code;
        this.price = price;
        tvName.setText(name);
        // The price is in hundredths and is divided as an integer, so 1999 shows as 19 and the
        // remainder is dropped. The views must already be bound, so call this after show().
        tvPrice.setText(String.format(getContext().getString(R.string.pro_lifetime_price), price / 100));
        // Stored globally, so the last product set here is the one reported.
        ReportUtils.goodsId = code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_chose);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

}
