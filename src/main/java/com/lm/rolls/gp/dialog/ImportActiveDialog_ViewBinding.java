/*
 * Wires the dialog's views for ImportActiveDialog. It assigns the image view to mImgIV and
 * attaches debounced click listeners on the image and the close container, both forwarding to
 * onClickView. unbind reverses all of this and may run only once.
 */
package com.lm.rolls.gp.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.rolls.gp.R;

public class ImportActiveDialog_ViewBinding implements Unbinder {
  private ImportActiveDialog target;

  private View imgView;

  private View closeView;

  @UiThread
  public ImportActiveDialog_ViewBinding(ImportActiveDialog target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportActiveDialog_ViewBinding(final ImportActiveDialog target, View source) {
    this.target = target;

    View view;
    // The image view is both a field and a click source, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'onClickView'");
    target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    imgView = view;
    // Debouncing drops rapid repeated taps before they reach onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClickView'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportActiveDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIV = null;

    imgView.setOnClickListener(null);
    imgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
