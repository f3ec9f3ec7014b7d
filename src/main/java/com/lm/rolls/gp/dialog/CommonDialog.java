/*
 * Shows a two-button confirm/cancel dialog built from dialog_common, whose title and button labels
 * can be changed and whose cancel button and divider can be hidden. Views are looked up only in
 * onCreate, so the text setters silently do nothing until the dialog has been shown, while
 * hideCancelAndDivider needs those views to exist. Each button dismisses the dialog first and then
 * calls the matching listener if one is set.
 */
package com.lm.rolls.gp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.rolls.gp.R;

/**
 * 通用的确认取消提示dialog
 */
public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Called only from the cancel button's click handler, not when the dialog is dismissed in
     * other ways.
     */
    private DismissListener dismissListener;
    private ConfirmListener confirmListener;
    private View dividerView;
    private Activity activity;

    public CommonDialog(@NonNull Activity context) {
        this(context, R.style.commonDialogStyle);
    }

    public CommonDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    public void setCancelText(int resId) {
        if (cancelView != null) {
            cancelView.setText(resId);
        }
    }

    public void setConfirmListener(ConfirmListener l) {
        this.confirmListener = l;
    }

    public void setConfirmText(int resId) {
        if (confirmView != null) {
            confirmView.setText(resId);
        }
    }

    public void setTitleRes(int resId) {
        if (titleView != null) {
            titleView.setText(activity.getString(resId));
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Has no null check, so call it only after show() has run onCreate; once both views are GONE
     * the confirm button stands alone.
     */
    public void hideCancelAndDivider() {
        dividerView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        dividerView = findViewById(R.id.v_line);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed and may open another dialog from there.
                dismiss();
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != confirmListener) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

}
