/*
 * Connects a HomeFilterAdapter.FilterViewHolder to the views inside one inflated filter card and
 * later releases them. The constructor looks up each view by its id in the source view and stores
 * it, cast to its widget type, in the matching public holder field. unbind clears the same nine
 * fields so the holder stops holding the views. Each instance serves one holder and can be unbound
 * only once.
 */
package com.lm.rolls.gp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class HomeFilterAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected and
   * rejected.
   */
  private HomeFilterAdapter.FilterViewHolder target;

  @UiThread
  public HomeFilterAdapter$FilterViewHolder_ViewBinding(HomeFilterAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the card layout
    // or the view has another type.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlReel = Utils.findRequiredViewAsType(source, R.id.rl_reel, "field 'rlReel'", RelativeLayout.class);
    target.ivReel = Utils.findRequiredViewAsType(source, R.id.iv_reel, "field 'ivReel'", ImageView.class);
    target.ivUsed = Utils.findRequiredViewAsType(source, R.id.iv_used, "field 'ivUsed'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFilterAdapter.FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.rlReel = null;
    target.ivReel = null;
    target.ivUsed = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvUse = null;
    target.llCollect = null;
    target.ivCollect = null;
  }
}
