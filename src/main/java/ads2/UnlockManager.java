/*
 * Runs an unlock flow that gates content behind an ad. startUnlock shows a ready rewarded video or
 * a ready interstitial at once. Otherwise it shows a cancelable progress dialog, starts loading a
 * rewarded video and polls once a second for an ad. Results arrive through listeners set on
 * RewardedAdManager and FullScreenAdManager, which call onUnlockSuccess or onUnlockFailed. The
 * flags waiting, pending, finished and unlocked end each attempt at most once and refuse a new
 * attempt while one runs or after success.
 */
package ads2;

import app.analytics.Events;
import app.ids.ResourceIds;
import app.mvi.BaseActivity;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import app.util.NetworkUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class UnlockManager {

    private ProgressDialog progressDialog;
    private Activity activity;
    private View anchorView;
    private UnlockListener callback;

    /**
     * Because it is built with the no-argument Handler constructor, it is bound to the Looper of
     * the thread that creates this UnlockManager, and its messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            // Polling step: arg1 counts ticks from 1. Each tick tries the rewarded ad, then the
            // interstitial, and otherwise reschedules itself one second later with arg1 + 1.
            if (paramMessage.what == 0) {
                if (activity == null) {
                    return;
                }
                handler.removeMessages(0);
                if (!(activity instanceof BaseActivity) || !((BaseActivity) activity).resumed) {
                    onUnlockFailed(false);
                } else if (RewardedAdManager.getInstance().showAd(activity)) {
                    handler.removeCallbacksAndMessages(null);
                    dismissProgress();
                    // Once an ad is on screen, polling stops and the callback's onFailed is called
                    // here; success or failure comes later through the ad listeners.
                    notifyFailed();
                } else if (FullScreenAdManager.getInstance().isAdReady(activity)) {
                    FullScreenAdManager.getInstance().showAd(activity);
                    handler.removeCallbacksAndMessages(null);
                    dismissProgress();
                    notifyFailed();
                } else if (paramMessage.arg1 > 40) {
                    Events.logCustomEvent(activity, "library", "加载超时");
                    onUnlockSuccess();
                } else {
                    Message next = new Message();
                    next.what = messageWhat;
                    next.arg1 = paramMessage.arg1 + 1;
                    handler.sendMessageDelayed(next, 1000L);
                }
            }
        }
    };
    private final int messageWhat;

    public interface UnlockListener {
        void success();
        void onFailed();
    }

    public boolean unlocked;
    private boolean pending;
    private boolean waiting;
    private boolean finished;

    public UnlockManager() {
        messageWhat = 0;
        unlocked = false;
        pending = false;
        waiting = false;
        finished = false;
    }

    /**
     * Acts once per attempt: finished or a cleared waiting flag returns early, and waiting is
     * cleared before the unlocked check so that repeated calls do nothing. Past that check,
     * pending is reset so that startUnlock can run again.
     */
    private void onUnlockFailed(boolean showTip) {
        if (finished) {
            return;
        }
        if (!waiting) {
            return;
        }
        waiting = false;
        if (unlocked) {
            return;
        }
        if (activity != null) {
            Events.logCustomEvent(activity, "library", "解锁失败");
        }
        pending = false;
        dismissProgress();
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (activity != null && anchorView != null && showTip) {
            AppUtils.showSnackbar(anchorView, activity.getString(ResourceIds.unlockFailedTip), 0);
        }
    }

    private void dismissProgress() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        // Any exception from checking or dismissing the dialog is printed and ignored; if dismiss
        // throws, progressDialog stays set.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onProgressCancel(DialogInterface dialog) {
        onUnlockFailed(false);
    }

    private void loadInterstitialAd() {
        FullScreenAdManager.getInstance().loadAd(activity);
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }

    private void showProgress(Context context) {
        try {
            dismissProgress();
            progressDialog = ProgressDialog.show(context, null, context.getString(ResourceIds.loadingText));
            progressDialog.setCancelable(true);
            // Cancelling the dialog ends the attempt as a failure, without the snackbar.
            progressDialog.setOnCancelListener(dialog -> onProgressCancel(dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finished blocks repeats, and setting unlocked makes every later startUnlock return false.
     */
    private void onUnlockSuccess() {
        if (finished) {
            return;
        }
        if (activity != null) {
            Events.logCustomEvent(activity, "library", "解锁成功");
        }
        dismissProgress();
        unlocked = true;
        pending = false;
        finished = true;
        if (callback != null) {
            callback.success();
        }
    }

    public boolean startUnlock(Activity activity, View anchorView, UnlockListener callback) {
        // Returns false without acting when already unlocked, when an argument is null, or while
        // an attempt is pending. Otherwise it returns true, even when the attempt fails at once
        // for lack of network.
        if (unlocked || activity == null || anchorView == null || callback == null || pending) {
            return false;
        }
        Events.logCustomEvent(activity, "library", "点击解锁");
        handler.removeMessages(0);
        this.anchorView = anchorView;
        this.activity = activity;
        this.callback = callback;
        waiting = true;
        finished = false;
        pending = true;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // With no network, the attempt fails and shows the unlock-failed snackbar on
            // anchorView.
            onUnlockFailed(true);
            return true;
        }
        // A rewarded ad that has already run to its close is destroyed so it is not shown again.
        if (RewardedAdManager.getInstance().isCompleted()) {
            RewardedAdManager.getInstance().destroyAd(this.activity);
        }
        // The interstitial listener treats both a successful show and a load failure as unlock
        // success; a dismissal alone does nothing.
        FullScreenAdManager.getInstance().setListener(new FullScreenAdManager.FullScreenListener() {
            @Override
            public void onSuccess() {
                onUnlockSuccess();
            }

            @Override
            public void onAdFailed() {
                onUnlockSuccess();
            }

            @Override
            public void onAdDismissed() {
            }
        });
        // Rewarded listener: a close without a reward fails the attempt, a reward unlocks, and a
        // load failure falls back to loading an interstitial that the polling can then show.
        RewardedAdManager.getInstance().setListener(new RewardedAdManager.RewardListener() {
            @Override
            public void onAdOpened() {
                if (!RewardedAdManager.getInstance().isRewarded()) {
                    onUnlockFailed(false);
                }
            }

            @Override
            public void onSuccess() {
                if (RewardedAdManager.getInstance().isRewarded()) {
                    onUnlockSuccess();
                }
            }

            @Override
            public void onAdFailed() {
                loadInterstitialAd();
            }
        });
        if (RewardedAdManager.getInstance().showAd(this.activity)) {
            dismissProgress();
            notifyFailed();
        } else if (FullScreenAdManager.getInstance().isAdReady(this.activity)) {
            FullScreenAdManager.getInstance().showAd(this.activity);
            dismissProgress();
            notifyFailed();
        } else {
            showProgress(this.activity);
            Message message = new Message();
            message.what = messageWhat;
            message.arg1 = 1;
            handler.sendMessageDelayed(message, 1000L);
            RewardedAdManager.getInstance().loadAd(this.activity);
        }
        return true;
    }

    /**
     * Both managers clear their singletons here, so later getInstance calls create fresh managers.
     */
    public void release(Activity activity) {
        FullScreenAdManager.getInstance().destroyAd(activity);
        RewardedAdManager.getInstance().releaseAd(activity);
        callback = null;
    }
}
