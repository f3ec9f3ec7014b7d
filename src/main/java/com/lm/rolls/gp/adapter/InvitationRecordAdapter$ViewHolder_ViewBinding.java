/*
 * Connects an InvitationRecordAdapter.ViewHolder to the name and date text views of one record
 * row. The constructor looks them up by id, and unbind clears them; unbind may run only once.
 */
package com.lm.rolls.gp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class InvitationRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitationRecordAdapter.ViewHolder target;

  @UiThread
  public InvitationRecordAdapter$ViewHolder_ViewBinding(InvitationRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or is not a
    // TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
  }
}
