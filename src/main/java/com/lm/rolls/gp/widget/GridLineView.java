/*
 * Draws a stroked grid that divides the view into lineCount equal rows and columns, three by
 * default. The size does not come from layout: the owner must call setViewSize, otherwise width
 * and height stay 0 and every line collapses onto the top-left edges.
 */
package com.lm.rolls.gp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lm.rolls.gp.R;

/**
 * 网格视图-包括3等分线
 */
public class GridLineView extends View {
    private int viewWidth;
    private int viewHeight;
    private boolean isShowGridLine = true;
    private Path gridPath;
    private Paint gridPaint;
    private int lineCount = 3;//网格等分数量

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    private void drawGridLines(Canvas canvas) {
        if (!isShowGridLine)
            return;

        // 绘制九宫格线
        gridPath.reset();
        // Lines go at i/lineCount of the size for i from 1 to lineCount-1. Integer division
        // truncates first, so a height of 1000 split into 3 gives rows at 333 and 666.
        for (int i = 1; i < lineCount; i++) {
            // 水平
            gridPath.moveTo(0, viewHeight / lineCount * i);
            gridPath.lineTo(viewWidth, viewHeight / lineCount * i);
        }
        for (int i = 1; i < lineCount; i++) {
            // 竖直
            gridPath.moveTo(viewWidth / lineCount * i, 0);
            gridPath.lineTo(viewWidth / lineCount * i, viewHeight);
        }

        canvas.drawPath(gridPath, gridPaint);
    }

    private void initPaint(Context context) {
        gridPath = new Path();
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.white_80));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGridLines(canvas);
    }

    /**
     * The flag only changes drawing, and invalidate schedules the redraw that applies it.
     */
    public void setIsShowGridLine(boolean show){
        isShowGridLine = show;
        requestLayout();
        invalidate();
    }
}
