/*
 * Connects a WatermarkViewHolder to its views: the constructor finds three views by id in the
 * source view, checks each one's type and stores it in the matching holder field. unbind clears
 * those fields and the stored target, so it works only once per binding.
 */
package com.lm.rolls.gp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class WatermarkAdapter$WatermarkViewHolder_ViewBinding implements Unbinder {
  private WatermarkAdapter.WatermarkViewHolder target;

  @UiThread
  public WatermarkAdapter$WatermarkViewHolder_ViewBinding(WatermarkAdapter.WatermarkViewHolder target,
      View source) {
    this.target = target;

    // Throws if a view is missing or of another type; the string names the field in that error.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatermarkAdapter.WatermarkViewHolder target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.tv_text = null;
    target.iv_img = null;
  }
}
