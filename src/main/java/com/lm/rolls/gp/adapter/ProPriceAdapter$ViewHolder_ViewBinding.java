/*
 * Connects a ProPriceAdapter.ViewHolder to the eight views of one price card. The constructor
 * finds each view by id in the source view and assigns it, cast to its widget type, to the
 * matching holder field. unbind sets them all back to null and detaches the holder, so a second
 * call throws.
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

public class ProPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null once unbind has run.
   */
  private ProPriceAdapter.ViewHolder target;

  @UiThread
  public ProPriceAdapter$ViewHolder_ViewBinding(ProPriceAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an error naming the field, so the
    // inflated card must contain all eight ids.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.rlItemBg = Utils.findRequiredViewAsType(source, R.id.rl_item_bg, "field 'rlItemBg'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProPriceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlItem = null;
    target.rlItemBg = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvDiscount = null;
    target.ivSelect = null;
  }
}
