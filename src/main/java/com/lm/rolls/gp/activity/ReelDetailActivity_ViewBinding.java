/*
 * Binds ReelDetailActivity's title bar and ViewPager2 fields and sends back-button clicks to its
 * onClickView method, taking the window's decor view as root when no other is given. unbind clears
 * both fields and the listener, and throws if called a second time.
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

public class ReelDetailActivity_ViewBinding implements Unbinder {
    private ReelDetailActivity target;

    private View viewBack;

    @UiThread
    public ReelDetailActivity_ViewBinding(ReelDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReelDetailActivity_ViewBinding(final ReelDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarRL = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mTitleBarRL'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        // The back view is not stored in the activity; it is kept here only so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        viewBack = view;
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
        ReelDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind hits the exception above instead of touching released
        // views.
        this.target = null;

        target.mTitleBarRL = null;
        target.mViewPager = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
