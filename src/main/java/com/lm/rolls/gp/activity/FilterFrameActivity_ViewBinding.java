/*
 * Connects a FilterFrameActivity to its layout. The constructor looks up ten views by resource id
 * and stores them in the activity's fields. It then attaches click handlers to four more views
 * (back, download and the two tab areas), all routed to the activity's OnClickView. unbind
 * reverses this by clearing the fields and the listeners, and it may be called only once per
 * binding.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.rolls.gp.R;

public class FilterFrameActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FilterFrameActivity target;

  /**
   * Kept only so unbind can detach the listener, since the activity holds no field for this view.
   */
  private View viewBack;

  private View viewDownload;

  private View viewReelTab;

  private View viewFrameTab;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below throw.
   */
  @UiThread
  public FilterFrameActivity_ViewBinding(FilterFrameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterFrameActivity_ViewBinding(final FilterFrameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing from the layout. The typed variants also throw when the found view is not of the
    // given class.
    target.mTitleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBar'");
    target.mPicParentRL = Utils.findRequiredViewAsType(source, R.id.rl_pic_parent, "field 'mPicParentRL'", RelativeLayout.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'mPhotoView'", PhotoView.class);
    target.mFramePhotoIV = Utils.findRequiredViewAsType(source, R.id.iv_frame_photo, "field 'mFramePhotoIV'", ImageView.class);
    target.mTabLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'mTabLayoutLL'", LinearLayout.class);
    target.mReelTabIV = Utils.findRequiredViewAsType(source, R.id.iv_reel_tab, "field 'mReelTabIV'", ImageView.class);
    target.mFrameTabIV = Utils.findRequiredViewAsType(source, R.id.iv_frame_tab, "field 'mFrameTabIV'", ImageView.class);
    target.mBottomLayoutRL = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'mBottomLayoutRL'", RelativeLayout.class);
    target.mReelRecyclerView = Utils.findRequiredViewAsType(source, R.id.reelRecyclerView, "field 'mReelRecyclerView'", RecyclerView.class);
    target.mFrameRecyclerView = Utils.findRequiredViewAsType(source, R.id.frameRecyclerView, "field 'mFrameRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    viewBack = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // on back or download reaches OnClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'OnClickView'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reel_tab, "method 'OnClickView'");
    viewReelTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_frame_tab, "method 'OnClickView'");
    viewFrameTab = view;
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
    FilterFrameActivity target = this.target;
    // A second unbind fails here instead of dereferencing the listener views, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPicParentRL = null;
    target.mPhotoView = null;
    target.mFramePhotoIV = null;
    target.mTabLayoutLL = null;
    target.mReelTabIV = null;
    target.mFrameTabIV = null;
    target.mBottomLayoutRL = null;
    target.mReelRecyclerView = null;
    target.mFrameRecyclerView = null;

    // Each listener is removed before its reference is dropped, so a later click on these views no
    // longer reaches the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewReelTab.setOnClickListener(null);
    viewReelTab = null;
    viewFrameTab.setOnClickListener(null);
    viewFrameTab = null;
  }
}
