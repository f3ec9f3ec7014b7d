/*
 * Binds HomeActivity's camera screen layout. The constructor looks up each view by id, assigns it
 * to the matching activity field, and attaches a debouncing click listener to eleven of them. All
 * eleven listeners forward to the activity's OnClickView with the clicked view. Ten controls are
 * both a field and a click target, so one lookup feeds both. The import close icon is a click
 * target only, and several layouts and labels are fields only. unbind nulls every field, detaches
 * all eleven listeners and may run only once.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.camera.LMCameraView;
import com.lm.rolls.gp.widget.VipLimitTimeDialogView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Each view* field keeps a listener-bearing view solely so unbind can detach its listener. For
   * all but the close icon, the activity also holds the same view in its own field.
   */
  private View viewFlash;

  private View viewDelay;

  private View viewSwitchCamera;

  private View viewRatio;

  private View viewSetting;

  private View viewReel;

  private View viewCamera;

  private View viewImg;

  private View viewVideo;

  private View viewImportActiveIcon;

  private View viewImportActiveIconClose;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the search root, so this constructor must follow setContentView; otherwise
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    // Any missing id throws IllegalStateException naming the quoted field. The fields assigned
    // before that point stay set, leaving the activity partly bound.
    this.target = target;

    View view;
    target.mRootRL = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootRL'", RelativeLayout.class);
    target.mTopLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'mTopLayoutLL'", LinearLayout.class);
    target.mAttrLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_attr_layout, "field 'mAttrLayoutLL'", LinearLayout.class);
    target.mCameraParentRL = Utils.findRequiredViewAsType(source, R.id.rl_camera_parent, "field 'mCameraParentRL'", RelativeLayout.class);
    // The camera preview must be an LMCameraView. A view of another class under this id makes the
    // typed lookup throw.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'mCameraView'", LMCameraView.class);
    target.mDelayTV = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'mDelayTV'", TextView.class);
    // For controls that are both a field and a click target, the view is found once untyped and
    // then cast. That way the field and the listener refer to the same object, and the error text
    // names both uses.
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'mFlashIV' and method 'OnClickView'");
    target.mFlashIV = Utils.castView(view, R.id.iv_flash, "field 'mFlashIV'", ImageView.class);
    viewFlash = view;
    // The debounce state is shared by all these listeners. A tap on any bound control right after
    // another tap is therefore dropped, and a double tap on flash fires OnClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delay, "field 'mDelayIV' and method 'OnClickView'");
    target.mDelayIV = Utils.castView(view, R.id.iv_delay, "field 'mDelayIV'", ImageView.class);
    viewDelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mSwitchCameraIV' and method 'OnClickView'");
    target.mSwitchCameraIV = Utils.castView(view, R.id.iv_switch_camera, "field 'mSwitchCameraIV'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ratio, "field 'mRatioIV' and method 'OnClickView'");
    target.mRatioIV = Utils.castView(view, R.id.iv_ratio, "field 'mRatioIV'", ImageView.class);
    viewRatio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mSettingIV' and method 'OnClickView'");
    target.mSettingIV = Utils.castView(view, R.id.iv_setting, "field 'mSettingIV'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // Fields without a listener, like this one, are plain typed lookups and need no entry in
    // unbind's listener cleanup.
    target.mSetupMsgIV = Utils.findRequiredViewAsType(source, R.id.iv_setup_msg, "field 'mSetupMsgIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_reel, "field 'mReelIV' and method 'OnClickView'");
    target.mReelIV = Utils.castView(view, R.id.iv_reel, "field 'mReelIV'", ImageView.class);
    viewReel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mCameraIV' and method 'OnClickView'");
    target.mCameraIV = Utils.castView(view, R.id.iv_camera, "field 'mCameraIV'", ImageView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'OnClickView'");
    target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'mVideoIV' and method 'OnClickView'");
    target.mVideoIV = Utils.castView(view, R.id.iv_video, "field 'mVideoIV'", ImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mVideoLL = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mVideoLL'", LinearLayout.class);
    target.mVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'mVideoTime'", TextView.class);
    target.mVideoMsgIV = Utils.findRequiredViewAsType(source, R.id.iv_video_msg, "field 'mVideoMsgIV'", ImageView.class);
    // This is a custom widget class, so the layout must declare a VipLimitTimeDialogView under
    // this id for the cast to pass.
    target.mVipLimitTimeDialogView = Utils.findRequiredViewAsType(source, R.id.vipLimitTimeDialogView, "field 'mVipLimitTimeDialogView'", VipLimitTimeDialogView.class);
    target.mImportActiveIconLL = Utils.findRequiredViewAsType(source, R.id.ll_import_active_icon, "field 'mImportActiveIconLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_import_active_icon, "field 'mImportActiveIconIV' and method 'OnClickView'");
    target.mImportActiveIconIV = Utils.castView(view, R.id.iv_import_active_icon, "field 'mImportActiveIconIV'", ImageView.class);
    viewImportActiveIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // The close icon has no activity field; only this binding keeps it, for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_import_active_icon_close, "method 'OnClickView'");
    viewImportActiveIconClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  /**
   * Clears in two passes: first the activity's 22 view fields, then the 11 listeners with their
   * holders.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target doubles as the bound flag. A second unbind throws here before touching the listener
    // views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so even if a later step throws, the binding already counts as released.
    this.target = null;

    target.mRootRL = null;
    target.mTopLayoutLL = null;
    target.mAttrLayoutLL = null;
    target.mCameraParentRL = null;
    target.mCameraView = null;
    target.mDelayTV = null;
    target.mFlashIV = null;
    target.mDelayIV = null;
    target.mSwitchCameraIV = null;
    target.mRatioIV = null;
    target.mSettingIV = null;
    target.mSetupMsgIV = null;
    target.mReelIV = null;
    target.mCameraIV = null;
    target.mImgIV = null;
    target.mVideoIV = null;
    target.mVideoLL = null;
    target.mVideoTime = null;
    target.mVideoMsgIV = null;
    target.mVipLimitTimeDialogView = null;
    target.mImportActiveIconLL = null;
    target.mImportActiveIconIV = null;

    // Removing each listener means a click on these views after unbind no longer calls the
    // activity's OnClickView.
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewDelay.setOnClickListener(null);
    viewDelay = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewRatio.setOnClickListener(null);
    viewRatio = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewReel.setOnClickListener(null);
    viewReel = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewImportActiveIcon.setOnClickListener(null);
    viewImportActiveIcon = null;
    viewImportActiveIconClose.setOnClickListener(null);
    viewImportActiveIconClose = null;
  }
}
