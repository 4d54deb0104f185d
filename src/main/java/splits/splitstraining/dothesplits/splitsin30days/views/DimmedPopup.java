/*
 * Shows a focusable popup menu over an anchor view and dims the whole activity window to 70%
 * opacity while it is open. The dismiss listener restores full opacity on every kind of dismissal.
 * The popup's single action dismisses first and then calls the optional callback.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import app.ids.DimenRes;
import res.LayoutRes;
import app.ids.ViewIds;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.DimensionUtils;

public class DimmedPopup {

    public static void showDimmedPopup(Activity activity, View anchorView, Callback callback) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View views = inflater.inflate(LayoutRes.popupMenu, null, false);

        TextView btn = views.findViewById(ViewIds.popupAction);

        // The popup is 120dp wide and half the popupBaseHeight dimension tall, so a 96px dimension
        // gives 48px; the last argument makes it focusable.
        PopupWindow p = new PopupWindow(views, DimensionUtils.dpToPx(activity, 120f), (int) activity.getResources().getDimension(DimenRes.popupBaseHeight) / 2, true);
        p.setBackgroundDrawable(new ColorDrawable(0));
        p.setOutsideTouchable(true);
        p.setTouchable(true);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // Registered before showing, so an outside tap that dismisses the popup also restores the
        // window alpha.
        p.setOnDismissListener(() -> {
            restoreWindowAlpha(activity);
        });
        // Placed with its top-left corner at the anchor's top-left in window coordinates.
        p.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
        btn.setOnClickListener(v -> {
            dismissAndNotify(p, callback, v);
        });
    }

    private static void restoreWindowAlpha(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    private static void dismissAndNotify(PopupWindow popup, Callback callback, View v) {
        if (popup != null) {
            popup.dismiss();
        }
        if (callback != null) {
            callback.onAction();
        }
    }

    public interface Callback {
        void onAction();
    }
}
