/*
 * Draws five stars in equal cells across the view width and fills the first star count of them
 * with the on color. With wrap_content it sizes itself to 20dp per star. Touches are handled only
 * when the view is clickable: lifting the finger maps the x position to a star number, sets it and
 * calls performClick.
 */
package com.lm.rolls.gp.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：一行5颗星，前star颗为亮色。可点击时，点第n颗星把评分设为n。
 */
public class StarRatingbar extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB300;
    private static final int COLOR_OFF = Color.LTGRAY;

    /**
     * Always 0 to 5 after setStar. With 0, every star is grey.
     */
    private int star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values outside 0 to 5 are clamped.
     */
    public void setStar(int star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: each star is 20dp square.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize respects an exact or at-most size from the parent. Example: at density 2 the
        // wanted size is 200 by 40 px.
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / STAR_COUNT;
        // 0.45 of the smaller of cell width and height leaves a gap between neighbouring stars.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < star ? COLOR_ON : COLOR_OFF);
            buildStar(cell * i + cell / 2, getHeight() / 2f, radius);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        // 10 corners, alternating the outer and the inner radius, starting at the top.
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            // Corners step by 36 degrees. The -90 degree offset puts corner 0 straight above the
            // centre, because y grows downward.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 500 and a tap at x 230 give 230*5/500 = 2.3, which casts to 2, plus 1
            // makes 3 stars. An x at or past the width is clamped to 5 by setStar.
            setStar((int) (event.getX() * STAR_COUNT / getWidth()) + 1);
            performClick();
        }
        // Returning true for every event keeps the gesture, so ACTION_UP arrives here.
        return true;
    }
}
