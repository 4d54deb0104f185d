/*
 * Shows a small two-item popup menu at the position of an anchor view. It dims the activity's
 * window while open and restores full opacity when it closes. Each item closes the popup before
 * calling the matching listener method.
 */
package app.exercise.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrobex.customplan.DimenIds;
import com.obrobex.customplan.LayoutIds;
import com.obrobex.customplan.ViewIds;

public class ExercisePopup {

    public static void showPopup(final Activity activity,View v,final PopupClickListener listener){
        View view = LayoutInflater.from(activity).inflate(LayoutIds.popupMenu,
                null, false);
        TextView textView1 = (TextView)view.findViewById(ViewIds.secondaryItem);
        final TextView textView2 = (TextView)view.findViewById(ViewIds.primaryItem);

        // The size comes from dimension resources. The last argument makes the popup focusable;
        // together with the transparent background and outside touches, this lets a tap outside
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view,(int) activity.getResources().getDimension(DimenIds.popupWidth),(int) activity.getResources().getDimension(DimenIds.popupHeight),true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        //使用getLocationInWindow
        int[] location = new int[2];
        v.getLocationInWindow(location);
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only the dismiss listener undoes the 70% dim, so every path that closes the popup must
        // go through dismiss.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams restoredParams = activity.getWindow().getAttributes();
                restoredParams.alpha = 1f;
                activity.getWindow().setAttributes(restoredParams);
            }
        });
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0], location[1]);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onSecondaryClick();
                }

            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onPrimaryClick();
                }
            }
        });

    }

    public interface PopupClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
