/*
 * Camera preview view that adds tap-to-focus and two-finger handling on top of GPUImageView.
 * Single-finger events go to handleSingleTouch; a quick tap reports the touch coordinates to
 * FocusClickListener and animates a 50dp ring at that spot. Events with more fingers are passed to
 * the Camera2Preview given in setCamera2Loader. handleMultiTouch tracks two finger positions and
 * the distance between them to tell ZoomListener whether the fingers spread or pinched.
 * calculateFocusRect builds a square around a point, clamped to the -1000..1000 range. The size
 * recorded in onMeasure sets the size of the grid overlay, which is created on first use.
 */
package com.lm.rolls.gp.camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.widget.GridLineView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class LMGPUImageView extends GPUImageView {

  private GridLineView gridLineView;
  /**
   * Last sizes taken from onMeasure; they are read only once, when the grid overlay is first
   * created.
   */
  private int measuredWidth;
  private int measuredHeight;
  private FocusClickListener focusClickListener;
  private long lastDownTime;
  private int touchSlop;
  private View focusView;
  private int focusViewWidth;
  private Animation focusViewAnimation;

  //按下的位置
  private PointF clickDownPoint = new PointF();

  /**
   * Receives every touch event that has two or more pointers.
   */
  private Camera2Preview touchListener;
  /**
   * Distance between the two fingers at the last accepted multi-touch event; the current distance
   * is compared with it to choose the zoom direction.
   */
  private float lastZoomDistance;
  private PointF firstPointerPoint = new PointF();
  private PointF secondPointerPoint = new PointF();
  private ZoomListener zoomListener;

  public LMGPUImageView(Context context) {
    super(context);
    init(context);
  }

  public LMGPUImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Straight-line distance between pointer index 0 and pointer index 1, so the event must contain
   * at least two pointers.
   */
  private float pointerDistance(MotionEvent event) {
    float xDistance = event.getX(0) - event.getX(1);
    float yDistance = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
  }

  //获取两个指头一次move事件中，x、y方向上的移动的最大值
  private float maxPointerMove(MotionEvent event) {

    // Largest single-axis move of either finger since the stored positions. For example, if finger
    // 0 moved (3, 1) and finger 1 moved (2, 6), the result is 6.
    float firstPointerXMove =
        Math.abs(Math.abs(event.getX(0)) - Math.abs(firstPointerPoint.x));
    float firstPointerYMove =
        Math.abs(Math.abs(event.getY(0)) - Math.abs(firstPointerPoint.y));

    float secondPointerXMove =
        Math.abs(Math.abs(event.getX(1)) - Math.abs(secondPointerPoint.x));
    float secondPointerYMove =
        Math.abs(Math.abs(event.getY(1)) - Math.abs(secondPointerPoint.y));

    return Math.max(Math.max(firstPointerXMove, firstPointerYMove),
        Math.max(secondPointerXMove, secondPointerYMove));
  }

  private void init(Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    if (focusView == null) {
      focusView = new View(getContext());
      focusViewWidth = DensityUtils.dpToPx(50.0F);
      focusView.setLayoutParams(
          new FrameLayout.LayoutParams(focusViewWidth, focusViewWidth));
      focusView.setBackgroundResource(R.drawable.shape_circle_white_stroke);
      focusView.setVisibility(View.GONE);
      addView(focusView);
    }
  }

  public void setCamera2Loader(Camera2Preview camera2Preview) {
    this.touchListener = camera2Preview;
  }

  private void handleSingleTouch(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastDownTime = System.currentTimeMillis();
        clickDownPoint.x = event.getX();
        clickDownPoint.y = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        float absX = Math.abs(event.getX() - clickDownPoint.x);
        float absY = Math.abs(event.getY() - clickDownPoint.y);
        // Same tap rule as the camera view: a press under 1000 ms that moved less than touch slop.
        // When no listener is set, neither the callback nor the ring appears.
        if (System.currentTimeMillis() - lastDownTime < 1000
            && Math.max(absX, absY) < touchSlop) {
          if (focusClickListener != null) {
            focusClickListener.onFocusClick(event.getX(), event.getY());
            showFocusView(event);
          }
        }
        break;
    }
  }


  //处理两个指头的情况
  private void handleMultiTouch(MotionEvent event) {
    // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN matches whichever finger went
    // down.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      //两个指头按下屏幕
      case MotionEvent.ACTION_POINTER_DOWN:
        //初始化个各状态
        lastZoomDistance = pointerDistance(event);
        firstPointerPoint.x = event.getX(0);
        firstPointerPoint.y = event.getY(0);
        secondPointerPoint.x = event.getX(1);
        secondPointerPoint.y = event.getY(1);
        break;
      case MotionEvent.ACTION_MOVE:
        //两个指头在本次move事件中移动的最大距离
        float maxMoveValue = maxPointerMove(event);
        //中间过程垃圾事件：两个指头move对应的事件为一个，且两个事件的位置非常非常近
        if (maxMoveValue < 5) {
          return;
        }

        //判断两个指头是放大还是拉小
        boolean isZoomIn;
        float currentZoomDistance = pointerDistance(event);
        // For example, a last distance of 200 and a current distance of 230 counts as zoom in. An
        // equal distance counts as zoom out.
        isZoomIn = currentZoomDistance > lastZoomDistance;

        if (zoomListener != null) {
          zoomListener.onZoom(isZoomIn);
        }

        //设置lastDistance
        lastZoomDistance = currentZoomDistance;
        firstPointerPoint.x = event.getX(0);
        firstPointerPoint.y = event.getY(0);
        secondPointerPoint.x = event.getX(1);
        secondPointerPoint.y = event.getY(1);
        break;
    }
  }

  //点击聚焦View
  private void showFocusView(MotionEvent event) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusView.getLayoutParams();
    // The ring's top-left corner is placed 60 px left of and above the touch point.
    layoutParams.leftMargin = (int) (event.getX() - 60);
    layoutParams.topMargin = (int) (event.getY() - 60);
    focusView.setLayoutParams(layoutParams);
    focusView.setVisibility(View.VISIBLE);
    showFocusViewAnim();
  }

  //显示聚焦View的动画
  private void showFocusViewAnim() {
    if (focusViewAnimation == null) {
      // Built once; it shrinks the ring to half size around its centre over 300 ms.
      focusViewAnimation = new ScaleAnimation(1, .5f, 1, .5f,
          focusViewWidth / 2f, focusViewWidth / 2f);
      focusViewAnimation.setDuration(300);
      focusViewAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          focusView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    }
    focusView.startAnimation(focusViewAnimation);
  }

  /**
   * Returns a square centred on (x, y) whose half-side is 50dp converted to pixels. If the square
   * crosses -1000 or 1000 on an axis, it is shifted back inside that range while keeping its full
   * side length. For example, with a half-side of 150 and x = 950, right would be 1100, so right
   * becomes 1000 and left becomes 700.
   */
  public Rect calculateFocusRect(float x, float y) {
    int focusViewSize = DensityUtils.dpToPx(50.0F);

    Rect rect = new Rect();
    rect.left = (int) (x - focusViewSize);
    rect.top = (int) (y - focusViewSize);
    rect.right = (int) (x + focusViewSize);
    rect.bottom = (int) (y + focusViewSize);
    if (rect.left < -1000) {
      rect.left = -1000;
      rect.right = focusViewSize * 2 - 1000;
    } else if (rect.right > 1000) {
      rect.right = 1000;
      rect.left = 1000 - focusViewSize * 2;
    }
    if (rect.top < -1000) {
      rect.top = -1000;
      rect.bottom = focusViewSize * 2 - 1000;
    } else if (rect.bottom > 1000) {
      rect.bottom = 1000;
      rect.top = 1000 - focusViewSize * 2;
    }
    return rect;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The sizes come from the measure specs, so they record what the parent offered, not the final
    // measured size.
    measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Single-finger events are always consumed. Multi-finger events are consumed too, even when no
    // touchListener is set.
    if (event.getPointerCount() == 1) {
      handleSingleTouch(event);
      return true;
    } else if (touchListener != null) {
      touchListener.onTouchEvent(event);
    }
    return true;
  }

  public interface FocusClickListener {
    void onFocusClick(float x, float y);
  }

  public interface ZoomListener {
    void onZoom(boolean isZoomIn);
  }

  public void setIsShowGridLine(boolean isShow) {
    // The overlay is created only on the first call, using the sizes measured by then; if that
    // call comes before any measure, both sizes are 0.
    if (gridLineView == null) {
      gridLineView = new GridLineView(getContext());
      gridLineView.setViewSize(measuredWidth, measuredHeight);
      addView(gridLineView);
    }
    gridLineView.setIsShowGridLine(isShow);
  }

  /**
   * The parameter type differs from View.setOnClickListener, so this overloads rather than
   * overrides it. It only sets the listener that receives focus-tap coordinates.
   */
  public void setOnClickListener(FocusClickListener listener) {
    this.focusClickListener = listener;
  }

  public void setZoomListener(ZoomListener listener) {
    this.zoomListener = listener;
  }
}
