/*
 * Shows a debug dialog listing the activity's fragments as a tree of Crumb nodes. It opens when,
 * after enableShake(1), the accelerometer reads 12 or more on any axis, or when the floating
 * button added by showDebugButton(2) is tapped. Dragging that button moves it instead. Each
 * opening rebuilds the tree: buildStackTree walks the top-level fragments, and appendFragmentPath
 * recurses through buildFragmentPath into each fragment's children. disableShake removes the
 * sensor listener that enableShake registered.
 */
package app.debugview;

import app.support.DebugIcons;
import app.support.HighlightFragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Y_2;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.debug.DebugHierarchyViewContainer;

public class DebugOverlay implements SensorEventListener {
    private FragmentActivity activity;
    private SensorManager sensorManager;
    /**
     * Kept so that a second trigger while the dialog is showing does nothing.
     */
    private AlertDialog dialog;

    public DebugOverlay(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds one crumb for f, titled with its simple class name plus suffixes, whose children come
     * from recursing into f's child fragments; a null f adds nothing.
     */
    private void appendFragmentPath(final List<Crumb> stack, final Fragment f) {
        if (f != null) {
            final int backStackCount = f.T().s0();
            CharSequence title = f.getClass().getSimpleName();
            // " *" is added when backStackCount is zero, or when none of the entries scanned has a
            // name equal to f.p0() (two nulls count as equal). A match breaks out before the last
            // index is reached, which leaves the title plain.
            if (backStackCount != 0) {
                for (int i = 0; i < backStackCount; i++) {
                    final FragmentManager.BackStackEntry backStackEntry = f.T().getBackStackEntryAt(i);
                    if ((backStackEntry.getName() != null && backStackEntry.getName().equals(f.p0()))
                            || (backStackEntry.getName() == null && f.p0() == null)) {
                        break;
                    }
                    if (i == backStackCount - 1) {
                        title = appendSuffix(title, " *");
                    }
                }
            } else {
                title = appendSuffix(title, " *");
            }
            // Highlighted fragments get one more suffix after any " *".
            if (f instanceof HighlightFragment && ((HighlightFragment) f).isHighlighted()) {
                title = appendSuffix(title, " \u2600");
            }
            stack.add(new Crumb(title, buildFragmentPath(f)));
        }
    }

    private List<Crumb> buildFragmentPath(Fragment f) {
        final List<Crumb> stack = new ArrayList<Crumb>();
        final List<Fragment> fragments = Y_2.a(f.K());
        if (fragments != null && fragments.size() >= 1) {
            // Children are walked from last to first, unlike the top level in buildStackTree, so
            // later-listed child fragments appear first.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                appendFragmentPath(stack, fragment);
            }
            return stack;
        }
        // Returns null rather than an empty list; the caller's Crumb keeps it as its children.
        return null;
    }

    private List<Crumb> buildStackTree() {
        final List<Crumb> stack = new ArrayList<Crumb>();
        final List<Fragment> fragments = Y_2.a(activity.getSupportFragmentManager());
        if (fragments != null && fragments.size() >= 1) {
            for (Fragment fragment : fragments) {
                appendFragmentPath(stack, fragment);
            }
            return stack;
        }
        return null;
    }

    private CharSequence appendSuffix(CharSequence src, String suffix) {
        // Concatenation turns the CharSequence into a String, dropping any spans it had.
        return src + suffix;
    }

    public void enableShake(final int shakeToOpen) {
        // only mode 1 registers the accelerometer
        if (shakeToOpen != 1) {
            return;
        }
        // Stored so disableShake can unregister; without a call to enableShake(1) it stays null.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void disableShake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void showDebugButton(final int dragToOpen) {
        // only mode 2 shows the draggable button
        if (dragToOpen != 2) {
            return;
        }

        // The button is added only when the content view is a FrameLayout; otherwise nothing
        // happens.
        final View content = activity.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            final FrameLayout layout = (FrameLayout) content;
            final ImageView iv = new ImageView(activity);
            iv.setImageResource(DebugIcons.debugButton);
            final FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.END;
            // mark is 18dp in pixels. At density 2.0 it is 36, giving a top margin of 252px, a
            // right margin of 36px and a touch slop of 36/4 = 9px.
            final int mark = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    activity.getResources().getDisplayMetrics());
            lp.topMargin = mark * 7;
            lp.rightMargin = mark;
            iv.setLayoutParams(lp);
            layout.addView(iv);
            // The touch listener consumes ACTION_DOWN, so a tap reaches the click listener only
            // through its performClick call.
            iv.setOnTouchListener(new DebugOverlay.DragTouchListener(iv, mark / 4));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHierarchyDialog();
                }
            });
        }
    }

    public void showHierarchyDialog() {
        if (dialog == null || !dialog.isShowing()) {
            final DebugHierarchyViewContainer container = new DebugHierarchyViewContainer(activity);
            // The tree is built at each opening, so it shows the fragments present at that moment.
            container.d(buildStackTree());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The positive button has no listener; pressing it just closes the dialog.
            dialog = builder.setView(container).setPositiveButton(android.R.string.cancel, null)
                    .b(true).create();
            dialog.show();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final int sensorType = event.sensor.getType();
        final float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // The threshold is in m/s² per axis. Gravity alone (about 9.8) stays below it, so a
            // device at rest does not open the dialog, while a reading of 13 on x does.
            if (Math.abs(values[0]) >= 12
                    || Math.abs(values[1]) >= 12
                    || Math.abs(values[2]) >= 12) {
                showHierarchyDialog();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Lets one view be both tapped and dragged. dragged is set true on each press and means the
     * gesture still counts as a tap; it turns false once the finger leaves the slop square and
     * stays false until the next press.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private float offsetX;
        private float offsetY = 0;
        private float downX = 0;
        private float downY = 0;
        private View targetView;

        private int touchSlop;
        private boolean dragged;

        DragTouchListener(View targetView, int touchSlop) {
            this.targetView = targetView;
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = true;
                    downX = x;
                    downY = y;
                    // Keeps the grab point under the finger: view x 500 with a touch at 520 gives
                    // an offset of -20, and a move to 600 puts the view at 580.
                    offsetX = targetView.getX() - event.getRawX();
                    offsetY = targetView.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Consumed without change, so dragged keeps its value until the next press.
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the signed horizontal distance only; a click fires only if no move
                    // left the slop square.
                    if ((x - downX) < touchSlop) {
                        if (dragged) {
                            targetView.performClick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Inside the slop square on both axes, while still a tap, the event is
                    // consumed without moving the view. Once dragged is false, even small moves
                    // keep moving the view.
                    if ((Math.abs(x - downX) < touchSlop &&
                            (Math.abs(y - downY) < touchSlop)) &&
                            dragged) {
                        dragged = true;
                        return true;
                    } else {
                        dragged = false;
                    }

                    targetView.setX(event.getRawX() + offsetX);
                    targetView.setY(event.getRawY() + offsetY);
                    break;
                default:
                    // Other actions are left unconsumed.
                    return false;
            }

            return true;
        }
    }
}
