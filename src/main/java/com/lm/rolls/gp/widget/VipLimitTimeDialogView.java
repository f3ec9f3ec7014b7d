/*
 * Shows a limited-time offer banner: a remotely configured image with hour, minute and second
 * counters, a buy button laid over it and a close control. show or setData reads the popup
 * settings from OnlineParams and loads the image with Glide. It then scales the configured overlay
 * positions from the image's own pixels to its displayed width, styles the counters, starts the
 * countdown and plays the show animation. The countdown runnable reposts itself through MyApp
 * every second until the countdown is negative, an error occurs, hideDialog runs or the view is
 * detached. Clicks are only forwarded to the registered OnButtonClickListener.
 */
package com.lm.rolls.gp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.KeyValueEntity;
import com.lm.rolls.gp.utils.DateUtils;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.LogUtils;
import com.lm.rolls.gp.utils.OnlineParams;

public class VipLimitTimeDialogView extends LinearLayout {

    private LinearLayout rootLayout;
    private ImageView imageView;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView buyButton;
    private LinearLayout closeLayout;

    private Context context;
    /**
     * Set by setData and read by later steps, including each countdown tick and the Glide
     * callback, so it is null until data has been requested.
     */
    private KeyValueEntity.PopupBean popupBean;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onBuyClick();

