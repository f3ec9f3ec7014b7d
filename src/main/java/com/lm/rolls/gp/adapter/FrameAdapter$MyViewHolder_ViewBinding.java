/*
 * Connects the four annotated fields of FrameAdapter.MyViewHolder to the item's views. The
 * constructor looks each one up by id with its expected type. unbind nulls the fields and the
 * stored holder, so a second unbind throws IllegalStateException.
 */
package com.lm.rolls.gp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class FrameAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FrameAdapter.MyViewHolder target;

  @UiThread
  public FrameAdapter$MyViewHolder_ViewBinding(FrameAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the quoted
    // text names the field in that error.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivDisable = Utils.findRequiredViewAsType(source, R.id.iv_disable, "field 'ivDisable'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivDisable = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
