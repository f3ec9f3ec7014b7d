/*
 * Wires the dialog's views for PayChoseDialog. It assigns the name, price and the two option rows
 * with their check icons, then attaches debounced click listeners on close, both option containers
 * and the confirm button, all forwarding to OnClickView. unbind clears every field and listener in
 * one pass, and it may run only once.
 */
package com.lm.rolls.gp.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class PayChoseDialog_ViewBinding implements Unbinder {
  private PayChoseDialog target;

  private View closeView;

  private View wxView;

  private View aliView;

  private View confirmPayView;

  @UiThread
  public PayChoseDialog_ViewBinding(PayChoseDialog target) {
    // The decor view is the search root, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayChoseDialog_ViewBinding(final PayChoseDialog target, View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types fail here with a message that names the field, rather than
    // failing later on use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlChoseWX = Utils.findRequiredViewAsType(source, R.id.rl_chose_wx, "field 'rlChoseWX'", RelativeLayout.class);
    target.ivChoseWX = Utils.findRequiredViewAsType(source, R.id.iv_chose_wx, "field 'ivChoseWX'", ImageView.class);
    target.rlChoseAli = Utils.findRequiredViewAsType(source, R.id.rl_chose_ali, "field 'rlChoseAli'", RelativeLayout.class);
    target.ivChoseAli = Utils.findRequiredViewAsType(source, R.id.iv_chose_ali, "field 'ivChoseAli'", ImageView.class);
    // Each click-only view is kept in its own field so that unbind can remove exactly the
    // listeners it added.
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'OnClickView'");
    closeView = view;
    // Each listener is debounced, so a quick double tap reaches OnClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'OnClickView'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "method 'OnClickView'");
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_pay, "method 'OnClickView'");
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayChoseDialog target = this.target;
    // Nulling target first makes any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
    target.rlChoseWX = null;
    target.ivChoseWX = null;
    target.rlChoseAli = null;
    target.ivChoseAli = null;

    // Removing the listeners drops their references to the dialog held by the views.
    closeView.setOnClickListener(null);
    closeView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
