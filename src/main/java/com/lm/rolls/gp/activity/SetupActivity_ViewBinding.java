/*
 * Binds the views of a settings screen layout onto fields of SetupActivity and routes clicks from
 * sixteen of those views to the activity's OnClickView method through ButterKnife. The constructor
 * must run on the UI thread after the activity's layout is inflated, because every lookup is
 * required and fails on a missing or mistyped view. Views that get a click listener are also kept
 * in this object's own fields, so that unbind can detach each listener and drop every reference in
 * one pass. The target field is shared state: non-null while bound, null once unbind has run.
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

public class SetupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private SetupActivity target;

  /**
   * Each of the sixteen view fields holds a view that received a click listener, kept here so
   * unbind can remove that listener even for views the activity itself has no field for.
   */
  private View viewProUnlockNow;

  private View viewAllUnlocked;

  private View viewInviteFriends;

  private View viewSwitchWatermark;

  private View viewSwitchSaveOriginPic;

  private View viewSwitchTakePhotosSound;

  private View viewSwitchGrid;

  private View viewFeedback;

  private View viewBack;

  private View viewEncourage;

  private View viewShareApp;

  private View viewRedBook;

  private View viewMicroblog;

  private View viewAbout;

  private View viewExitLogin;

  private View viewLoginView;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view
   * or the required lookups below will fail.
   */
  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order and the first missing or wrongly typed view throws, leaving any
   * later fields of the target unassigned and no listener attached to later views.
   */
  @UiThread
  public SetupActivity_ViewBinding(final SetupActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message, naming the field that could
    // not be bound.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_setup_root, "field 'll_root'", LinearLayout.class);
    // Kept as a plain View with no type cast, so any view class in the layout under this id is
    // accepted.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarName'", TextView.class);
    // The same local view is reused for each clickable lookup; it is cast for the activity's typed
    // field and also stored untyped in this binding's own field.
    view = Utils.findRequiredView(source, R.id.ll_pro_unlock_now, "field 'mProUnlockNow' and method 'OnClickView'");
    target.mProUnlockNow = Utils.castView(view, R.id.ll_pro_unlock_now, "field 'mProUnlockNow'", LinearLayout.class);
    viewProUnlockNow = view;
    // The debouncing listener drops a click that arrives while an earlier click on any bound view
    // is still being handled, so a fast double tap runs OnClickView once; the handler receives the
    // clicked view and must tell the sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_unlocked, "field 'mAllUnlocked' and method 'OnClickView'");
    target.mAllUnlocked = Utils.castView(view, R.id.ll_all_unlocked, "field 'mAllUnlocked'", LinearLayout.class);
    viewAllUnlocked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_friends, "field 'mInviteFriendsRL' and method 'OnClickView'");
    target.mInviteFriendsRL = Utils.castView(view, R.id.rl_invite_friends, "field 'mInviteFriendsRL'", RelativeLayout.class);
    viewInviteFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // Title and description views are bound for display only and get no listener.
    target.mInviteTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'mInviteTitleTV'", TextView.class);
    target.mInviteDescTV = Utils.findRequiredViewAsType(source, R.id.tv_invite_desc, "field 'mInviteDescTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_watermark, "field 'mSwitchWatermarkLL' and method 'OnClickView'");
    target.mSwitchWatermarkLL = Utils.castView(view, R.id.ll_switch_watermark, "field 'mSwitchWatermarkLL'", LinearLayout.class);
    viewSwitchWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_save_origin_pic, "field 'mSwitchSaveOriginPic' and method 'OnClickView'");
    target.mSwitchSaveOriginPic = Utils.castView(view, R.id.iv_switch_save_origin_pic, "field 'mSwitchSaveOriginPic'", ImageView.class);
    viewSwitchSaveOriginPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_take_photos_sound, "field 'mSwitchTakePhotosSound' and method 'OnClickView'");
    target.mSwitchTakePhotosSound = Utils.castView(view, R.id.iv_switch_take_photos_sound, "field 'mSwitchTakePhotosSound'", ImageView.class);
    viewSwitchTakePhotosSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_grid, "field 'mSwitchGrid' and method 'OnClickView'");
    target.mSwitchGrid = Utils.castView(view, R.id.iv_switch_grid, "field 'mSwitchGrid'", ImageView.class);
    viewSwitchGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // Display-only view; it is not wired to OnClickView.
    target.mPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'mPhotoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'mFeedBackTV' and method 'OnClickView'");
    target.mFeedBackTV = Utils.castView(view, R.id.tv_feedback, "field 'mFeedBackTV'", TextView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTV'", TextView.class);
    // Bound as a plain View with no listener, unlike the exit-login view below which is clickable.
    target.mLogoutView = Utils.findRequiredView(source, R.id.ll_logout, "field 'mLogoutView'");
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mUserName'", TextView.class);
    // Method-only bindings from here on: the activity gets no field for these views, so this
    // binding's field is the only reference used to detach the listener later.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_encourage, "method 'OnClickView'");
    viewEncourage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_app, "method 'OnClickView'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_red_book, "method 'OnClickView'");
    viewRedBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_microblog, "method 'OnClickView'");
    viewMicroblog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'OnClickView'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'OnClickView'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_view, "method 'OnClickView'");
    viewLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  /**
   * Callers overriding this must call through, since clearing the activity's fields and the
   * listeners happens only here.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetupActivity target = this.target;
    // A second call fails fast instead of dereferencing the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding is marked as unbound even if a later step
    // throws.
    this.target = null;

    // Resets every field the constructor assigned on the activity, seventeen in all, so the
    // activity keeps no view references after unbinding.
    target.ll_root = null;
    target.mTitleBarView = null;
    target.mTitleBarName = null;
    target.mProUnlockNow = null;
    target.mAllUnlocked = null;
    target.mInviteFriendsRL = null;
    target.mInviteTitleTV = null;
    target.mInviteDescTV = null;
    target.mSwitchWatermarkLL = null;
    target.mSwitchSaveOriginPic = null;
    target.mSwitchTakePhotosSound = null;
    target.mSwitchGrid = null;
    target.mPhotoCount = null;
    target.mFeedBackTV = null;
    target.mVersionTV = null;
    target.mLogoutView = null;
    target.mUserName = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity; the field is then nulled so this binding holds no view either.
    viewProUnlockNow.setOnClickListener(null);
    viewProUnlockNow = null;
    viewAllUnlocked.setOnClickListener(null);
    viewAllUnlocked = null;
    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;
    viewSwitchWatermark.setOnClickListener(null);
    viewSwitchWatermark = null;
    viewSwitchSaveOriginPic.setOnClickListener(null);
    viewSwitchSaveOriginPic = null;
    viewSwitchTakePhotosSound.setOnClickListener(null);
    viewSwitchTakePhotosSound = null;
    viewSwitchGrid.setOnClickListener(null);
    viewSwitchGrid = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEncourage.setOnClickListener(null);
    viewEncourage = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewRedBook.setOnClickListener(null);
    viewRedBook = null;
    viewMicroblog.setOnClickListener(null);
    viewMicroblog = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
    // Last listener removed; after this the binding holds no views and no target, and only the
    // exception above remains for any further call.
    viewLoginView.setOnClickListener(null);
    viewLoginView = null;
  }
}
