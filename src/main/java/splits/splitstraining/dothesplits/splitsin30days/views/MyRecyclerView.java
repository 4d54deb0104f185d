/*
 * A RecyclerView that catches IllegalArgumentException from nested-scroll dispatch and touch
 * handling. It prints the stack trace and reports the event as not handled instead of letting the
 * exception propagate. Touch events are also refused outright while touchBlocked is true.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    private boolean touchBlocked = false;

    public MyRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {

    }

    /**
     * Returns the parent's result only when the window offset array says the view actually moved.
     * Otherwise it reports false.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        try {
            boolean nestedScroll = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
            // For example, if offsetInWindow comes back as {0, 0}, false is returned even when the
            // parent handled the scroll. A null array, one shorter than two elements, or a nonzero
            // offset passes the parent's result through.
            if (offsetInWindow == null || offsetInWindow.length < 2 || offsetInWindow[0] != 0 || offsetInWindow[1] != 0) {
                return nestedScroll;
            }
            return false;
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.touchBlocked) {
                return false;
            }
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return false;
        }
    }
}
