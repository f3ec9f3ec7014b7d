/*
 * Binds FrameDetailActivity's title bar and ViewPager2 fields from its layout and routes clicks on
 * the back area to onClickView. unbind clears both fields and the listener, and it throws if
 * called twice.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class FrameDetailActivity_ViewBinding implements Unbinder {
  private FrameDetailActivity target;

  private View viewBack;

  @UiThread
  public FrameDetailActivity_ViewBinding(FrameDetailActivity target) {
    // Looks views up under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrameDetailActivity_ViewBinding(final FrameDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarRL = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mTitleBarRL'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    // Repeat clicks in quick succession are suppressed, so a double tap finishes the activity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarRL = null;
    target.mViewPager = null;

    // Detaching the listener stops later clicks from reaching the released activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
