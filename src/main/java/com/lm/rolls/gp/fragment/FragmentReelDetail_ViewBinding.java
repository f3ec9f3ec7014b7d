/*
 * Wires FragmentReelDetail's bound views and its use-button click to the inflated layout and
 * clears them in unbind. Each lookup throws if an id is missing or a typed view has another class.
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

public class FragmentReelDetail_ViewBinding implements Unbinder {
  private FragmentReelDetail target;

  private View useView;

  @UiThread
  public FragmentReelDetail_ViewBinding(final FragmentReelDetail target, View source) {
    this.target = target;

    target.mReelBigImgIV = Utils.findRequiredViewAsType(source, R.id.iv_reel_big_img, "field 'mReelBigImgIV'", ImageView.class);
    target.mReelNameTV = Utils.findRequiredViewAsType(source, R.id.tv_reel_name, "field 'mReelNameTV'", TextView.class);
    target.mReelDescTV = Utils.findRequiredViewAsType(source, R.id.tv_reel_desc, "field 'mReelDescTV'", TextView.class);
    target.mReelIV = Utils.findRequiredViewAsType(source, R.id.iv_reel, "field 'mReelIV'", ImageView.class);
    target.mReelModelTV = Utils.findRequiredViewAsType(source, R.id.tv_reel_model, "field 'mReelModelTV'", TextView.class);
    target.mLockTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'mLockTypeTV'", TextView.class);
    View view;
    // One lookup serves both the mUseTV field and the click handler; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'mUseTV' and method 'OnClickView'");
    target.mUseTV = Utils.castView(view, R.id.tv_use, "field 'mUseTV'", TextView.class);
    // Kept so unbind can remove the listener from the same view.
    useView = view;
    // The debounced listener filters rapid repeated clicks before calling OnClickView.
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
    FragmentReelDetail target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReelBigImgIV = null;
    target.mReelNameTV = null;
    target.mReelDescTV = null;
    target.mReelIV = null;
    target.mReelModelTV = null;
    target.mLockTypeTV = null;
    // Clearing the fields drops the fragment's references to the view hierarchy.
    target.mUseTV = null;

    // Removing the listener releases the anonymous class, which holds the fragment as target.
    useView.setOnClickListener(null);
    useView = null;
  }
}
