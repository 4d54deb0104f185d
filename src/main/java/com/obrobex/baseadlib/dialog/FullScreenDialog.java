/*
 * Shows a non-cancellable full-screen dialog that plays a Lottie loading animation. After
 * delayMillis (1000 by default) counted from onCreate, it calls the listener's onTimeout if still
 * showing, then dismisses itself one second later. dismiss catches any Throwable, so a late or
 * repeated dismissal only prints the error.
 */
package com.obrobex.baseadlib.dialog;

import com.cylalor.thirtydaylib.utils.MailAppChecker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import splits.splitstraining.dothesplits.splitsin30days.views.LottieView;

import adlib.AdIds;
import adlib.AdLayouts;
import adlib.AdStyles;

public class FullScreenDialog extends Dialog {
    private int delayMillis = 1000; // 延时时间（毫秒）
    private FullScreenListener listener;

    public FullScreenDialog(Context context) {
        this(context, 1000, null);
    }

    public FullScreenDialog(Context context, int delayMillis, MailAppChecker mailAppChecker) {
        super(context, AdStyles.full_screen_dialog_theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.delayMillis = delayMillis;
    }

    @Override
    public synchronized void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AdLayouts.dialog_full_screen);
        LottieView animationView = (LottieView) findViewById(AdIds.loading_view);
        if (animationView != null) {

            // lottie动画
            animationView.setLottiePath("ad_full_loading.json");
            animationView.setPlaying(true);
        }

        // The timer starts in onCreate, which runs on the first show and not at construction, so
        // the delay counts from then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // If the dialog was closed before the delay ended, both the callback and the
                // auto-dismiss are skipped.
                if (isShowing()) {
                    if (listener != null) {
                        listener.onTimeout();
                    }

                    scheduleAutoDismiss();
                }
            }
        }, delayMillis);
    }

    @Override
    protected void onStart() {
        try {

            // ColorDrawable(0) is fully transparent, so only the content layout draws.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // -1 equals MATCH_PARENT, so the window fills the screen in both width and height.
            getWindow().setLayout(-1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    // 自动关闭逻辑
    private void scheduleAutoDismiss() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // The dialog may already have been closed during the extra second, so it is
                // checked again before dismissing.
                if (isShowing()) {

                    dismiss();
                }
            }
        }, 1000);
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public interface FullScreenListener {

        void onTimeout(); // 延时结束时回调
    }
}
