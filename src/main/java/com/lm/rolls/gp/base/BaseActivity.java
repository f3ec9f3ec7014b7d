/*
 * Base screen class that registers with StatusBarUtils, stores itself in mActivity and sets up a
 * single StartActivityForResult launcher during onCreate. It unsubscribes every Rx Subscription
 * held in mSubList during onDestroy. Launches made through registerForActivityResult(Intent,
 * listener) report back to whichever listener was passed last, because only one listener field is
 * kept. Permission results are forwarded to PermissionHelper after the framework handles them.
 */
package com.lm.rolls.gp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lm.rolls.gp.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import permission.PermissionHelper;

public class BaseActivity extends FragmentActivity {

  /**
   * Subclasses add their Rx subscriptions here so that releaseSub can cancel them when the
   * activity is destroyed.
   */
  public List<Subscription> mSubList = new ArrayList<>();
  public Activity mActivity;
  public OnActivityResultListener mOnActivityResultListener;
  public ActivityResultLauncher<Intent> mLauncher;

  /**
   * Null entries and subscriptions that have already ended are skipped. The list is then cleared
   * so it keeps no references after destruction.
   */
  private void releaseSub() {
    for (Subscription subscription : mSubList) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    mSubList.clear();
  }

  public static void start(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.getInstance().register(this);
    mActivity = this;
    // The Activity Result API needs the launcher registered during creation, before the activity
    // starts. Until this runs, mLauncher is null.
    registerForActivityResult();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseSub();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  /**
   * Replaces any earlier listener, so if two launches overlap, both results reach the second
   * listener. Needs onCreate to have run first, because that is where mLauncher is set.
   */
  public void registerForActivityResult(Intent intent, OnActivityResultListener listener) {
    mOnActivityResultListener = listener;
    mLauncher.launch(intent);
  }

  public void setTitleBarMarginTop(View titleBar) {
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
    // Uses the status bar height in pixels as the top margin, which pushes the title bar below the
    // status bar.
    marginLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
  }

  public interface OnActivityResultListener {
    void onResult(ActivityResult result);
  }

  public void registerForActivityResult() {
    mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
            // If no listener has been set, the result is dropped.
            if (mOnActivityResultListener != null) {
              mOnActivityResultListener.onResult(result);
            }
          }
        });
  }
}
