/*
 * An EditText that is always built on the application context instead of the passed one. When it
 * leaves the window, it clears its private View parent reference by reflection.
 */
package com.lm.rolls.gp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;

@SuppressLint({"AppCompatCustomView", "SoonBlockedPrivateApi"})
public class LekuEditText extends EditText {

    public LekuEditText(Context context) {
        super(context.getApplicationContext());
    }

    public LekuEditText(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public LekuEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public LekuEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
    }

    private static Field parentField;

    static {
        try {
            // The field is looked up once, when the class loads. If it is missing or inaccessible,
            // the error is printed, parentField stays null and detaching skips the reflection
            // step.
            parentField = View.class.getDeclaredField("mParent");
            parentField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // 通过反射将 mParent 置空
        try {
            if(parentField != null){
                // The parent link is cleared before super.onDetachedFromWindow runs, so the
                // superclass detach code runs with no parent set.
                parentField.set(this, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        super.onDetachedFromWindow();
    }

}
