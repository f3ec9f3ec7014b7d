/*
 * Offers a way to unlock one film reel, chosen by the filter's unlockType. bindFilter stores the
 * filter and fills in the reel name, image, unlock description and button label. Pressing unlock
 * goes through performUnlockAction, which routes to the setup screen, the Pro purchase screen, a
 * share flow or a store feedback flow. The share and feedback flows set a preference flag and post
 * WatermarkChangedEvent only when their helper returns 0, and only then dismiss.
 */
package com.lm.rolls.gp.dialog;

import event.EventBus;
import event.WatermarkChangedEvent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.activity.SetupActivity;
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.ShareUtils2;

import permission.PermissionHelper;

public class ReelUnlockDialog extends Dialog {

    @BindView(R.id.tv_unlock_name)
    public TextView mUnlockNameTV;
    @BindView(R.id.tv_unlock_type)
    public TextView mUnlockTypeTV;
    @BindView(R.id.iv_img)
    public ImageView mImgIV;
    @BindView(R.id.tv_unlock)
    public TextView mUnlockTV;
    /**
     * Set only by bindFilter; the unlock button reads filter.unlockType, so bindFilter must run
     * before it is tapped.
     */
    private HomeFilterBean filter;
    /**
     * Kept for starting activities and, in the share flow, cast to Activity, so that path needs an
     * Activity context.
     */
    private Context context;

    public ReelUnlockDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ReelUnlockDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ReelUnlockDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void unlockBySetup() {
        if (!AppUtils.passThrottle()) return;
        context.startActivity(new Intent(context, SetupActivity.class));
        dismiss();
    }

    /**
     * The unlock flag is written only when opening the store returns 0; on any other result the
     * dialog stays open and nothing changes.
     */
    private void unlockByFeedback() {
        if (!AppUtils.passThrottle()) return;
        int ret = AppUtils.openAppStore(context);
        if (ret == 0) {
            CameraPrefs.putValue("is_feedback_lock", Boolean.TRUE);
            // Subscribers learn that a lock state changed and can refresh.
            EventBus.getInstance().post(new WatermarkChangedEvent());
            dismiss();
        }
    }

    private void unlockByShare() {
        if (!AppUtils.passThrottle()) return;
        // Android 13 and later use the media-image permission; older versions ask for external
        // storage read and write.
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};

        PermissionHelper.requestPermissions((Activity) context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // This unlocks only when shareAppLink returns 0. Otherwise the dialog stays open.
                int ret = ShareUtils2.shareAppLink(context);
                if (ret == 0) {
                    CameraPrefs.putValue("is_share_lock", Boolean.TRUE);
                    EventBus.getInstance().post(new WatermarkChangedEvent());
                    dismiss();
                }
            }

            @Override
            public void onDenied() {
                // On denial the app settings open and the dialog stays up, so the user can retry
                // after granting.
                PermissionHelper.openSettings((Activity) context);
            }
        }, perms);

    }

    private void unlockByPro() {
        if (!AppUtils.passThrottle()) return;
        // Dismisses before launching, and launches with getContext() instead of the stored
        // context.
        dismiss();
        getContext().startActivity(new Intent(getContext(), UnlockProActivity.class));
    }

    /**
     * Types 2, 4 and 5 have their own flows, and 3 and 6 to 13 all lead to Pro. Any other value
     * does nothing and leaves the dialog open.
     */
    private void performUnlockAction() {
        switch (filter.unlockType) {
            case 2:
                unlockBySetup();
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                unlockByPro();
                break;
            case 4:
                unlockByShare();
                break;
            case 5:
                unlockByFeedback();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_unlock})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_unlock:
                performUnlockAction();
                break;
            default:
                break;
        }
    }

    /**
     * The views must be bound first, so call this after show().
     */
    @SuppressLint("StringFormatInvalid")
    public void bindFilter(HomeFilterBean ft) {
        filter = ft;
        String nameTxt = getContext().getString(R.string.unlock) + " " + ft.reelModel;
        mUnlockNameTV.setText(nameTxt);
        int photoCount = CameraPrefs.getInt("shoot_photo_count");
        String photoTipTxt = getContext().getString(R.string.currently_taken_film);

        // reelId and unlockTypeId are used as resource ids.
        mImgIV.setImageResource(ft.reelId);

        String unlockType = getContext().getString(ft.unlockTypeId);
        // Default label, kept for every type that the switch below does not relabel.
        String unlockName = getContext().getString(R.string.join_pro_and_unlock_now);
        switch (ft.unlockType) {
            case 2:
                unlockName = getContext().getString(R.string.to_open);
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // Appends the current shot count on a new line. For example, type 6 with 5 photos
                // gives the type text, then the tip formatted with 5. Type 13 also leads to Pro
                // but gets no count line.
                unlockType += "\n" + String.format(photoTipTxt, photoCount);
                break;
            case 4:
                unlockName = getContext().getString(R.string.share);
                break;
            case 5:
                unlockName = getContext().getString(R.string.to_feedback);
                break;
            default:
                break;
        }
        mUnlockTypeTV.setText(unlockType);
        mUnlockTV.setText(unlockName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reel_unlock);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With BOTTOM gravity, the dialog sits 60dp above the bottom edge.
        params.y = DensityUtils.dp2px(60.0F);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.shape_radius_10_white_bg);
    }
}
