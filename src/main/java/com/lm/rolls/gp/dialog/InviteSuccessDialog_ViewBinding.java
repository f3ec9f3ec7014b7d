/*
 * Wires the dialog's views for InviteSuccessDialog. It assigns the number and date text views and
 * attaches a debounced click listener on tv_furl that calls OnClick. unbind clears those fields
 * and the listener, and it may run only once.
 */
package com.lm.rolls.gp.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class InviteSuccessDialog_ViewBinding implements Unbinder {
  private InviteSuccessDialog target;

  private View furlView;

  @UiThread
  public InviteSuccessDialog_ViewBinding(InviteSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteSuccessDialog_ViewBinding(final InviteSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if the id is absent or the view has the wrong type.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // furlView is kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_furl, "method 'OnClick'");
    furlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteSuccessDialog target = this.target;
    // target becomes null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvDate = null;

    furlView.setOnClickListener(null);
    furlView = null;
  }
}
