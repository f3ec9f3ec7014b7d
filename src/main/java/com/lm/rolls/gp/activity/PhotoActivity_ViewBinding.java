/*
 * Connects PhotoActivity's layout to its fields and sends clicks from four views to its
 * OnClickView method, then undoes all of it in unbind. The two-argument constructor finds each
 * view by id under the given root and casts the ones stored in typed fields. It keeps every
 * clickable view in a field of its own so unbind can later detach its listener. The one-argument
 * constructor uses the activity window's decor view as that root. Binding is single-use: after
 * unbind the target is null and a second unbind throws.
 */
package com.lm.rolls.gp.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class PhotoActivity_ViewBinding implements Unbinder {
    private PhotoActivity target;

    private View viewTitleRight;

    private View viewAddPhoto;

    private View viewBack;

    private View viewDelete;

    @UiThread
    public PhotoActivity_ViewBinding(PhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarRL = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mTitleBarRL'", RelativeLayout.class);
        // One lookup serves both the mTitleRightTV field and the click binding, so the same view
        // is cast for the field and also kept in viewTitleRight.
        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'OnClickView'");
        target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.mEmptyLayout = Utils.findRequiredView(source, R.id.ll_empty_layout, "field 'mEmptyLayout'");
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        target.mEditLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_edit_layout, "field 'mEditLayoutLL'", LinearLayout.class);
        // The back, add-photo and delete views have no fields in the activity; they are held here
        // only so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_photo, "method 'OnClickView'");
        viewAddPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_delete, "method 'OnClickView'");
        viewDelete = view;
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
        PhotoActivity target = this.target;
        // Nulling target before anything else makes a repeated unbind fail fast here instead of
        // touching views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarRL = null;
        target.mTitleRightTV = null;
        target.mEmptyLayout = null;
        target.mGridView = null;
        target.mEditLayoutLL = null;

        // Removing the listeners drops the anonymous listener objects, each of which references
        // the activity.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddPhoto.setOnClickListener(null);
        viewAddPhoto = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
