/*
 * Wires the dialog's views for ReelUnlockDialog. It assigns the name, type, image and unlock text
 * views, and attaches debounced click listeners on the unlock and cancel views, both forwarding to
 * OnClickView. unbind clears those fields and listeners, and it may run only once.
 */
package com.lm.rolls.gp.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class ReelUnlockDialog_ViewBinding implements Unbinder {
  private ReelUnlockDialog target;

  private View unlockView;

  private View cancelView;

  @UiThread
  public ReelUnlockDialog_ViewBinding(ReelUnlockDialog target) {
    // The decor view is the lookup root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReelUnlockDialog_ViewBinding(final ReelUnlockDialog target, View source) {
    this.target = target;

    View view;
    target.mUnlockNameTV = Utils.findRequiredViewAsType(source, R.id.tv_unlock_name, "field 'mUnlockNameTV'", TextView.class);
    target.mUnlockTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_unlock_type, "field 'mUnlockTypeTV'", TextView.class);
    target.mImgIV = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    // The unlock view is both the mUnlockTV field and a click source, so one lookup serves both
    // uses.
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'mUnlockTV' and method 'OnClickView'");
    target.mUnlockTV = Utils.castView(view, R.id.tv_unlock, "field 'mUnlockTV'", TextView.class);
    unlockView = view;
    // Debouncing keeps a fast double tap from starting an unlock flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // Cancel has no field on the dialog; cancelView exists only so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'OnClickView'");
    cancelView = view;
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
    ReelUnlockDialog target = this.target;
    // target is nulled below, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnlockNameTV = null;
    target.mUnlockTypeTV = null;
    target.mImgIV = null;
    target.mUnlockTV = null;

    // Detaching both listeners removes the views' references to the dialog.
    unlockView.setOnClickListener(null);
    unlockView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
