/*
 * A bottom-anchored notice that shows a number and a date, closed only through its own button.
 * onCreate binds the views, turns off outside-touch and back-key cancelling, and positions the
 * window 65dp above the bottom with a custom background and no dim.
 */
package com.lm.rolls.gp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.utils.DensityUtils;

public class InviteSuccessDialog extends Dialog {

    @BindView(R.id.tv_number)
    public TextView tvNumber;
    @BindView(R.id.tv_date)
    public TextView tvDate;

    public InviteSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @OnClick(R.id.tv_furl)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_furl:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The views are null until onCreate binds them, so call this after show(). For example, day 7
     * displays as " 7 ", with a space on each side.
     */
    public void showInviteInfo(int day, String date) {
        tvNumber.setText(" " + day + " ");
        tvDate.setText(" " + date + " ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_success);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Without this, the back key would also close the dialog; only the tv_furl button
        // dismisses it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With BOTTOM gravity, y is an offset upward from the bottom edge.
        params.y = DensityUtils.dp2px(65.0F);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.shape_invite_success_bg);
        // Clearing the dim flag leaves the screen behind at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
