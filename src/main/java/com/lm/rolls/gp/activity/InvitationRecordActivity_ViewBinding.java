/*
 * Binds InvitationRecordActivity's title bar, title text, record list and empty-state layout from
 * its view tree, and sends back-area clicks to OnClickView. unbind nulls those four fields,
 * detaches the listener and throws if the binding was already cleared.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class InvitationRecordActivity_ViewBinding implements Unbinder {
  private InvitationRecordActivity target;

  /**
   * Held only so unbind can remove the back listener, since the activity has no field for this
   * view.
   */
  private View viewBack;

  @UiThread
  public InvitationRecordActivity_ViewBinding(InvitationRecordActivity target) {
    // Searches from the decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationRecordActivity_ViewBinding(final InvitationRecordActivity target, View source) {
    this.target = target;

    View view;
    // The title bar is bound as a plain View, so no type check applies to it. The other three
    // lookups throw if the found view is not of the stated class.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNonInvitationRecordLL = Utils.findRequiredViewAsType(source, R.id.ll_non_invitation_record, "field 'mNonInvitationRecordLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mRecyclerView = null;
    target.mNonInvitationRecordLL = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
