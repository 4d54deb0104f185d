/*
 * Keeps the step notification in step with the counter. A WeakReceiver takes the app's own status
 * and control actions, and a PedometerReceiver takes screen, power and battery broadcasts. Status
 * values are copied into StepUtils' static fields, and the notification with id 1 is drawn by
 * CounterService.createStepNotification. A MessageHandler loop asks for a status broadcast every
 * 60 seconds from onCreate until onDestroy. The service stops itself once
 * StepUtils.shouldKeepAlive is false, and broadcasts an unexpected-close action if destroyed while
 * still marked running.
 */
package com.zaldadex.pedometer.service;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import resources.StringIds;

import common.MessageHandler;
import broadcast.WeakReceiver;

import app.step.settings.DateUtils;
import app.stepcounter.RandomIds;
import app.stepcounter.StepUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.zaldadex.pedometer.receiver.PedometerReceiver;
import com.zaldadex.pedometer.utils.CalcUtils;

public class NotificationService extends Service implements MessageHandler.MessageCallback, WeakReceiver.ReceiverCallback {

    NotificationManager notificationManager = null;
    WeakReceiver<NotificationService> receiver = null;
    PendingIntent contentIntent = null;
    PedometerReceiver pedometerReceiver = null;
    PendingIntent guideIntent = null;
    /**
     * The elapsedRealtime of the last updateNotification call. It lets repeated identical values
     * be skipped unless more than 500 ms have passed.
     */
    long lastUpdateTime = 0;

    /**
     * Last values given to updateNotification; they are compared with incoming ones to skip
     * redundant updates.
     */
    int steps;
    double calorie;
    /**
     * True from onCreate until stopIfNotAlive clears it. When false, onStartCommand ignores
     * intents and onDestroy sends no unexpected-close broadcast.
     */
    boolean running;

    MessageHandler<NotificationService> handler = null;

    NotificationChannel notificationChannel = null;

    @Override
    public IBinder onBind(Intent intent) {
        return  null;
    }

    /**
     * While false, every onStartCommand ends with a keep-alive check.
     */
    boolean checkPending = false;

