/*
 * Wires LoginActivity to its layout. The constructor looks up the title, tick image, title bar and
 * consent text and stores them in the activity's fields. It then attaches click listeners to the
 * Facebook, Google, checkbox and back views, all of which call the activity's onClick. unbind
 * reverses this and may run only once.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private LoginActivity target;

    /**
     * The click views are kept so that unbind can remove their listeners.
     */
    private View facebookView;

    private View googleView;

    private View checkBoxView;

    private View backView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root to search, so the activity's layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails when the id is not in the layout, and the quoted text names the field
        // or method in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mCheckImage'", ImageView.class);
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mPrivacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_facebook, "method 'onClick'");
        facebookView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing a click on to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_google, "method 'onClick'");
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_box, "method 'onClick'");
        checkBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mCheckImage = null;
        target.mTitleBarView = null;
        target.mPrivacy = null;

        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        checkBoxView.setOnClickListener(null);
        checkBoxView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
