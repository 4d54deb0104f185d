/*
 * A long press starts a Runnable that calls the listener and reposts itself after interval ms;
 * lifting or cancelling the touch removes it. The listener and interval are read on every run, so
 * values set mid-press apply from the next repeat.
 */
package com.obrobex.customplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button that, once held down, calls its long-press listener again every interval until it is
 * released.
 */
public class CPLongClickButton extends AppCompatImageView {
    private LongPressListener longPressListener;
    private long interval;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // With no listener the chain ends instead of reposting.
            if (longPressListener != null) {
                longPressListener.onLongPress();
                // An interval of 0 reposts it on every main-loop pass.
                postDelayed(this, interval);
            }
        }
    };

    public CPLongClickButton(Context context) {
        this(context, null);
    }

    public CPLongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            // The first call comes on the next main-loop pass, not after interval; returning true
            // consumes the long click.
            post(repeat);
            return true;
        });
    }

    public void setLongPressListener(LongPressListener listener, long interval) {
        this.longPressListener = listener;
        this.interval = interval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The pending repeat is removed before the event goes to super.
            removeCallbacks(repeat);
        }
        return super.onTouchEvent(event);
    }

    public interface LongPressListener {
        void onLongPress();
    }
}