        void onCloseClick();
    }

    public VipLimitTimeDialogView(Context context) {
        this(context, null);
    }

    public VipLimitTimeDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLimitTimeDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.unlock_pro_dialog_vip_limited_time, null);
        // -1 is MATCH_PARENT for both width and height. The banner starts GONE, and only setData
        // makes it visible.
        addView(view, -1, -1);

        rootLayout = view.findViewById(R.id.ll_root);
        imageView = view.findViewById(R.id.iv_img);
        hourText = view.findViewById(R.id.tv_hour);
        minuteText = view.findViewById(R.id.tv_minute);
        secondText = view.findViewById(R.id.tv_second);
        buyButton = view.findViewById(R.id.tv_buy);
        closeLayout = view.findViewById(R.id.ll_close);

        buyButton.setOnClickListener(this::onBuyClicked);
        closeLayout.setOnClickListener(this::onCloseClicked);

        setVisibility(View.GONE);
    }

    private void onBuyClicked(View v) {
        if (listener != null)
            listener.onBuyClick();
    }

    private void onCloseClicked(View v) {
       if (listener != null)
            listener.onCloseClick();
    }

    /**
     * Text size is in sp, the TextView default unit. An unparsable color string throws, and
     * because the loop sits inside the try, the remaining views keep their old style.
     */
    private void setTextSizeColor(TextView... views) {
        if (views == null) return;
        try {
            for (TextView view : views) {
                view.setTextSize(popupBean.timePos.fontSize);
                view.setTextColor(Color.parseColor(popupBean.timePos.fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setScaledPosition(TextView targetView,
                                   int srcImgWidth, int srcImgHeight,
                                   int destImgWidth, int destImgHeight,
                                   KeyValueEntity.ButtonPos buttonPos) {
        try {
            MarginLayoutParams marginParams = (MarginLayoutParams) targetView.getLayoutParams();
            // Each value is scaled by the ratio of displayed size to source size, and the 1f
            // forces float division. For example, x 150 on a 750 px wide image shown 1000 px wide
            // gives a left margin of 200. Layout params that are not margin params, or a missing
            // position, land in the catch and are only logged.
            marginParams.leftMargin = (int) (buttonPos.x * 1f / srcImgWidth * destImgWidth);
            marginParams.topMargin = (int) (buttonPos.y * 1f / srcImgHeight * destImgHeight);
            marginParams.width = (int) (buttonPos.w * 1f / srcImgWidth * destImgWidth);
            marginParams.height = (int) (buttonPos.h * 1f / srcImgHeight * destImgHeight);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("setHourMinuteSecondParams error= " + e);
        }
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    private void updateCountdown() {
        try {
            // A countdown of 0 still shows 00:00:00 and schedules another tick. Only a negative
            // value hides the banner, with its animation.
            if (popupBean.countdown >= 0) {
                // Each part is zero-padded to two digits, so 7 shows as 07, and any part that is 0
                // or below shows as 00.
                int h = DateUtils.getHours(popupBean.countdown);
                if (h > 0) {
                    String hourStr = h + "";
                    if (h < 10) hourStr = "0" + hourStr;

                    hourText.setText(hourStr);
                } else {
                    hourText.setText("00");
                }
                int m = DateUtils.getMinutes(popupBean.countdown);
                if (m > 0) {
                    String minuteStr = m + "";
                    if (m < 10) minuteStr = "0" + minuteStr;

                    minuteText.setText(minuteStr);
                } else {
                    minuteText.setText("00");
                }
                int s = DateUtils.getSeconds(popupBean.countdown);
                if (s > 0) {
                    String secondStr = s + "";
                    if (s < 10) secondStr = "0" + secondStr;

                    secondText.setText(secondStr);
                } else {
                    secondText.setText("00");
                }
                // The runnable reposts itself every second. hideDialog and a detach remove it.
                MyApp.postDelay(countdownRunnable, 1000);
            } else {
                hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a null popupBean, no new tick is posted, so the countdown
            // stops and the banner hides with its animation.
            hide();
        }
    }

    /**
     * A screen destroyed while the banner shows takes the countdown with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyApp.remove(countdownRunnable);
    }

    private void showAnimation() {
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.vip_limit_time_dialog_show_anim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close control becomes visible only after the show animation has finished.
                closeLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rootLayout.startAnimation(showAnim);
    }

    public void hide(){
        hideDialog(false);
    }

    /**
     * true hides at once. false plays the hide animation and sets GONE only when it ends, so the
     * view stays visible while animating. Both remove the pending countdown tick immediately.
     */
    public void hideDialog(boolean isHideAtOnce) {
        if (isHideAtOnce) {
            setVisibility(GONE);

        } else {
            Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.vip_limit_time_dialog_hide_anim);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootLayout.startAnimation(hideAnim);
        }
        MyApp.remove(countdownRunnable);
    }

    public void setData(boolean isSecondLevel) {
        try {
            // The banner is made visible before the image arrives. A load failure, a recycled
            // bitmap or an exception hides it again without animation.
            setVisibility(VISIBLE);
            popupBean = OnlineParams.getPopupData();
            String imgVal = popupBean.img;
            if (isSecondLevel)
                imgVal = popupBean.proImg;

            Glide.with(context)
                    .asBitmap()
                    .load(imgVal)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource == null || resource.isRecycled()) {
                                hideDialog(true);

                            } else {
                                int srcImgWidth = resource.getWidth();
                                int srcImgHeight = resource.getHeight();
                                if (srcImgWidth == 0) {
                                    hide();
                                    return;
                                }
                                // The banner spans the screen width minus 40 dp. When isPad is
                                // true, it spans the width minus 80 dp, with 40 dp margins on each
                                // side of the root layout.
                                int destImgWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(40f);
                                if (DeviceUtils.isPad()) {
                                    destImgWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(80f);
                                    MarginLayoutParams l = (MarginLayoutParams) rootLayout.getLayoutParams();
                                    l.leftMargin = l.rightMargin = DensityUtils.dpToPx(40f);
                                }

                                // Height keeps the image's aspect ratio, so a 750x1000 source
                                // shown 1000 px wide gets 1333 px. The zero-width check above
                                // returns before this divides by the width.
                                int destImgHeight = (int) (destImgWidth * (1f * srcImgHeight / srcImgWidth));

                                setScaledPosition(hourText, srcImgWidth, srcImgHeight, destImgWidth, destImgHeight, popupBean.timePos.hour);
                                setScaledPosition(minuteText, srcImgWidth, srcImgHeight, destImgWidth, destImgHeight, popupBean.timePos.minute);
                                setScaledPosition(secondText, srcImgWidth, srcImgHeight, destImgWidth, destImgHeight, popupBean.timePos.second);
                                setScaledPosition(buyButton, srcImgWidth, srcImgHeight, destImgWidth, destImgHeight, popupBean.btnPos);
                                setTextSizeColor(hourText, minuteText, secondText);

                                buyButton.setText(popupBean.btnText);

                                imageView.setImageBitmap(resource);
                                // The first tick runs immediately and schedules the following
                                // ones.
                                updateCountdown();// 更新倒计时

                                showAnimation();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            hideDialog(true);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Glide calls this when the target is cleared, so a bitmap it may
                            // reuse is no longer shown.
                            imageView.setImageDrawable(null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideDialog(true);
        }
    }

    /**
     * Only one listener is held: a later call replaces it, and null stops forwarding clicks.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always uses the regular image; setData(true) selects proImg instead.
     */
    public void show() {
        setData(false);
    }
}
