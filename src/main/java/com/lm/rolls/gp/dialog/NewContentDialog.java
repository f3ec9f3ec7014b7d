/*
 * Full-screen announcement dialog that shows one newly added film or frame, chosen by the integer
 * stored under new_content_dialog_num. onCreate sets the layout, stretches the window to fill the
 * screen, then fills the shared image, name and hint views through one of four bind methods; any
 * other stored value leaves the layout as inflated. The close button only dismisses the dialog and
 * stores nothing.
 */
package com.lm.rolls.gp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.FontUtil;

/**
 * 新内容上架提示dialog
 */
public class NewContentDialog extends Dialog {

  private Activity activity;

  public NewContentDialog(@NonNull Activity context) {
    this(context, R.style.BaseDialog);
  }

  public NewContentDialog(@NonNull Activity context, int themeResId) {
    super(context, themeResId);
    this.activity = context;
  }

  /**
   * The two film binders differ only in which preset supplies the large reel image and the model
   * name; both use the film hint.
   */
  private void bindFilmNew() {
    HomeFilterBean homeFilterBean = FilmFilterPresets.createRed800Filter();
    ImageView iv = findViewById(R.id.dialog_new_film);
    iv.setImageResource(homeFilterBean.reelIdBig);
    TextView tv = findViewById(R.id.dialog_new_film_name);
    FontUtil.applyTt0173mFont(tv);
    tv.setText(homeFilterBean.reelModel);
    TextView hintTv = findViewById(R.id.dialog_new_hint);
    hintTv.setText(R.string.putaway_hint_film);
  }

  private void bindFilmNewAlt() {
    HomeFilterBean homeFilterBean = FilmFilterPresets.createMotionFilmFilter();
    ImageView iv = findViewById(R.id.dialog_new_film);
    iv.setImageResource(homeFilterBean.reelIdBig);
    TextView tv = findViewById(R.id.dialog_new_film_name);
    FontUtil.applyTt0173mFont(tv);
    tv.setText(homeFilterBean.reelModel);
    TextView hintTv = findViewById(R.id.dialog_new_hint);
    hintTv.setText(R.string.putaway_hint_film);
  }

  /**
   * The two frame binders differ only in image; the name view is made INVISIBLE rather than GONE,
   * so it keeps its space and the layout does not shift.
   */
  private void bindFrame10() {
    ImageView iv = findViewById(R.id.dialog_new_film);
    iv.setImageResource(R.mipmap.new_frame_f10);
    TextView tv = findViewById(R.id.dialog_new_film_name);
    FontUtil.applyTt0173mFont(tv);
    tv.setVisibility(View.INVISIBLE);
    TextView hintTv = findViewById(R.id.dialog_new_hint);
    hintTv.setText(R.string.putaway_hint_frame);
  }

  private void bindFrame11() {
    ImageView iv = findViewById(R.id.dialog_new_film);
    iv.setImageResource(R.mipmap.new_frame_f11);
    TextView tv = findViewById(R.id.dialog_new_film_name);
    FontUtil.applyTt0173mFont(tv);
    tv.setVisibility(View.INVISIBLE);
    TextView hintTv = findViewById(R.id.dialog_new_hint);
    hintTv.setText(R.string.putaway_hint_frame);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_new_content);
    Window window = getWindow();
    // Applied after setContentView; MATCH_PARENT on both axes lets the dialog window cover the
    // whole screen.
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    int newContentNum = CameraPrefs.getInt("new_content_dialog_num");
    // 1 and 2 pick the film announcements, 3 and 4 the frame ones; e.g. a stored 3 shows the
    // new_frame_f10 image with the frame hint.
    switch (newContentNum) {
      case 1:
        bindFilmNew();
        break;
      case 2:
        bindFilmNewAlt();
        break;
      case 3:
        bindFrame10();
        break;
      case 4:
        bindFrame11();
        break;
      default:
        break;
    }
    findViewById(R.id.dilog_new_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

}
