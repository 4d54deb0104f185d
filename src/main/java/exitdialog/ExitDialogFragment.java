/*
 * Shows an exit dialog with a tip line, an image and four buttons, and forwards each button press
 * to an optional ExitDialogListener. show logs an event and displays the fragment only when no
 * earlier display is still up. onCreateView rebuilds the tip list, picks one tip, sizes the
 * content box from the screen and wires every button to onClick. onDismiss tells the listener
 * before the base class runs. In debug builds the static clickCount advances on each show and
 * chooses the tip, and all instances share it.
 */
package exitdialog;

import app.analytics.Events;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import res.BuildFlags;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import util.TipConditions;

import java.util.ArrayList;
import java.util.Random;

public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Content box size in pixels; 0 means not yet computed, and once set both values stay for the
     * life of this instance.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Holds the string resource ids of the tips, which n0 turns into the shown text.
     */
    private ArrayList<Integer> iconIds = new ArrayList();
    public ExitDialogListener listener;

    public static int clickCount = 0;

    @Override
    public void show(FragmentManager manager, String tag) {
        if (BuildFlags.debug) {
            // Counts 1, 2, 3, 4, 5 and then wraps to 0, so the first debug show picks index 1 and
            // the index always stays within the six fixed tips.
            ++clickCount;
            if (clickCount >= 6) {
                clickCount = 0;
            }
        }

        // Skips when there is no manager, or when z2() is non-null and reports showing, so a
        // second show while one is up does nothing.
        if (manager != null && (z2() == null || !z2().isShowing())) {
            try {
                Events.logCustomEvent(F(), "运动退出弹窗", "显示");
                super.show(manager, tag);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshDialog() {
        A0();
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing first keeps the list at six or seven entries when the view is created again.
        this.iconIds.clear();
        this.iconIds.add(Integer.valueOf(Strings.exitTipFirst));
        this.iconIds.add(Integer.valueOf(Strings.exitTipSecond));
        this.iconIds.add(Integer.valueOf(Strings.exitTipThird));
        this.iconIds.add(Integer.valueOf(Strings.exitTipFourth));
        this.iconIds.add(Integer.valueOf(Strings.exitTipFifth));
        this.iconIds.add(Integer.valueOf(Strings.exitTipSixth));
        // The optional seventh tip sits at index 6, which only the random pick can reach.
        if (TipConditions.shouldShowExtraTip(L())) {
            this.iconIds.add(Integer.valueOf(Strings.exitTipExtra));
        }
        int screenWidth = g0().getDisplayMetrics().widthPixels;
        int screenHeight = g0().getDisplayMetrics().heightPixels;
        // Computed once, while either side is still 0. A 1080x1920 screen gives 945 by 1344; a
        // 480x800 screen takes the branch below and gives 432 by 720, with integer division
        // dropping fractions.
        if (this.dialogHeight == 0 || this.dialogWidth == 0) {
            this.dialogWidth = screenWidth * 7 / 8;
            this.dialogHeight = screenHeight * 70 / 100;
            if (screenWidth <= 480) {
                this.dialogWidth = screenWidth * 9 / 10;
                this.dialogHeight = screenHeight * 90 / 100;
            }
        }
        int resId = Layouts.exitDialog;
        View inflate;
        try {
            inflate = LayoutInflater.from(F()).inflate(resId, container);
        } catch (Throwable th) {
            th.printStackTrace();
            inflate = null;
        }
        if (inflate != null) {
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(Ids.dialogContainer);
            TextView textView = (TextView) inflate.findViewById(Ids.tipText);
            int nextInt = new Random().nextInt(this.iconIds.size());
            // In debug builds the tips are shown in order instead of at random.
            if (BuildFlags.debug) {
                nextInt = clickCount;
            }
            textView.setText(n0(this.iconIds.get(nextInt).intValue()));
            ImageView imageView = (ImageView) inflate.findViewById(Ids.dialogImage);
            inflate.findViewById(Ids.closeButton).setOnClickListener(this);
            inflate.findViewById(Ids.quitButton).setOnClickListener(this);
            inflate.findViewById(Ids.continueButton).setOnClickListener(this);
            TextView textView2 = (TextView) inflate.findViewById(Ids.snoozeButton);
            // 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces all paint flags, which clears
            // anti-aliasing, so the next line turns it back on.
            textView2.getPaint().setFlags(8);
            textView2.getPaint().setAntiAlias(true);
            textView2.setOnClickListener(this);
            try {
                imageView.setImageResource(Drawables.exitDialogImage);
            } catch(Throwable e) {
                e.printStackTrace();
            }
            relativeLayout.getLayoutParams().width = this.dialogWidth;
            relativeLayout.getLayoutParams().height = this.dialogHeight;
            initViews(inflate);
            refreshDialog();
            z2().getWindow().setBackgroundDrawableResource(Colors.dialogBackground);
            // Feature 1 is Window.FEATURE_NO_TITLE.
            z2().getWindow().requestFeature(1);
        }
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // No button acts unless A0() returns true; otherwise the click is ignored without logging.
        if (A0()) {
            int id = view.getId();
            // close and continue both call onClose, with true and false, then dismiss; quit and
            // snooze only notify the listener and leave the dialog up.
            if (id == Ids.closeButton) {
                Events.logClick(F(), "运动退出弹窗-点击close");
                ExitDialogListener exitDialogListener = this.listener;
                if (exitDialogListener != null) {
                    exitDialogListener.onClose(true);
                }
                w2();
            } else if (id == Ids.quitButton) {
                Events.logClick(F(), "运动退出弹窗-点击quit");
                ExitDialogListener exitDialogListener2 = this.listener;
                if (exitDialogListener2 != null) {
                    exitDialogListener2.onQuit();
                }
            } else if (id == Ids.snoozeButton) {
                Events.logClick(F(), "运动退出弹窗-点击snooze");
                ExitDialogListener exitDialogListener3 = this.listener;
                if (exitDialogListener3 != null) {
                    exitDialogListener3.onSnooze();
                }
            } else if (id == Ids.continueButton) {
                Events.logClick(F(), "运动退出弹窗-点击continue");
                ExitDialogListener exitDialogListener4 = this.listener;
                if (exitDialogListener4 != null) {
                    exitDialogListener4.onClose(false);
                }
                w2();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ExitDialogListener exitDialogListener = this.listener;
        if (exitDialogListener != null) {
            exitDialogListener.dismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void w2() {
        x2();
    }

    @Override
    public void x2() {
        try {
            // Calls the base x2 only while z2() is non-null and showing, so a repeat call after
            // dismissal does nothing; exceptions are printed and dropped.
            if (z2() != null && z2().isShowing()) {
                super.x2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {}

    public interface ExitDialogListener {
        void dismiss();

        /**
         * True when the close button was pressed, false for continue.
         */
        void onClose(boolean z);

        void onQuit();

        void onSnooze();
    }
}
