/*
 * Wires FragmentFrameDetail's bound fields and its unlock click to views found in the inflated
 * layout, and clears both again in unbind. Each lookup throws if the id is missing or, for typed
 * fields, the view has another class.
 */
package com.lm.rolls.gp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class FragmentFrameDetail_ViewBinding implements Unbinder {
  private FragmentFrameDetail target;

  private View unlockView;

  @UiThread
  public FragmentFrameDetail_ViewBinding(final FragmentFrameDetail target, View source) {
    this.target = target;

    target.mFrameBigImgIV = Utils.findRequiredViewAsType(source, R.id.iv_frame_big_img, "field 'mFrameBigImgIV'", ImageView.class);
    target.mFrameImgIV = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'mFrameImgIV'", ImageView.class);
    target.mFrameNameTV = Utils.findRequiredViewAsType(source, R.id.tv_frame_name, "field 'mFrameNameTV'", TextView.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.ll_bottom_layout, "field 'mBottomLayout'");
    target.mUnlockTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_unlock_type, "field 'mUnlockTypeTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'onClickView'");
    // Kept so unbind can detach the listener from the same view.
    unlockView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFrameDetail target = this.target;
    // Unbinding a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy after unbind.
    target.mFrameBigImgIV = null;
    target.mFrameImgIV = null;
    target.mFrameNameTV = null;
    target.mBottomLayout = null;
    target.mUnlockTypeTV = null;

    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