    /**
     * Clears running before stopSelf, so the onDestroy that follows treats the stop as planned.
     * Returns true when it stopped the service.
     */
    private boolean stopIfNotAlive() {
        if (!StepUtils.shouldKeepAlive()) {
            running = false;
            stopSelf();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new MessageHandler<>(this);
        Log.d("MyNotificationService", "onCreate");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        receiver = new WeakReceiver<>(this);
        IntentFilter intentFilter = new IntentFilter("com.zaldadex.pedometer.BROADCAST_STATUS");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_START_PAUSE");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
        intentFilter.addAction("com.zaldadex.pedometer.BROADCAST_CONFIG");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_LANGUAGE_CHANGED");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CHECK_CLOSE_NOTIFY");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CLICK_ALARM_TYPE1");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CLICK_ALARM_TYPE2");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CLICK_REMINDER");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CLICK_GOAL");
        intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_CLICK_NEW_RECORD");
        // From API 33 the app's own actions are registered as not exported, so only broadcasts
        // from within the app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentFilter);
        }


        // Forwards to PedometerReceiver.handleIntent, where USER_PRESENT refreshes the counter
        // when it is kept alive.
        pedometerReceiver = new PedometerReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= 34) {
            this.registerReceiver(pedometerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(pedometerReceiver, intentFilter);
        }
        running = true;
        // Starts the status loop; handleMessage reschedules each message.
        handler.sendEmptyMessage(300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending loop messages are dropped first so no status request follows teardown.
        handler.removeCallbacksAndMessages(null);
        Log.d("MyNotificationService", "onDestroy");
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (pedometerReceiver != null) {
            unregisterReceiver(pedometerReceiver);
            pedometerReceiver = null;
        }

        cancelNotification();
        notificationManager = null;
        // Still running means the stop did not come through stopIfNotAlive.
        if (running) {
            Intent intent = new Intent("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
            intent.setPackage(getPackageName());
            this.sendBroadcast(intent);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (!running) {
            return result;
        }
        Log.d("MyNotificationService", "onStartCommand");

        if (intent != null) {
            String action = intent.getAction();
            if (intent.hasExtra("bundle_key_steps") && intent.hasExtra("bundle_key_calorie")) {
                int totalSteps = intent.getIntExtra("bundle_key_steps", 0);
                double totalCalorie = intent.getDoubleExtra("bundle_key_calorie", 0);

                // showStartPause is true only when the quit extra is present and false. In that
                // case updateNotification stores the values but draws nothing.
                Boolean showStartPause = false;
                if (intent.hasExtra("bundle_key_counter_is_quit")) {
                    boolean isShow = intent.getBooleanExtra("bundle_key_counter_is_quit", true);
                    showStartPause = !isShow;
                }

                // When showStartPause is false, the update always runs and draws. When it is true,
                // the update runs only if a value changed or 500 ms have passed: steps 120 against
                // a stored 120, 300 ms after the last update, is skipped.
                if (totalSteps != steps || totalCalorie != calorie || SystemClock.elapsedRealtime() > lastUpdateTime + 500L || !showStartPause) {
                    // Force update
                    updateNotification(totalSteps, totalCalorie, showStartPause);
                }
            } else if ("com.zaldadex.pedometer.ACTION_BROADCAST_START_PAUSE".equals(action)) {
                // Totals are refreshed from StepUtils before toggling, so the stored values match
                // the counter.
                StepUtils.tryInitSteps(this);
                steps = StepUtils.totalSteps;
                calorie = StepUtils.totalCalorie;
                startOrPause(true);
            }
        }

        if (!checkPending) {
            stopIfNotAlive();
        }
        return result;
    }

    /**
     * Closes system dialogs and the notification shade, then opens the main activity with the
     * extra "ACTION_SHOW_NOTIFICATION".
     */
    private void showGuideNotification() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        launchActivity("ACTION_SHOW_NOTIFICATION");
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    private void launchActivity(String extra) {
        Intent intent = StepUtils.buildMainIntent(this);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StepUtils.startActivitySafely(this, intent);
    }

    /**
     * Pauses the counter if its service runs. Otherwise it starts the service, opens the main
     * activity and stores the current values without redrawing. Only the broadcast path, where
     * fromNotify is false, closes system dialogs first.
     */
    private void startOrPause(boolean fromNotify) {
        if (StepUtils.isCounterServiceRunning(this)) {
            StepUtils.pauseCounter(this);
        } else {
            if (!fromNotify) {
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
            StepUtils.startCounterService(this);
            launchActivity(null);
            // Force update
            updateNotification(steps, calorie, true);
        }
    }

    private void startSensorListener() {
        Log.d("MyNotificationService", "startSensorListenerService");
        if (StepUtils.shouldKeepAlive()) {
            StepUtils.startCounterService(this);
        }
    }

    /**
     * The timestamp and values are stored before any early return, so throttling counts every
     * call. Disabled notifications are cancelled, and showNow true stops before drawing, so only
     * calls with false reach notify. Each draw creates a content intent with a random request
     * code, while the guide intent is built once with request code 2.
     */
    private void updateNotification(int totalSteps, double totalCalorie, boolean showNow) {
        // Also update lastUpdateTime
        lastUpdateTime = SystemClock.elapsedRealtime();
        steps = totalSteps;
        calorie = totalCalorie;

        if (!StepUtils.isNotificationEnabled(this)) {
            cancelNotification();
            return;
        }

        if (showNow) {
            return;
        }

        contentIntent = PendingIntent.getActivity(this, RandomIds.getRandom().nextInt(),
                StepUtils.buildMainIntent(this),
                PendingIntent.FLAG_IMMUTABLE);

        if (guideIntent == null) {
            Intent closeGuideIntent = new Intent("com.zaldadex.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION");
            closeGuideIntent.setPackage(getPackageName());

            guideIntent = PendingIntent.getBroadcast(this, 2, closeGuideIntent,
                    PendingIntent.FLAG_IMMUTABLE);
        }

        final String notificationChannelId = "step_counter_channel";
        // The channel is cached after the first lookup. It is created with low importance only if
        // the system has none with this id.
        if (notificationChannel == null) {
            notificationChannel =
                    notificationManager.getNotificationChannel(notificationChannelId);
            if (notificationChannel == null) {
                //If the channel is not created then we create our channel
                notificationChannel =
                        new NotificationChannel(notificationChannelId,
                                getString(StringIds.channelName),
                                NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Notification notification = CounterService.createStepNotification(this,
                notificationChannelId, totalSteps,
                StepUtils.getGoal(), totalCalorie,
                contentIntent, guideIntent);

        // A null notification leaves the current one unchanged.
        if (notification != null) {
            notificationManager.notify(1, notification);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Each tick asks for a status broadcast and schedules the next one. Send failures are
        // swallowed so the loop keeps running.
        if (message.what == 300) {
            Intent intent = new Intent("com.zaldadex.pedometer.BROADCAST_NOTIFY_STATUS");
            intent.setPackage(getPackageName());
            try {
                sendBroadcast(intent);
            } catch (Throwable e) {
                // ignore send failures
            }

            handler.sendEmptyMessageDelayed(300, 60000); // 60秒刷新一次
        }
    }


    @Override
    public void onReceive(Context context, String action, Intent intent) {
        BaseBundle bundle = intent.getExtras();
        Log.d("MyNotificationService", "onReceive " + action);
        if ("com.zaldadex.pedometer.BROADCAST_STATUS".equals(action)) {
            if (bundle != null) {
                // Status values are copied into StepUtils' shared static fields, and distance is
                // derived from steps through CalcUtils. goalReached is 1 when steps reach the
                // goal: a goal of 6000 with 6000 steps gives 1, and 5999 steps gives 0.
                int totalSteps = bundle.getInt("bundle_key_steps", 0);
                int nowSeconds = bundle.getInt("bundle_key_seconds", 0);
                double totalCalorie = bundle.getDouble("bundle_key_calorie", 0);
                double nowSpeed = bundle.getDouble("bundle_key_now_speed", 0);
                StepUtils.totalSteps = totalSteps;
                StepUtils.totalSeconds = nowSeconds;
                StepUtils.totalCalorie = totalCalorie;
                StepUtils.nowSpeed = nowSpeed;
                StepUtils.totalDistance = CalcUtils.getInstance(context).stepsToDistance(totalSteps);
                StepUtils.goalReached = totalSteps >= StepUtils.getGoal() ? 1 : 0;

                long todayDateKey = DateUtils.todayDateKey();
                if (StepUtils.currentDate != todayDateKey) {
                    StepUtils.currentDate = todayDateKey;
                }

                // With showNow true this stores the values and timestamp, and cancels the
                // notification when notifications are disabled, but never redraws it.
                if (totalSteps != steps || totalCalorie != calorie || SystemClock.elapsedRealtime() > lastUpdateTime + 500L) {
                    // Force update
                    updateNotification(totalSteps, totalCalorie, true);
                }

                StepUtils.getStepListener();
                // Tells in-process listeners that the StepUtils fields changed.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_LOCAL_BROADCAST_STEP_UPDATE"));

                // A date change reported by the counter resets the week record.
                boolean changed = bundle.getBoolean("bundle_key_date_changed", false);
                if (changed) {
                    StepUtils.resetWeekRecord(context);
                }
            }

        } else if ("com.zaldadex.pedometer.ACTION_BROADCAST_START_PAUSE".equals(action)) {
            // The broadcast path passes false, so system dialogs are closed before the activity
            // opens.
            startOrPause(false);
        } else if ("com.zaldadex.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION".equals(action)) {
            showGuideNotification();
        } else if ("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE".equals(action)) {
            // Force to create new CounterService
            startSensorListener();
        } else if ("com.zaldadex.pedometer.BROADCAST_CONFIG".equals(action)) {
            // Force update
            updateNotification(steps, calorie, false);
        } else if ("com.zaldadex.pedometer.ACTION_BROADCAST_CHECK_CLOSE_NOTIFY".equals(action)) {
            // Stops the service if the counter should no longer stay alive.
            stopIfNotAlive();
        }
    }
}
