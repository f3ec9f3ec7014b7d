/*
 * Draws an ImageView clipped to a rounded rectangle, with four corner radii taken from XML
 * attributes or setters, and can make its height follow its width. Layout records the view size,
 * and onDraw rebuilds the clip outline from that size on every draw before the superclass draws
 * the image. A positive scale makes onMeasure force exact width and height specs, and
 * setWidthHeightScale requests a new layout so the scale takes effect.
 */
package com.lm.rolls.gp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lm.rolls.gp.R;

@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    private Path clipPath = new Path();

    private int topLeftRadius; // 左上角半径
    private int topRightRadius; // 右上角半径
    private int bottomLeftRadius; // 左下角半径
    private int bottomRightRadius; // 右下角半径

    private float viewWidth;
    private float viewHeight;

    private float widthHeightScale; // 宽/高 缩放比例，用宽来适配高

    /**
     * During drawing, every paint gets anti-aliasing and bitmap filtering added; the first
     * argument clears no flags.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null || context == null)
            return;

        // Canvas.clipPath is not supported under hardware acceleration before API 18, so the view
        // uses a software layer there. This runs only when attributes are passed, because the
        // one-argument constructor returns above.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
        topLeftRadius = (int) typedArray.getDimension(1, 0);
        topRightRadius = (int) typedArray.getDimension(4, 0);
        bottomLeftRadius = (int) typedArray.getDimension(0, 0);
        bottomRightRadius = (int) typedArray.getDimension(3, 0);
        float allRadius = typedArray.getDimension(2, 0);
        // A non-zero shared radius overrides all four corners. For example, corner values 4 and 8
        // with a shared 12.5 become 12 on every corner.
        if (allRadius != 0) {
            topLeftRadius = bottomRightRadius = bottomLeftRadius = topRightRadius = (int) allRadius;
        }
        typedArray.recycle();
    }

    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    /**
     * Only positive arguments replace a radius, so 0 or a negative value leaves that corner
     * unchanged. Nothing here redraws, so the new radii show on the next onDraw.
     */
    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        if (topLeftRadius > 0)
            this.topLeftRadius = topLeftRadius;
        if (topRightRadius > 0)
            this.topRightRadius = topRightRadius;
        if (bottomLeftRadius > 0)
            this.bottomLeftRadius = bottomLeftRadius;
        if (bottomRightRadius > 0)
            this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipPath == null) clipPath = new Path();
        clipPath.reset();

        // The outline runs clockwise. Each quadTo uses the real corner as its control point, so a
        // corner of radius r is cut by a curve from r pixels along one edge to r pixels along the
        // other.
        clipPath.moveTo(topLeftRadius, 0);
        clipPath.lineTo(viewWidth - topRightRadius, 0);
        clipPath.quadTo(viewWidth, 0, viewWidth, topRightRadius);
        clipPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
        clipPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
        clipPath.lineTo(bottomLeftRadius, viewHeight);
        clipPath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
        clipPath.lineTo(0, topLeftRadius);
        clipPath.quadTo(0, 0, topLeftRadius, 0);

        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);//setDrawFilter必须在父类super.onDraw前面生效
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        //当父视图重绘导致该视图尺寸变化后，clipPath需要重设
        if (changed) {
            clipPath = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width times scale, so a 1080 px width with scale 0.5 measures 1080 by 540.
        // Both specs are EXACTLY, which ignores the parent's height limit, while a scale of 0 or
        // below keeps normal measuring.
        if (widthHeightScale > 0) {
            // 以宽为基准，按比例设置高
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = (int) (widthSize * widthHeightScale);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWidthHeightScale(float scale) {
        widthHeightScale = scale;
        requestLayout();
    }
}
