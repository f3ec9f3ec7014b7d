/*
 * Connects WebViewActivity's title bar, title text and WebView to its fields and routes
 * back-button clicks to OnClickView. unbind clears those fields and detaches the listener, and it
 * throws if called a second time.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity activity;

  /**
   * The back view has no activity field, so this reference is what lets unbind remove its
   * listener.
   */
  private View backView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity activity) {
    // This uses the decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    activity.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    activity.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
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
    // Clearing this.activity before the fields makes a repeat unbind throw.
    WebViewActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitleBarView = null;
    activity.mTitleNameTV = null;
    activity.mWebView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
