/*
 * Shows a promotional popup image and opens its configured link when the image is tapped. onCreate
 * inflates the layout, binds the views and calls showActiveImage, which records when and which
 * popup was shown, then loads the image with Glide into a custom target. That target sizes the
 * ImageView to the screen width while keeping the image's aspect ratio. onStart closes the dialog
 * whenever OnlineParams has no popup entry, and both clicks go through onClickView.
 */
package com.lm.rolls.gp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.KeyValueEntity;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.JumpUtils;
import com.lm.rolls.gp.utils.OnlineParams;

public class ImportActiveDialog extends Dialog {

    @BindView(R.id.iv_img)
    public ImageView mImgIV;

    public ImportActiveDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
    }

    private void showActiveImage() {
        // A null entry means no popup is configured, so nothing is recorded and nothing loads;
        // onStart then dismisses the dialog.
        KeyValueEntity.JumpLocBean.JumpListBean bean = OnlineParams.getActivePopupJump();
        if (bean == null) return;
        // The show time and popup id are stored before the image loads, so a failed load still
        // counts as a shown popup.
        CameraPrefs.putValue("last_show_import_active_time", System.currentTimeMillis());
        CameraPrefs.putValue("last_show_popup_id", bean.jumpId);
        Glide.with(getContext()).asBitmap().load(bean.img).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A recycled or zero-sized bitmap cannot be shown or scaled, so the dialog closes
                // instead of showing an empty frame.
                if (resource == null || resource.isRecycled()) {
                    dismiss();
                    return;
                }

                int imageW = resource.getWidth();
                int imageH = resource.getHeight();

                if (imageW == 0 || imageH == 0) {
                    dismiss();
                    return;
                }

                // The width is the screen minus 100dp. For example, a 1080px screen at density 3
                // gives 1080 - 300 = 780px, and a 600x900 image then gets a height of 780 * 1.5 =
                // 1170px.
                int dialogW = DeviceUtils.getScreenWidth() - DensityUtils.dp2px(100.0F);
                mImgIV.getLayoutParams().width = dialogW;
                mImgIV.getLayoutParams().height = (int) (dialogW * (imageH * 1.0f / imageW));

                mImgIV.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismiss();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Drops the bitmap when Glide clears the target, so the view keeps no reference to
                // a released resource.
                mImgIV.setImageDrawable(null);
            }
        });
    }

    private void onImageClicked() {
        // The jump entry is read again at click time rather than reused from showActiveImage.
        JumpUtils.openLink(getContext(), OnlineParams.getActivePopupJump());
        dismiss();
        AnalyticsUtils2.logEvent("click_import_active");
    }

    @OnClick({R.id.iv_img, R.id.ll_close})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.iv_img:
                onImageClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_import_active);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        showActiveImage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This also covers a config that is cleared between creation and start.
        if (OnlineParams.getActivePopupJump() == null) {
            dismiss();
        }
    }

}
