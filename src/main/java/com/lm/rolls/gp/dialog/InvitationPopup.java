/*
 * Small dropdown menu with two entries, each of which closes the popup and starts its own activity
 * from the stored context. The popup is built in the constructor, so showAtAnchor can be called
 * right away; placement differs by Android version.
 */
package com.lm.rolls.gp.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.activity.InvitationRecordActivity;
import com.lm.rolls.gp.activity.PermissionDescActivity;
import com.lm.rolls.gp.utils.DensityUtils;

/**
 * 邀请popup
 */
public class InvitationPopup {
    private Context context;
    private PopupWindow popupWindow;

    public InvitationPopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_invitation_record, null, false);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 0x00000000为透明状态，也可换成Color.Transparent
        // popupWindow View点击事件
        popupView.findViewById(R.id.ll_invitation_record).setOnClickListener(this::onRecordClick);
        popupView.findViewById(R.id.ll_permission_desc).setOnClickListener(this::onPermissionClick);
    }

    private void onRecordClick(View view) {
        dismissPopup();
        context.startActivity(new Intent(context, InvitationRecordActivity.class));
    }

    private void onPermissionClick(View view) {
        dismissPopup();
        context.startActivity(new Intent(context, PermissionDescActivity.class));
    }

    /**
     * 关闭popup
     */
    public void dismissPopup() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示在点击View的下方
     */
    public void showAtAnchor(View dropView) {
        // On Android N and later the position is computed by hand: x = anchor left + anchor width
        // − 74 dp, so the popup's left edge sits 74 dp left of the anchor's right edge, and y is
        // just below the anchor. E.g. at density 2, 74 dp is 148 px; an anchor at x 600 with width
        // 48 gives offsetX 100 and x 500.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            dropView.getLocationOnScreen(location);
            int offsetX = DensityUtils.dpToPx(74f) - dropView.getWidth();
            popupWindow.showAtLocation(dropView, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] + dropView.getHeight());
        } else {
            // Older versions use the default dropdown placement under the anchor.
            popupWindow.showAsDropDown(dropView);
        }
    }
}
