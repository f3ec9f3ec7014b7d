/*
 * Creates and shows a small loading dialog with a white message on a rounded background, returning
 * it so the caller can dismiss it. Cancelability reaches the dialog through a static flag because
 * LoadingDialog reads it in onCreate, which runs during show(); each entry point therefore sets
 * the flag before showing. Null or empty messages fall back to the loading string resource.
 */
package com.lm.rolls.gp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.rolls.gp.R;

/**
 * loading帮助类
 */
public class LoadingHelper {
    /**
     * Shared by every loading dialog. showLoadingWithOptions sets it; showLoading and
     * showLoadingMessage set it back to true.
     */
    private static boolean cancelable = true;

    /**
     * 显示loading
     */
    public static AlertDialog showLoading(Activity activity) {
        return showLoadingMessage(activity, null);
    }

    /**
     * 显示loading 自定义文案
     */
    public static AlertDialog showLoadingMessage(Activity activity, String message) {
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.loading);
        }
        // Reset so that a non-cancelable setting left by showLoadingWithOptions does not carry
        // over to this dialog.
        cancelable = true;
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // Must follow show(): the message view is only created in LoadingDialog.onCreate, which
        // show() triggers, so calling it earlier would hit a null view.
        dialog.setMessage(message);
        return dialog;
    }

    public static AlertDialog showLoadingWithOptions(Activity activity, String message, boolean cancelable) {
        LoadingHelper.cancelable = cancelable;
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.loading);
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Passes null, so the default loading text is used.
     */
    public static AlertDialog showLoadingCancelable(Activity activity, boolean cancelable) {
        return showLoadingWithOptions(activity, null, cancelable);
    }

    public static boolean isCancelable() {
        return cancelable;
    }

    /**
     * 加载dialog
     */
    public static class LoadingDialog extends AlertDialog {
        private TextView messageView;
        public Context context;

        public LoadingDialog(Context context) {
            super(context, R.style.transparentDialog);
            this.context = context;
        }

        /**
         * Only valid once the dialog has been shown, since messageView stays null until onCreate.
         */
        public void setMessage(String message) {
            messageView.setText(message);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            // 10 dp converted to pixels for the current density, e.g. 30 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            ll.setPadding(padding, padding, padding, padding);
            ll.setBackgroundResource(R.drawable.shape_loading_dialog_bg);

            messageView = new TextView(context);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.addView(messageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            setContentView(ll);
            // Outside touches never dismiss it; the back key does only when the static flag was
            // true when this dialog was created.
            setCanceledOnTouchOutside(false);
            setCancelable(LoadingHelper.isCancelable());
        }
    }
}
