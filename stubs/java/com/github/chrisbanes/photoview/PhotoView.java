/*
 * Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which this build cannot
 * fetch. Written from the app's calls only: an ImageView that fits its picture in the centre and
 * zooms it (pinch or setScale, 1 to 3 times) and pans it (drag) through the image matrix;
 * getDisplayRect() tells where the picture now lies in the view.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = MIN_SCALE;
    private float mPanX;
    private float mPanY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mDragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the view's centre, not about the pinch's focal point as PhotoView
                // does.
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        // Only drags are handled, whereas PhotoView also zooms on a double tap and flings the
        // picture.
        mDragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mPanX -= distanceX;
                mPanY -= distanceY;
                updateMatrix();
                return true;
            }
        });
    }

    /**
     * The picture's bounds in view coordinates, or null when there is no picture.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Zooms about the view's centre, relative to the fitted picture; kept between 1 and 3.
     */
    public void setScale(float scale) {
        // Out-of-range values are clamped here, whereas PhotoView's setScale throws
        // IllegalArgumentException for them.
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mDragDetector.onTouchEvent(event);
        }
        // Always consumes the touch, whereas PhotoView lets a parent such as a pager take a drag
        // once the picture reaches an edge.
        return true;
    }

    /**
     * Fits the picture in the centre, zooms it by mScale and moves it by the pan, which is held
     * so that a picture larger than the view still covers it and a smaller one stays centred.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // Also reached from ImageView's constructor, before this class's fields are set.
        if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.setRectToRect(new RectF(rect), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        mMatrix.postScale(mScale, mScale, width / 2f, height / 2f);
        mMatrix.mapRect(rect);
        mPanX = rect.width() <= width ? 0 : Math.max(width - rect.right, Math.min(-rect.left, mPanX));
        mPanY = rect.height() <= height ? 0 : Math.max(height - rect.bottom, Math.min(-rect.top, mPanY));
        mMatrix.postTranslate(mPanX, mPanY);
        setImageMatrix(mMatrix);
    }
}
