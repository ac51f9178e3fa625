/*
 * Moves a ViewPager forward on a timer. startAutoScroll posts one self-reposting Runnable on a
 * Handler, and each run steps one page forward or wraps to the first. The touch and attach
 * callbacks remove or re-post that same Runnable. The autoScroll flag records that scrolling was
 * asked for, so a touch release or a reattachment only restarts it after startAutoScroll has been
 * called.
 */
package com.misano.digidental.util.date;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called. With cycle
 * on, the last page is followed by the first; a touch pauses it until released when asked.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler();
    private long interval = 1500;
    private boolean cycle = true;
    private boolean borderAnimation = true;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;
    private boolean touched;

    /**
     * Always re-posts itself, so scrolling goes on until the callback is removed. With 3 pages on
     * page 2, page becomes 3, which is not below 3, so it wraps to 0 when cycle is on. With one
     * page, or with cycle off on the last page, it stays put but keeps ticking.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Without an adapter the count is 0, so no page changes, yet the timer keeps running.
            int count = adapter == null ? 0 : adapter.getCount();
            int page = getCurrentItem() + 1;
            if (page < count) {
                setCurrentItem(page, true);
            } else if (cycle && count > 1) {
                setCurrentItem(0, borderAnimation);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking two runnables, which would move two
        // pages per interval.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch && autoScroll) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touched = true;
                handler.removeCallbacks(next);
            } else if (touched && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                // The touched flag makes an UP or CANCEL restart scrolling only after a DOWN
                // paused it here; the restart waits a full interval again.
                touched = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // A recycled or closed slider stops posting; it resumes when shown again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll stays true here, so onAttachedToWindow starts the timer again.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
