/*
 * Wires UnlockProActivity's layout to the activity: the constructor looks up each required view in
 * the source hierarchy, stores it in the matching activity field, and sends clicks on eight views
 * to the activity's single OnClickView handler. The clickable views are also kept in this object's
 * own fields so that unbind can later detach their listeners. unbind reverses the constructor by
 * clearing the activity's view fields and the listeners. It works once per binding and throws when
 * the activity reference is already null.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.camera.StarRatingbar;
import com.lm.rolls.gp.widget.CommentRecycleView;
import com.lm.rolls.gp.widget.ListViewOnScrollView;
import com.lm.rolls.gp.widget.VipLimitTimeDialogView;

public class UnlockProActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity is non-null from construction until unbind, which uses null as its
   * already-cleared marker.
   */
  private UnlockProActivity activity;

  /**
   * Views with listeners are held here because three of them (back, title-right, login) have no
   * activity field, so this object is the only place unbind can reach them.
   */
  private View inviteFriendsView;

  private View topMoreView;

  private View userAgreeView;

  private View privacyPolicyView;

  private View purchaseView;

  private View backView;

  private View titleRightView;

  private View loginView;

  @UiThread
  public UnlockProActivity_ViewBinding(UnlockProActivity activity) {
    // Binding against the window's decor view searches the whole activity layout, so
    // setContentView must have run before this constructor.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UnlockProActivity_ViewBinding(final UnlockProActivity activity, View source) {
    this.activity = activity;

    View view;
    // Each findRequired call throws IllegalStateException naming the quoted field if the id is
    // absent from source, and the AsType variants also throw on a wrong class. A layout missing
    // any of these ids therefore fails at bind time rather than with a null later.
    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    activity.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    activity.mProDescTV = Utils.findRequiredViewAsType(source, R.id.tv_pro_desc, "field 'mProDescTV'", TextView.class);
    activity.mProRecyclerView = Utils.findRequiredViewAsType(source, R.id.proRecyclerView, "field 'mProRecyclerView'", RecyclerView.class);
    activity.mUnlockedLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_unlocked_layout, "field 'mUnlockedLayoutLL'", LinearLayout.class);
    activity.mRightsView = Utils.findRequiredViewAsType(source, R.id.listViewRights, "field 'mRightsView'", RecyclerView.class);
    activity.mMoreIV = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreIV'", ImageView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast for the field, so the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.rl_invite_friends, "field 'mInviteFriendsRL' and method 'OnClickView'");
    activity.mInviteFriendsRL = Utils.castView(view, R.id.rl_invite_friends, "field 'mInviteFriendsRL'", RelativeLayout.class);
    inviteFriendsView = view;
    // All eight listeners forward to the same OnClickView, so the activity must tell the sources
    // apart by view id. The debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    activity.mInviteTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'mInviteTitleTV'", TextView.class);
    activity.mInviteDescTV = Utils.findRequiredViewAsType(source, R.id.tv_invite_desc, "field 'mInviteDescTV'", TextView.class);
    activity.mStarsListView = Utils.findRequiredViewAsType(source, R.id.listViewStars, "field 'mStarsListView'", ListViewOnScrollView.class);
    activity.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", StarRatingbar.class);
    activity.mCommentView = Utils.findRequiredViewAsType(source, R.id.recyclerViewcomment, "field 'mCommentView'", CommentRecycleView.class);
    view = Utils.findRequiredView(source, R.id.ll_top_more, "field 'mTopMore' and method 'OnClickView'");
    activity.mTopMore = Utils.castView(view, R.id.ll_top_more, "field 'mTopMore'", LinearLayout.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    activity.mBackVipLimitTimeDialogView = Utils.findRequiredViewAsType(source, R.id.vipLimitTimeDialogView, "field 'mBackVipLimitTimeDialogView'", VipLimitTimeDialogView.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'mUserAgree' and method 'OnClickView'");
    activity.mUserAgree = Utils.castView(view, R.id.user_agreement, "field 'mUserAgree'", TextView.class);
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyPolicy' and method 'OnClickView'");
    activity.mPrivacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'mPrivacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    activity.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_purchase, "field 'mPurchase' and method 'OnClickView'");
    activity.mPurchase = Utils.castView(view, R.id.go_purchase, "field 'mPurchase'", TextView.class);
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    activity.mPurchaseDesc = Utils.findRequiredViewAsType(source, R.id.tv_purchase, "field 'mPurchaseDesc'", TextView.class);
    // Back, title-right and login have only a click method, so they get a listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'OnClickView'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_view, "method 'OnClickView'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.activity be cleared first, so a second unbind finds null and throws
    // instead of repeating the work.
    UnlockProActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // After this point, any code that reads these activity fields gets null until a new binding is
    // made.
    activity.mTitleBarView = null;
    activity.mTitleNameTV = null;
    activity.mProDescTV = null;
    activity.mProRecyclerView = null;
    activity.mUnlockedLayoutLL = null;
    activity.mRightsView = null;
    activity.mMoreIV = null;
    activity.mInviteFriendsRL = null;
    activity.mInviteTitleTV = null;
    activity.mInviteDescTV = null;
    activity.mStarsListView = null;
    activity.mStar = null;
    activity.mCommentView = null;
    activity.mTopMore = null;
    activity.mBackVipLimitTimeDialogView = null;
    activity.mUserAgree = null;
    activity.mPrivacyPolicy = null;
    activity.mUserName = null;
    activity.mPurchase = null;
    activity.mPurchaseDesc = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity; each field is then cleared.
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    backView.setOnClickListener(null);
    backView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
