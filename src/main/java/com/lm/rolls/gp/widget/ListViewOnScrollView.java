/*
 * Lets a ListView take the full height of its rows, so an enclosing scroll view does the
 * scrolling.
 */
package com.lm.rolls.gp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 与ScrollView兼容的ListView。在ScrollView中使用ListView会产生警告，该类为兼容写法
 */
public class ListViewOnScrollView extends ListView {

    public ListViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's 30-bit size field.
        // With AT_MOST, the list grows to the full height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
