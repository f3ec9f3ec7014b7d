/*
 * A RecyclerView that scrolls itself forward by a fixed step once start is called, by reposting
 * one Runnable to itself. The running flag keeps start from queuing a second copy. Detaching from
 * the window clears the flag and removes the pending post.
 */
package com.lm.rolls.gp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 评论列表：start()之后自己不停地向前滚动，离开窗口时停止。
 */
public class CommentRecycleView extends RecyclerView {
    // A few pixels per frame, about 60 frames a second.
    private static final int STEP_PX = 2;
    /**
     * Roughly one frame at 60 Hz; postDelayed is not tied to the display, so the timing is
     * approximate.
     */
    private static final long FRAME_MS = 16;

    private boolean running;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // scrollBy moves only along the axis the layout manager scrolls.
            scrollBy(STEP_PX, STEP_PX);
            // Reposting keeps the loop alive until onDetachedFromWindow removes it.
            postDelayed(this, FRAME_MS);
        }
    };

    public CommentRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calling it again while it runs does nothing.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        postDelayed(scrollTask, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag lets start begin again after the view is reattached.
        running = false;
        removeCallbacks(scrollTask);
    }
}
