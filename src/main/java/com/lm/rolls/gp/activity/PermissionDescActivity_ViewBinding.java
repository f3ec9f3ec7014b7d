/*
 * Looks up the title bar and title text of PermissionDescActivity and stores them in its fields.
 * It also routes back-button clicks through a debouncing listener to OnClickView. unbind clears
 * the fields and the listener, and throws if it is run twice.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class PermissionDescActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private PermissionDescActivity target;

    private View backView;

    @UiThread
    public PermissionDescActivity_ViewBinding(PermissionDescActivity target) {
        // The activity's decor view is the search root, so this works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionDescActivity_ViewBinding(final PermissionDescActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        // Throws if rl_back is missing from the layout; the string names the bound method in that
        // message.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionDescActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
