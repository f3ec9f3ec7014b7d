/*
 * Camera view that shows a tap-to-focus indicator. A 50dp white-ring child view is added in a
 * hidden state at construction. A quick tap makes it appear near the touch point, shrink over 300
 * ms, and then hide again. onTouchEvent records the press time and position, then checks duration,
 * movement and whether an animation is still running before showing the ring. Every event is still
 * passed on to CameraView's own handling.
 */
package com.lm.rolls.gp.camera;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.utils.DensityUtils;
import com.otaliastudios.cameraview.CameraView;

public class LMCameraView extends CameraView {

    private View mFocusView;

    //是否正在显示聚焦View的动画
    private boolean isShowFocusView;

    //聚焦View的缩放动画
    private Animation focusViewAnimation;
    private int mFocusViewWidth;


    /**
     * Time in milliseconds of the last ACTION_DOWN, compared against the time of ACTION_UP to
     * measure how long the press lasted.
     */
    private long mDownTime;
    //按下的位置
    private PointF mOldClickPointF = new PointF();
    /**
     * System touch slop in pixels; a press that moves less than this on both axes counts as a tap.
     */
    private int mTouchSlop;

    public LMCameraView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LMCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (mFocusView == null) {
            mFocusView = new View(getContext());
            mFocusViewWidth = DensityUtils.dpToPx(50.0F);
            mFocusView.setLayoutParams(new FrameLayout.LayoutParams(mFocusViewWidth, mFocusViewWidth));
            mFocusView.setBackgroundResource(R.drawable.shape_circle_white_stroke);
            mFocusView.setVisibility(View.GONE);
            addView(mFocusView);
        }
    }

    //点击聚焦View
    private void showFocusView(MotionEvent event) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFocusView.getLayoutParams();
        // The margins put the ring's top-left corner 60 px left of and above the touch point. For
        // example, a tap at (300, 400) gives margins (240, 340).
        layoutParams.leftMargin = (int) (event.getX() - 60);
        layoutParams.topMargin = (int) (event.getY() - 60);
        mFocusView.setLayoutParams(layoutParams);
        mFocusView.setVisibility(View.VISIBLE);
        showFocusViewAnim();
    }

    //显示聚焦View的动画
    private void showFocusViewAnim() {
        if (focusViewAnimation == null) {
            // Built once and reused for later taps. It scales both axes from 1 to 0.65 around the
            // ring's centre, with the pivot at half its width in pixels.
            focusViewAnimation = new ScaleAnimation(1, .65f, 1, .65f, mFocusViewWidth / 2f, mFocusViewWidth / 2f);
            focusViewAnimation.setDuration(300);
            focusViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowFocusView = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isShowFocusView = false;
                    mFocusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mFocusView.startAnimation(focusViewAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mOldClickPointF.x = event.getX();
                mOldClickPointF.y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float absX = Math.abs(event.getX() - mOldClickPointF.x);
                float absY = Math.abs(event.getY() - mOldClickPointF.y);
                // A tap is a press shorter than 1000 ms that moved less than touch slop on each
                // axis, made while no animation is running. For example, with a slop of 8, a down
                // at (100, 100) and an up at (104, 102) 200 ms later gives max(4, 2) = 4 < 8, so
                // the ring is shown.
                if (System.currentTimeMillis() - mDownTime < 1000 && Math.max(absX, absY) < mTouchSlop && !isShowFocusView) {
                    showFocusView(event);
                }
                break;
        }
        // The result from super is returned so that CameraView's own gestures keep working.
        return super.onTouchEvent(event);
    }

}
