/*
 * Counts steps in a foreground Android service and keeps today's StepInfo record in memory, in
 * SharedPreferences and in StepInfoStore. Sensor callbacks become StepEvents. They reach
 * handleHardStep on the handler thread, where cumulative counter readings are turned into deltas
 * by applyHardStep and checked by validateStep. The deltas then flow through addStepsNow,
 * addAndBroadcastSteps and applyStepsToInfo, which update, cache, save and broadcast the totals.
 * Nearly all timed or cross-thread work is posted as INTERNAL_* messages to one MessageHandler and
 * run in handleMessage, log buffering included. onCreate posts INTERNAL_INIT before
 * INTERNAL_RESET_SENSOR, so today's record is loaded before sensors and the receiver start. A
 * screen-off soft count is kept apart and merged in place of hardware steps when it is larger.
 */
package com.zaldadex.pedometer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import common.MessageHandler;
import common.SharedPrefsWrapper;

import stepcounter.LogWriter;
import app.stepcounter.RandomIds;
import app.stepcounter.ReminderScheduler;
import stepcounter.SensorPolicy;
import stepcounter.ServiceBinder;
import app.stepcounter.SoftStepEngine;
import app.stepcounter.SoftStepEngine.StepEvent;
import app.stepcounter.StepRecorder;
import app.stepcounter.StepRecorder.StepSegment;
import app.stepcounter.StepUtils;

import actions.ActionUtil;

import app.step.settings.DateUtils;
import app.step.settings.StepInfoStore;

import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Strings;

import com.zaldadex.pedometer.SettingActivity;
import com.zaldadex.pedometer.model.StepInfo;
import com.zaldadex.pedometer.model.StepInfoList;
import com.zaldadex.pedometer.utils.CalcUtils;
import com.zaldadex.pedometer.utils.SpeedUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class CounterService extends Service implements SensorEventListener,
    MessageHandler.MessageCallback {
  private static final String TAG = "CounterService";
  /**
   * Daily goal used when settings carry no goal or a goal of zero or less.
   */
  private static final int DEFAULT_STEPS = 6000;

  /**
   * Static, so the lock outlives a single instance. It is held without timeout while screen-off
   * counting needs the CPU, and is released in acquireWakeLock or onDestroy.
   */
  private static PowerManager.WakeLock screenOffWakeLock;
  /**
   * Timed partial wake lock, held for StepUtils.getUpdateInterval milliseconds when the long lock
   * is not wanted and the device is not idle.
   */
  private static PowerManager.WakeLock shortWakeLock;

  /**
   * True from onCreate until stopCounting. onDestroy reads it to tell a requested stop from an
   * unexpected close.
   */
  private boolean running;

  BoundConnection connection;
  MessageHandler<CounterService> handler = null;
  /**
   * Today's total after the last applyStepsToInfo, and -1 until initSteps runs.
   */
  int lastSteps = -1;
  /**
   * Total last written to the database. While it differs from lastSteps, applyStepsToInfo keeps a
   * 10 s INTERNAL_CHECK_DELAY pending.
   */
  int cachedTotalSteps = -1;
  /**
   * Today's record. It starts as a placeholder in onCreate and is replaced on init, day change,
   * reset and merges.
   */
  StepInfo stepInfo = null;
  /**
   * Steps collected by the soft counter during one screen-off session. They wait here until
   * processScreenOffSteps compares them with hardware steps.
   */
  StepInfoList screenOffSteps = null;
  /**
   * Set at the end of initSteps. Before that, step deltas are logged as lost and notification
   * refreshes are deferred.
   */
  private boolean initialized = false;
  boolean notificationEnabled = true;
  /**
   * When true, registerSensorListeners skips the hardware step sensors and goes straight to the
   * soft paths.
   */
  boolean forceSoftSteps = false;
  /**
   * Wall-clock time of the last database save. applyStepsToInfo forces a save once it is 10
   * minutes old or in an earlier hour.
   */
  long lastSaveTime = System.currentTimeMillis();
  /**
   * Sent once with the next step broadcast, then cleared in sendStepBroadcast.
   */
  boolean dataChanged = false;
  /**
   * True until the first onStartCommand finishes. The first start always applies settings and runs
   * the alive-alarm hooks.
   */
  private boolean firstStart = true;
  /**
   * Set by registerSensorListeners when SensorPolicy selects soft counting while the screen is off
   * on top of a hardware sensor.
   */
  protected boolean softCountingActive = false;
  /**
   * When set, handleStepResult gets deltas from the heuristic engine instead of applyHardStep.
   */
  private boolean useSoftCounter = false;
  /**
   * Null means unknown. acquireWakeLock fills it from PowerManager, and the screen broadcasts
   * overwrite it.
   */
  private Boolean screenOff = null;
  /**
   * Null means unknown. updateIdleStatus clears it so acquireWakeLock asks PowerManager again.
   */
  private Boolean deviceIdle = null;
  private Boolean prevScreenOff = null;
  /**
   * Long wake locks taken during the current screen-off period. It is reset to zero whenever the
   * screen is seen on.
   */
  private int wakeCount = 0;
  protected boolean screenOffProcessed = false;
  private long lastStartTime = 0L;
  /**
   * elapsedRealtime of the last sensor callback or screen change. A gap above MAX_SENSOR_GAP_MS
   * triggers re-registration.
   */
  private long lastSensorTime = 0L;
  /**
   * Time of the last cacheStepInfo, used to space preference snapshots at least 5 s apart.
   */
  private long lastCacheTime = System.currentTimeMillis();
  private int goalSteps = DEFAULT_STEPS;
  /**
   * Static weak reference, so the wrapper can be collected and rebuilt lazily in getPreferences.
   */
  private static WeakReference<SharedPreferences> preferencesRef;
  /**
   * 0 when nothing is registered, 19 or 18 when a hardware step feature was found, and 1 for the
   * fallback path.
   */
  private int sensorType = 0;
  /**
   * Lock shared by all save threads, so stored records are read, merged and written one at a time.
   */
  private final byte[] syncLock = new byte[0];
  private volatile boolean destroyed = false;
  /**
   * elapsedRealtime of the last BROADCAST_NOTIFY_STATUS. Within 5 minutes of it, sendStepBroadcast
   * treats the UI as in front.
   */
  long lastStatusTime;

  /**
   * Builds a quoted manufacturer, device and model string and writes it only when it differs from
   * the stored one, which avoids a write on every start.
   */
  private void saveDeviceModel(int sensorType) {
    SharedPreferences sharedPreferences = getPreferences();
    String deviceModel =
        "\"" + Build.MANUFACTURER + "\" \"" + Build.DEVICE + "\" \"" + Build.MODEL;
    String curDeviceModel = sharedPreferences.getString("model_info", "");
    if (!curDeviceModel.equalsIgnoreCase(deviceModel)) {
      sharedPreferences.edit().putString("model_info", deviceModel).apply();
    }
  }

  /**
   * Runs for each cumulative counter event on the handler thread. It tracks idle time from
   * zero-step events in stepTotalTime, so validateStep can stretch a burst's duration. It then
   * gets the delta from the heuristic engine or applyHardStep. Returned codes drive two recovery
   * states: -1 for a counter below the saved baseline, and -2 for a burst validateStep rejected.
   */
  private void handleStepResult(StepEvent event) {
    int stepTime = event.time;
    if (!dropTooFastState && !minusStepState) {
      // A zero-step event at the saved counter while walking restarts the idle total at this
      // event's time instead of adding to it.
      if (event.steps == 0 && event.counter == hardSaveSteps && stepActive) {
        Log.d("NOW_TEST", "reset total to " + stepTime + " time from " + stepTotalTime);
        stepTotalTime = stepTime;
        stepRunCount = 0;
      } else if (event.steps == 0) {
        stepActive = false;
        stepTotalTime = stepTotalTime + stepTime;
        stepRunCount = 0;
        Log.d("NOW_TEST", "now total zero time " + stepTotalTime + " with this " + stepTime);
      } else if (event.steps > 0) {
        stepActive = true;
        ++stepRunCount;
        // After the sixth step event in a row, the idle total is cleared, so old idle time can no
        // longer pad a later burst.
        if (stepRunCount > 5) {
          stepTotalTime = 0;
        }

        // Only an idle total that is already running keeps growing during steps; once it is zero
        // it stays zero until the next zero-step event.
        if (stepTotalTime != 0) {
          stepTotalTime = stepTotalTime + stepTime;
          Log.d("NOW_TEST", "step total zero time " + stepTotalTime);
        }
      }
    } else {
      // While either recovery state is active, idle tracking is discarded so it cannot pad the
      // recovering count.
      stepTotalTime = 0;
      stepRunCount = 0;
    }
    // The time of the previous zero-step event travels with this event; validateStep adds it to
    // the sample's duration.
    event.delayTime = previousStepTime;
    event.totalTime = stepTotalTime;

    // Drop-too-fast recovery ends when the counter reaches the value seen at the rejection, and
    // the baseline jumps there. For example, with a baseline of 1000, a rejected burst at 1500 and
    // a later event at 1520, only 20 steps count.
    if (dropTooFastState) {
      if(event.counter >= dropTooFastLastSteps) {
        logEvent("drop too fast saved "+hardSaveSteps+" last "+dropTooFastLastSteps+" now "+event.counter);
        hardSaveSteps = dropTooFastLastSteps;
        dropTooFastState = false;
      }
    }
    if (minusStepState) {
      // A counter stuck below the baseline at the same value is rewritten as a negative delta. For
      // example, saved 1000 and seen 900 twice gives -100, which applyHardStep drops with -1
      // without moving the baseline.
      if (event.counter < hardSaveSteps && event.counter == minusLastSteps) {
        event.steps = minusLastSteps - hardSaveSteps;
        logEvent("keep to minus, saved "+hardSaveSteps+" now "+minusLastSteps);
      } else {
        logEvent("step changed, drop minus state, saved:"+hardSaveSteps+" last "+minusLastSteps+" now "+event.counter);
        minusStepState = false;
      }
    }

    int addRet = 0;
    if (useSoftCounter) {
      addRet = getHeuristicEngine().computeSteps(event, this);
    } else {
      addRet = applyHardStep(this, event);
    }

    // Only a zero-step event hands its time on to the next event; any step event clears it.
    if (event.steps == 0) {
      previousStepTime = stepTime;
    } else {
      previousStepTime = 0;
    }

    // The first -1 or -2 records the counter it happened at, and repeats keep that first value. A
    // positive delta ends both states.
    switch (addRet) {
      case -1:
        if (!minusStepState) {
          minusStepState = true;
          minusLastSteps = event.counter;
        }
        break;
      case -2:
        if (!dropTooFastState) {
          dropTooFastState = true;
          dropTooFastLastSteps = event.counter;
        }
        break;
      default:
        if (addRet > 0) {
          dropTooFastState = false;
          minusStepState = false;
        }
        break;
    }
  }

  /**
   * Creates a low-importance channel with no vibration or sound once, fetching the manager lazily.
   * Both notification paths call it before use.
   */
  private void ensureNotificationChannel() {
    if (stepChannel == null) {
      if (notificationManager == null) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      }
      if (stepChannel == null) {
        stepChannel = new NotificationChannel(CHANNEL_ID, getString(Strings.channelName),
            NotificationManager.IMPORTANCE_LOW);
        stepChannel.enableVibration(false);
        stepChannel.setSound(null, null);
        notificationManager.createNotificationChannel(stepChannel);
      }
    }
  }

  private void reRegisterListenersIfStale() {
    long now = SystemClock.elapsedRealtime();
    // Fires only after at least one sensor time was recorded and more than 5 minutes passed
    // without one. The hasMessages check keeps a single re-register pending.
    if (lastSensorTime != 0L && now - lastSensorTime > MAX_SENSOR_GAP_MS && !handler
        .hasMessages(INTERNAL_RE_REGISTER_LISTENERS)) {
      if (useSoftCounter) {
        // The heuristic engine is told the length of the gap before listeners are rebuilt.
        getHeuristicEngine().setMaxSpeed(now - lastSensorTime);
      }
      logEvent("checkReRegisterListeners at " + stepInfo.getTotalSteps());
      handler.sendEmptyMessageDelayed(INTERNAL_RE_REGISTER_LISTENERS, 0L);
    }
  }

  /**
   * Prefers the step-counter feature, then the step-detector feature, both with zero delay and
   * zero batching latency. Without either, or when soft counting is forced, it uses the native
   * soft counter if available, otherwise sensor type 1. On hardware it then asks SensorPolicy
   * whether to add screen-off soft counting or the heuristic delta path.
   */
  private void registerSensorListeners(boolean logService) {
    SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    Boolean result = null;
    logEvent("Start register init " + logService);
    if (!forceSoftSteps) {
      if (getPackageManager()
          .hasSystemFeature("android.hardware.sensor.stepcounter")) {
        sensorType = 19;
        result = sensorManager
            .registerListener(this, sensorManager.getDefaultSensor(19), 0, 0);
        logEvent("Register COUNTER");
      } else if (getPackageManager()
          .hasSystemFeature("android.hardware.sensor.stepdetector")) {
        sensorType = 18;
        result = sensorManager
            .registerListener(this, sensorManager.getDefaultSensor(18), 0, 0);
        logEvent("Register DETECTOR");
      }
      logEvent("Sensor type " + sensorType + ", registered " + result);
    }
    // Cleared before the policy check, so each registration re-decides screen-off soft mode.
    softCountingActive = false;
    if (sensorType == 0) {
      if (StepUtils.isSupported(this) && softCounterActivity == null && SettingActivity
          .isLibraryLoaded()) {
        softCounterActivity = new SettingActivity();
        // The stored level 1..5 becomes 0..4 for configure.
        int sensitivityMapping = sensitivityLevel;
        sensitivityMapping = sensitivityMapping - 1;
        startSoftCounter(softCounterActivity, sensitivityMapping);
        // Starts the 400 ms and 1 s polling loops that pull counts from the native counter.
        scheduleStatusRefresh(true);
        logEvent("Register Type1");
      }

      if (softCounterActivity == null) {
        result = sensorManager
            .registerListener(this, sensorManager.getDefaultSensor(1), 0);
        logEvent("Register Type0");
      }

      // Set even when neither soft branch ran, so sensorType is never left at 0 after this path.
      sensorType = 1;
    } else if (SensorPolicy.shouldUseScreenOffSoft(this, getPreferences())){
      softCountingActive = true;
    }else if(SensorPolicy.shouldUseHeuristic(this, getPreferences())){
      useSoftCounter = true;
    }
    // The soft engine learns the final type, which it needs when it is created before
    // registration.
    getSoftStepEngine().setSensorType(sensorType);
  }

  /**
   * Stages a key only when it differs from the stored value. A key absent from the bundle reads as
   * false and is compared as such.
   */
  private void putBundleBoolean(SharedPreferences sharedPreferences, Editor editor,
      Bundle bundle, String key) {
    boolean value = bundle.getBoolean(key);
    if (value != sharedPreferences.getBoolean(key, false)) {
      editor.putBoolean(key, value);
    }
  }

  /**
   * Handles RESET_DATA, where zero in arg1 means no reset. The new record keeps the weight and its
   * timestamp. It is saved through the merging path, speed tracking restarts, and zeros are
   * broadcast.
   */
  private void resetSteps(int paramInt) {
    if (paramInt != 0) {
      float metricWeight = this.stepInfo.getMetricWeight();
      long validTime = this.stepInfo.getWeightTimeStamp();
      this.stepInfo = new StepInfo(-1L, paramInt, null);
      this.stepInfo.setMetricWeight(metricWeight, validTime);
      this.stepInfo.setTimeStamp(System.currentTimeMillis());
      saveStepInfo(this.stepInfo, false);
      SpeedUtils.reset();
      broadcastStatus(0, 0, 0.0D, 0.0D);
      logEvent("reset Step");
    }
  }

  /**
   * Like putBundleBoolean, but a missing key reads as 0.0.
   */
  private void putBundleFloat(SharedPreferences sharedPreferences, Editor editor,
      Bundle bundle, String key) {
    float value = bundle.getFloat(key);
    if (value != sharedPreferences.getFloat(key, 0.0F)) {
      editor.putFloat(key, value);
    }
  }

  private void runTestData(boolean paramBoolean) {

  }

  /**
   * Like putBundleBoolean, but a missing key reads as 0.
   */
  private void putBundleInt(SharedPreferences sharedPreferences, Editor editor,
      Bundle bundle, String key) {
    int value = bundle.getInt(key);
    if (value != sharedPreferences.getInt(key, 0)) {
      editor.putInt(key, value);
    }
  }

  /**
   * Synchronized so concurrent callers update stepInfo one at a time. The returned record replaces
   * the field because a day change can swap in a new one.
   */
  private synchronized void addSteps(Context context, int paramInt1, int paramInt2,
      boolean paramBoolean) {
    this.stepInfo = applyStepsToInfo(context, paramBoolean, this.stepInfo, paramInt1, paramInt2);
  }

  /**
   * Logs a reason label for a StepSegment, but only when it has more than 10 steps; checks run in
   * order and the first match wins. For example, 20 steps with waitCount 3 give 27 > 20, so
   * "Incomplete steps" is chosen if the earlier checks fail. Segments with any steps are logged,
   * with an empty label when nothing matched.
   */
  private void logMovementDetail(StepSegment stepSegment) {
    String str = "";
    if (stepSegment != null) {
      String toStringVar = stepSegment.toString();
      int stepNum = stepSegment.step;
      if (stepNum > 10) {
        if (stepSegment.avgDiff1 < 1.5F
            || stepSegment.count1 > stepSegment.limit * 10) {
          str = "Too small and too many movements";
        } else if (stepSegment.count4 > stepNum && stepSegment.count4 < stepNum * 2) {
          str = "Move faster";
        } else if (stepSegment.waitCount * 9 > stepNum) {
          str = "Incomplete steps";
        } else if (stepSegment.count2 * 9 > stepNum) {
          str = "Irregular movements";
        } else if (stepSegment.count3 * 3 > stepNum) {
          str = "beyond sensitivity";
        } else if (stepSegment.dropCount * 9 > stepNum) {
          str = "Sampling too fast";
        }
      }
      if (stepNum > 0) {
        logEvent(str + "," + toStringVar);
      }
    }
  }

  /**
   * Adds a delta to the record, decides whether to save to the database, caches a snapshot in
   * preferences, and keeps a delayed recheck pending. addStep returns false when nowTime is not
   * the record's day; the day-change branch then returns a new record for the caller to keep.
   */
  private StepInfo applyStepsToInfo(Context context, boolean paramBoolean, StepInfo stepInfo, int step, int time) {
    long nowTime = System.currentTimeMillis();
    boolean isToday = stepInfo.addStep(context, nowTime, step, time);
    logEvent(stepInfo.getLogText());
    if (!paramBoolean) {
      // A save is forced after 10 minutes or when the hour changes. For example, a last save at
      // 10:58 and a call at 11:01 give different hours, so the call saves.
      if (lastSaveTime + 600000L < nowTime || DateUtils
          .hourOfDay(nowTime) != DateUtils.hourOfDay(lastSaveTime)) {
        paramBoolean = true;
      }
    }
    // On a new day, the old record is saved with merging and the change is flagged for the next
    // broadcast. Today's record is loaded or created and gets the delta, but it is written to the
    // database only if the save was forced.
    if (!isToday) {
      StepInfo stepInfo1 = StepInfoStore.queryInfoByDate(this, DateUtils.millisToDateKey(nowTime));
      if (stepInfo1 == null) {
        stepInfo1 = new StepInfo(nowTime);
      }
      cachedTotalSteps = stepInfo1.getTotalSteps();
      stepInfo1.addStep(context, nowTime, step, time);
      saveStepInfo(stepInfo, true);
      logEvent("save to db for diff day " + stepInfo.getTotalSteps());
      saveStepDateChanged(true);
      if (paramBoolean) {
        saveStepInfo(stepInfo1, true);
        logEvent("save to db forced after diff day " + stepInfo1.getTotalSteps());
        cachedTotalSteps = stepInfo1.getTotalSteps();
      }
      stepInfo = stepInfo1;
      // Any pending recheck belongs to the old record and is dropped.
      handler.removeMessages(INTERNAL_CHECK_DELAY);
    } else if (paramBoolean) {
      saveStepInfo(stepInfo, true);
      logEvent("save to db forced " + stepInfo.getTotalSteps());
      cachedTotalSteps = stepInfo.getTotalSteps();
      handler.removeMessages(INTERNAL_CHECK_DELAY);
    }
    long delayTime = nowTime - lastCacheTime;
    if (isToday) {
      // For today, a nonzero delta is cached at once if more than 5 s passed since the last cache,
      // or if the save was forced. Otherwise one INTERNAL_PERSIST_STEPINFO is posted for the rest
      // of the 5 s; for example, a cache 2 s ago gives a 3000 ms delay.
      if ((step != 0 && Math.abs(delayTime) > 5000L) || paramBoolean) {
        cacheStepInfo(stepInfo);
      } else if (step != 0) {
        boolean hasPersist = handler.hasMessages(INTERNAL_PERSIST_STEPINFO);
        Log.d(TAG, "delay cache step " + stepInfo.getTotalSteps() + " at " + System.currentTimeMillis()+" has Message "+hasPersist);
        if (!hasPersist) {
          if (delayTime > 0 && delayTime < 5000L) {
            delayTime = 5000L - delayTime;
          } else {
            delayTime = 5000L;
          }
          handler.sendEmptyMessageDelayed(INTERNAL_PERSIST_STEPINFO, delayTime);
        }
      }
    } else {
      cacheStepInfo(stepInfo);
    }
    lastSteps = stepInfo.getTotalSteps();

    // A recheck 10 s later re-runs this method with zero steps. That lets the 10-minute or hour
    // rule save the record even if no more steps arrive.
    if (!handler.hasMessages(INTERNAL_CHECK_DELAY)
        && cachedTotalSteps != lastSteps) {
      Message message = Message.obtain();
      message.what = INTERNAL_CHECK_DELAY;
      message.arg1 = lastSteps;
      handler.sendMessageDelayed(message, 10000L);
      Log.d(TAG, "start delay check at " + lastSteps);
    }
    return stepInfo;
  }

  /**
   * Polls the native counter once, then re-posts both poll messages. handleMessage calls back here
   * for each, so the 400 ms untimed and 1 s timed polls repeat until the handler queue is cleared.
   */
  private void scheduleStatusRefresh(boolean isTimedType) {
    if (isTimedType) {
      syncTimedSoftSteps();
    } else {
      syncSoftSteps();
    }

    if (!handler.hasMessages(INTERNAL_LOG_SOFT_STATUS)) {
      handler.sendEmptyMessageDelayed(INTERNAL_LOG_SOFT_STATUS, 400L);
    }

    if (!handler.hasMessages(INTERNAL_SCHEDULE_PROLONG_LOG)) {
      handler.sendEmptyMessageDelayed(INTERNAL_SCHEDULE_PROLONG_LOG, 1000L);
    }
  }

  /**
   * Saves with merging against the stored record. A reply reaches the handler only if the merge
   * changed something.
   */
  private void saveStepInfo(StepInfo stepInfo, boolean paramBoolean) {
    saveStepInfoAsync(stepInfo, paramBoolean, false);
  }

  /**
   * Saves on a new thread holding the service only weakly. syncLock serializes saves, and the
   * destroyed check stops writes after onDestroy. With merging, the hours of the saved clone are
   * merged into the stored record, which is kept when it differs. The stored result is posted back
   * as INTERNAL_RESCHEDULE_SENSOR when merging changed it or paramBoolean2 asks for it; otherwise
   * a null payload is posted.
   */
  private void saveStepInfoAsync(StepInfo stepInfo, boolean paramBoolean1, boolean paramBoolean2) {
    WeakReference<CounterService> weakReference =
        new WeakReference<CounterService>(this);
    StepInfo cloneInfo = stepInfo.clone();
    saveThread = new Thread(new Runnable() {
      public void run() {
        CounterService counterService = weakReference.get();
        if (counterService != null) {
          synchronized (syncLock) {
            if (destroyed) {
              return;
            }
            StepInfo stepInfo = cloneInfo;
            boolean merged = false;
            if (paramBoolean1) {
              StepInfo stepInfo1 = StepInfoStore.queryInfoByDate(counterService, stepInfo.mDate);
              if (stepInfo1 != null) {
                stepInfo1.mergeHour(stepInfo);
                merged = true;
                // An equal result means the stored record already had this data, so no merged copy
                // is sent back.
                if (stepInfo1.equals(stepInfo)) {
                  merged = false;
                } else {
                  stepInfo = stepInfo1;
                }
              }
            }

            StepInfoStore.saveInfo(counterService, stepInfo);
            counterService.lastSaveTime = System.currentTimeMillis();
            if (counterService.handler != null) {
              Message.obtain(counterService.handler, INTERNAL_RESCHEDULE_SENSOR, ((!merged)
                  && (!paramBoolean2)) ? (StepInfo) null : stepInfo).sendToTarget();
            }
          }
        }
      }
    });
    try {
      saveThread.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clearing running first makes onDestroy treat the stop as requested: the saved baseline time is
   * cleared and no unexpected-close broadcast is sent.
   */
  private void stopCounting() {
    this.running = false;
    stopSelf();
  }

  private void sendDelayedMessage(int paramInt, long durationtime) {
    this.handler.sendEmptyMessageDelayed(paramInt, durationtime);
  }

  private void onAliveAlarm() {
  }

  private void sendDelayedMessageObj(Message message, long paramLong) {
    this.handler.sendMessageDelayed(message, paramLong);
  }

  private void onAliveAlarmFreq() {
  }

  private void logDroppedStep(String paramString1, String paramString2, long paramLong1,
      long paramLong2) {
  }

  /**
   * Debounces re-registration: each call replaces any pending request with one 500 ms out.
   */
  private void scheduleListenerCheck() {
    this.handler.removeMessages(INTERNAL_RE_REGISTER_LISTENERS);
    this.handler.sendEmptyMessageDelayed(INTERNAL_RE_REGISTER_LISTENERS, 500L);
  }

  /**
   * Drops events with no steps and no counter value. Events from another thread are posted, so
   * step handling always runs on the handler thread; events on the main thread are handled inline.
   */
  private void dispatchStepEvent(StepEvent event) {
    if (event.steps > 0 || event.counter >= 0) {
      Thread current = Thread.currentThread();
      if (mainThread != current) {
        Message.obtain(handler, INTERNAL_HARD_STEP, event).sendToTarget();
      } else {
        handleHardStep(event);
      }
    }
  }

  /**
   * Records the previous and new screen state. In screen-off soft mode it starts a new soft
   * session right away.
   */
  private void delayScreenOffCheck() {
    Log.d(TAG, "delayCheckScreenOffSoft  " + softCountingActive);

    prevScreenOff = screenOff;
    screenOff = Boolean.TRUE;
    if (softCountingActive) {
      handler.sendEmptyMessage(INTERNAL_SCREEN_OFF);
    }
  }

  /**
   * Flag read and cleared by sendStepBroadcast, so a day change is reported once.
   */
  private void saveStepDateChanged(boolean paramBoolean) {
    SharedPreferences sharedPreferences = getPreferences();
    Editor editor = sharedPreferences.edit();
    editor.putBoolean("step_date_changed", paramBoolean);
    editor.apply();
  }

  /**
   * Starts the screen-on settlement 500 ms later, unlike the immediate screen-off start.
   */
  private void delayScreenOnCheck() {
    Log.d(TAG, "delayCheckScreenOnSoft  " + softCountingActive);
    prevScreenOff = screenOff;
    screenOff = Boolean.FALSE;
    if (softCountingActive) {
      handler.sendEmptyMessageDelayed(INTERNAL_SCREEN_ON, 500L);
    }
  }

  /**
   * Applies a manual hour count only when DATE, HOUR and STEP are all present and non-negative.
   * Today's record is edited in place; any other date is loaded or created, then saved with
   * merging. The long values are cast to int.
   */
  private void setStepsFromIntent(Context context, Intent intent) {
    long dataTIme = intent.getLongExtra("DATE", -1L);
    long dataHour = intent.getLongExtra("HOUR", -1L);
    long dataStep = intent.getLongExtra("STEP", -1L);
    if (dataTIme >= 0L && dataHour >= 0L && dataStep >= 0L) {
      if (dataTIme == this.stepInfo.mDate) {
        this.stepInfo.setHourStep(context, (int) dataHour, (int) dataStep);
        saveStepInfo(this.stepInfo, false);
      } else {
        StepInfo stepInfo = StepInfoStore.queryInfoByDate(this, dataTIme);
        if (stepInfo == null) {
          stepInfo = new StepInfo(-1L, dataTIme, null);
        }
        stepInfo.setHourStep(context, (int) dataHour, (int) dataStep);
        saveStepInfo(stepInfo, false);
      }
      Toast.makeText(this, String
              .format(Locale.ENGLISH, "set step %d at %d on %d", new Object[]{dataStep, dataHour, dataTIme}),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Coalesces requests within 20 ms. The message runs refreshWidgets, which schedules the daily
   * reminder alarm.
   */
  private void scheduleWidgetUpdate() {
    if (!this.handler.hasMessages(INTERNAL_UPDATE_BROADCAST)) {
      Message message = Message.obtain();
      message.what = INTERNAL_UPDATE_BROADCAST;
      this.handler.sendMessageDelayed(message, 20L);
    }
  }

  /**
   * Runs on UNEXPECTED_CLOSE through INTERNAL_RESET_LISTENERS, pushing today's steps and calories
   * to the widgets.
   */
  private void pushWidgetState() {
    StepUtils.updateWidgets(
        this, getTodaySteps(), getCalorieValue(), Boolean.valueOf(true));
  }

  /**
   * The message runs addStepsNow with zero steps, which rebroadcasts current totals. A pending
   * request keeps its own delay, and a later call with a shorter delay does not shorten it.
   */
  private void scheduleSensorRefresh(long durationTime) {
    if (!this.handler.hasMessages(INTERNAL_REGISTER_SENSOR)) {
      this.handler.sendEmptyMessageDelayed(INTERNAL_REGISTER_SENSOR, durationTime);
    }
  }

  /**
   * Stops the native soft counter and removes every listener this service registered. Resetting
   * sensorType makes the next registration detect hardware again.
   */
  private void unregisterSensors() {
    if (this.softCounterActivity != null) {
      this.softCounterActivity.resetNative();
      this.softCounterActivity = null;
    }

    SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    sensorManager.unregisterListener(this);
    this.sensorType = 0;
  }

  /**
   * Returns false for a null intent or one without extras, and true once a bundle is applied.
   * Stride, duration and weight go to CalcUtils and today's record is recalculated. A weight
   * timestamp above zero is stored with the weight, zero stores the weight without one, and an
   * absent timestamp leaves the weight alone.
   */
  private boolean applySettingsExtras(Context context, Intent intent, boolean paramBoolean1, boolean paramBoolean2) {
    boolean bool = false;
    if (intent == null) {
      return false;
    }
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      float stepWidth = bundle.getFloat("key_step_stride");
      float metricWeight = bundle.getFloat("key_step_duration");
      float mass = bundle.getFloat("key_weight");
      long weightTs = bundle.getLong("bundle_key_weight_ts", -1L);
      goalSteps = bundle.getInt("key_goal", DEFAULT_STEPS);
      if (goalSteps <= 0) {
        goalSteps = DEFAULT_STEPS;
      }
      CalcUtils.getInstance(context).setParams(stepWidth, metricWeight, mass);
      if (this.stepInfo != null) {
        this.stepInfo.reCalc(context);
        if (weightTs > 0L) {
          this.stepInfo.setMetricWeight(mass, weightTs);
        } else if (weightTs == 0L) {
          this.stepInfo.setMetricWeight(mass, false);
        }
      }
      boolean notification = this.notificationEnabled;
      this.notificationEnabled = bundle.getBoolean("key_notification");
      if (!this.notificationEnabled) {
        this.notificationEnabled = true;
      }

      if (this.notificationEnabled != notification) {
        refreshNotification(true);
      }

      // Levels 1 to 5 map to thresholds from 15.0 down to 1.1, so a higher level gives a lower
      // threshold. Any other value keeps the current threshold.
      int sensitivity1 = bundle.getInt("key_sensitivity_new");
      float sensitivity = this.sensitivity;
      float newSensitivity = sensitivity;
      switch (sensitivity1) {
        case 1:
          newSensitivity = 15.0F;
          break;
        case 2:
          newSensitivity = 10.0F;
          break;
        case 3:
          newSensitivity = 6.66F;
          break;
        case 4:
          newSensitivity = 2.96F;
          break;
        case 5:
          newSensitivity = 1.1F;
      }

      // When the native counter runs, a level change restarts it with the new level; otherwise the
      // level and threshold are stored for the soft engine.
      if (this.softCounterActivity != null) {
        if (this.sensitivityLevel != sensitivity1) {
          this.sensitivityLevel = sensitivity1;
          this.softCounterActivity.resetNative();
          startSoftCounter(this.softCounterActivity, sensitivityLevel - 1);
        }
      } else {
        this.sensitivityLevel = sensitivity1;
        if (newSensitivity != sensitivity) {
          this.sensitivity = newSensitivity;
        }
      }
      getSoftStepEngine().setSensitivity(this.sensitivity);
      boolean forceSoft = bundle.getBoolean("key_force_use_soft", false);
      // Switching forced-soft mode unregisters everything and posts a re-registration with false,
      // so the receiver is not registered again. Leaving hardware for soft first clears the saved
      // baseline time in preferences.
      if (forceSoft != this.forceSoftSteps) {
        this.forceSoftSteps = forceSoft;
        if (this.sensorType > 0 && forceSoft) {
          clearHardSaveTime();
        }
        unregisterSensors();
        Toast.makeText(this, forceSoftSteps ? "使用软计步" : "使用默认计步", Toast.LENGTH_SHORT).show();
        Message.obtain(this.handler, INTERNAL_RESET_SENSOR, Boolean.valueOf(false)).sendToTarget();
      }

      // The bundle is saved to preferences on the handler thread, and only changed keys are
      // written.
      if (paramBoolean1) {
        Message.obtain(this.handler, INTERNAL_RECEIVE_CONFIG, bundle).sendToTarget();
      }

      bool = true;
    }
    return bool;
  }

  /**
   * Soft-engine status lines go to a separate buffer, written through writeSoftLog.
   */
  private void sendSoftStepLog(String paramString) {
    paramString = LogWriter.getInstance().getTimeTag() + "->" + paramString;
    Message.obtain(this.handler, INTERNAL_LOG_SOFT_STEPS, paramString).sendToTarget();
  }

  /**
   * Runs on a device-idle change. Clearing deviceIdle makes acquireWakeLock query PowerManager
   * again, and the log is flushed at once. When not idle, stale sensors are checked and a refresh
   * is queued 100 ms out.
   */
  private void updateIdleStatus() {
    this.deviceIdle = null;
    acquireWakeLock();
    logEvent("updateIdleStatus " + deviceIdle);
    flushLog(true, this.logBuffer);

    if (!this.deviceIdle) {
      reRegisterListenersIfStale();
      scheduleSensorRefresh(100L);
    }
  }

  private boolean foregroundStarted = false;

  /**
   * Removing any pending INTERNAL_ON_CHANGE_NOTIFICATION stops an older queued notification from
   * replacing this one. Both paths use notification id 1. Failures are printed and ignored.
   */
  private void startForegroundNotification(boolean paramBoolean) {
    try {
      Notification notification = buildNotification();
      this.handler.removeMessages(INTERNAL_ON_CHANGE_NOTIFICATION);
      startForegroundCompat(this, 1, notification);
      foregroundStarted = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Before initSteps, stepInfo is only a placeholder, so the refresh is deferred 1 s through a
   * zero-step update that comes back here.
   */
  private void refreshNotification(boolean paramBoolean) {
    if (!this.initialized) {
      scheduleSensorRefresh(1000L);
    } else {
      startForegroundNotification(paramBoolean);
    }
  }

  private void onIdleCheck() {
  }

  /**
   * The saved baseline is loaded on the first event after start. A negative counter means the
   * event carries a plain delta, added directly; otherwise it is a cumulative reading.
   */
  private void handleHardStep(StepEvent event) {

    loadHardSaveCache();

    if (event.counter < 0) {
      addStepsNow(this, event.steps, event.time);
    } else {
      handleStepResult(event);
    }
  }

  private void onScreenCheck() {
  }

  /**
   * Runs on screen off in screen-off soft mode. An unsettled earlier session is settled first as
   * if hardware reported zero, so any soft steps in it are merged. A new session list is then
   * opened and the native counter started if none runs.
   */
  private void doCheckScreenOffSoft() {
    if (this.softCountingActive) {
      if (this.screenOffSteps != null && !this.screenOffProcessed) {
        processScreenOffSteps(0, 0);
      }
      Log.d(TAG, "doCheckScreenOffSoft at " + this.stepInfo.getTotalSteps());
      this.screenOffSteps = new StepInfoList(System.currentTimeMillis());
      if (this.softCounterActivity == null && SettingActivity.isLibraryLoaded()) {
        softCounterActivity = new SettingActivity();
        int sensitivityMapping = sensitivityLevel;
        sensitivityMapping = sensitivityMapping - 1;
        startSoftCounter(softCounterActivity, sensitivityMapping);
        scheduleStatusRefresh(true);
        logEvent("Screen Soft Start");
      }

      this.screenOffProcessed = false;
    }
  }

  /**
   * On screen on, a session not already settled by a hardware event is settled against zero
   * hardware steps, so any soft steps are merged.
   */
  private void finishScreenOnSoft() {
    if (this.softCountingActive && !this.screenOffProcessed) {
      processScreenOffSteps(0, 0);
    }
  }

  private void refreshWidgets() {
    ReminderScheduler.scheduleDailyAlarm(this);
  }

  /**
   * Re-registers only when neither the native counter nor screen-off soft mode is active, so their
   * running counts are not reset.
   */
  private void resetSensorsIfIdle() {
    if (softCounterActivity == null && !softCountingActive) {
      unregisterSensors();
      registerSensorListeners(false);
    }
  }

  /**
   * Registers sensors. Only the first call from onCreate passes true; it also records the device
   * model, restores a soft session saved in preferences, and registers the receiver once. The
   * receiver is not exported. API 34 and above use the framework overload, older versions
   * ContextCompat.
   */
  private void startSensorsAndReceiver(boolean showNotification) {
    registerSensorListeners(showNotification);

    if (showNotification) {
      saveDeviceModel(sensorType);

      if (this.softCountingActive) {
        this.screenOffSteps =
            StepInfoList.parse(getPreferences().getString("step_info_container", ""));
        if (this.screenOffSteps != null) {
          this.screenOffProcessed = false;
        }
      }

      IntentFilter intentFilter = new IntentFilter(
          "com.zaldadex.pedometer.BROADCAST_CONFIG");
      intentFilter
          .addAction("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_DATA");
      intentFilter
          .addAction("com.zaldadex.pedometer.ACTION_BROADCAST_RESET_DATA");
      intentFilter
          .addAction("com.zaldadex.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER");
      intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
      intentFilter.addAction("com.zaldadex.pedometer.ACTION_BROADCAST_SET_STEPS");
      intentFilter.addAction(ActionUtil.INSTANCE
              .getAction(this, "ACTION_BROADCAST_DATE_CHANGED"));
      intentFilter.addAction("android.intent.action.SCREEN_OFF");
      intentFilter.addAction("android.intent.action.SCREEN_ON");
      intentFilter
          .addAction("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE");
      intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
      intentFilter.addAction("com.zaldadex.pedometer.BROADCAST_NOTIFY_STATUS");
      int sdkVersion = Build.VERSION.SDK_INT;
      intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
      intentFilter.addAction("android.intent.action.USER_PRESENT");
      if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        this.registerReceiver(this.configReceiver, intentFilter,
            RECEIVER_NOT_EXPORTED);
      } else {
        ContextCompat.registerReceiver(this, this.configReceiver, intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED);
      }
    }
  }

  private static final String CHANNEL_ID = "step_counter_channel";
  PendingIntent contentIntent = null;
  PendingIntent closeIntent = null;
  NotificationChannel stepChannel = null;

  /**
   * On API 34 and above, the service is typed as a health foreground service. A null notification
   * or one without a small icon is skipped without calling startForeground.
   */
  private void startForegroundCompat(Service service, int notificationId, Notification notification) {
    int flag = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      flag = ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH;
    }
    if (notification != null) {
      if (notification.getSmallIcon() == null) {
        return;
      }
      ServiceCompat.startForeground(service, notificationId, notification, flag);
    }
  }

  /**
   * Writes and empties the buffer when forced, over 4096 chars, or 5 s after the last write;
   * otherwise it ends the buffer with a newline and keeps one flush message pending for 5 s. For
   * example, a write at 0 s and an entry at 2 s post a flush for 7 s, which writes because 5 s
   * have passed.
   */
  private synchronized void flushLog(boolean threshold, StringBuilder builder) {
    long elapsed = SystemClock.elapsedRealtime();
    int length = builder.length();
    if (threshold || length > LOG_BUFFER_MAX_LENGTH || lastLogFlushTime + 5000L < elapsed) {
      lastLogFlushTime = elapsed;
      if (length > 0) {
        LogWriter.getInstance().writeLog(this, builder.toString());
      }
      builder.setLength(0);
      return;
    }
    if (length > 0) {
      if (builder.charAt(length - 1) != '\n') {
        builder.append('\n');
      }
      
      if (!handler.hasMessages(INTERNAL_FLUSH_LOG_BUFFER)) {
        handler.sendEmptyMessageDelayed(INTERNAL_FLUSH_LOG_BUFFER, 5000L);
      }
    }
  }

  /**
   * Both pending intents are created once and reused. The content intent gets a random request
   * code, and the close broadcast is limited to this package.
   */
  private Notification buildNotification() {
    if (contentIntent == null) {
      contentIntent = PendingIntent.getActivity(this, RandomIds.getRandom().nextInt(),
          StepUtils.getLaunchIntent(this), PendingIntent.FLAG_IMMUTABLE);
    }
    if (closeIntent == null) {
      Intent intent = new Intent("com.zaldadex.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION");
      intent.setPackage(getPackageName());
      closeIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_IMMUTABLE);
    }
    ensureNotificationChannel();
    return createStepNotification(this, CHANNEL_ID, getTodaySteps(), goalSteps, getCalorieValue(),
        contentIntent, closeIntent);
  }

  /**
   * NaN or infinite calories show as 0. Calories are rounded half up to one decimal, so 12.36
   * shows as 12.4. The progress bar uses goal as its maximum. On API 31 and above, a collapsed
   * title view and an expanded view use the decorated custom style; older versions use one view.
   * Build failures return null.
   */
  public static Notification createStepNotification(Context context, String channelId, int steps,
      int goal, double calorie, PendingIntent contentIntent, PendingIntent closeIntent) {
    double safeCalorie = Double.isInfinite(calorie) || Double.isNaN(calorie) ? 0.0 : calorie;
    RemoteViews views = new RemoteViews(context.getPackageName(), Layouts.notification);
    views.setImageViewResource(Ids.stepsIcon, Drawables.stepsIcon);
    views.setImageViewResource(Ids.caloriesIcon, Drawables.caloriesIcon);
    views.setProgressBar(Ids.progressBar, goal, steps, false);
    int sdkVersion = Build.VERSION.SDK_INT;
    views.setViewVisibility(Ids.optionalView, View.GONE);
    int smallIcon = Drawables.notificationIcon;
    views.setTextViewText(Ids.stepsText, String.valueOf(steps));
    views.setTextViewText(Ids.caloriesText,
        String.valueOf(new BigDecimal(safeCalorie).setScale(1, RoundingMode.HALF_UP).floatValue()));
    try {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
      builder.setSmallIcon(smallIcon);
      if (sdkVersion >= 31) {
        RemoteViews collapsedViews = new RemoteViews(context.getPackageName(), Layouts.notificationCollapsed);
        collapsedViews.setTextViewText(Ids.titleText, context.getString(Strings.notificationTitle));
        builder.setCustomContentView(collapsedViews);
        builder.setCustomBigContentView(views);
      } else {
        builder.setCustomContentView(views);
      }
      builder.setContentIntent(contentIntent);
      builder.setAutoCancel(false);
      builder.setPriority(2);
      builder.setOngoing(true);
      if (sdkVersion >= 31) {
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
      }
      return builder.build();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the last speed SpeedUtils recorded; onDestroy sends it as the speed in the final
   * broadcast.
   */
  private double getCalorieFactor() {
    return SpeedUtils.lastSpeed;
  }

  private double getCalorieValue() {
    return stepInfo.getTotalCalorie();
  }

  private int getTodaySeconds() {
    return stepInfo.getTotalSeconds();
  }

  private int getTodaySteps() {
    return stepInfo.getTotalSteps();
  }

  /**
   * Passes the whole seconds since the native counter started, plus the steps counted so far, to
   * u. The result is treated as a running total: for example, 46 against 40 counted gives 6 new
   * steps. The duration runs from the last gain, so idle polls widen it. Validated steps go to the
   * screen-off session or straight to today.
   */
  private synchronized boolean syncTimedSoftSteps() {
    if (this.softCounterActivity != null && SettingActivity.isLibraryLoaded()) {
      long now = SystemClock.elapsedRealtime();
      long elapsed = (now - type1StartTime) /1000L;
      int stepCount = (int) softCounterActivity.u((int)elapsed, type1Steps);
      int calculateStep = stepCount - type1Steps;
      if(calculateStep > 0) {
        type1Steps += calculateStep;
        long ts = SystemClock.elapsedRealtime();
        long timeInterval = ts - type1LastTime;
        logEvent("Type1 Step " + calculateStep + " in " + timeInterval);
        StepSample stepSample = new StepSample(calculateStep, timeInterval, null);
        boolean isValid = validateStep(stepSample, "软件计步1");
        if (isValid) {
          if (softCountingActive) {
            saveScreenOffSteps((int) stepSample.steps, (int) stepSample.duration);
          } else {
            addStepsNow(this, (int) stepSample.steps, (int) stepSample.duration);
          }
        }
        type1LastTime = ts;
      }
      return true;
    }
    return false;
  }

  /**
   * Same flow as syncTimedSoftSteps, but the running total comes from g with no elapsed time
   * given.
   */
  protected synchronized boolean syncSoftSteps() {
    if (softCounterActivity != null && SettingActivity.isLibraryLoaded()) {
      int stepCount = (int) softCounterActivity.g();
      int calculateStep = stepCount - type1Steps;
      if(calculateStep > 0) {
        type1Steps += calculateStep;
        long ts = SystemClock.elapsedRealtime();
        long timeInterval = ts - type1LastTime;
        logEvent("Type1 Step " + calculateStep + " in " + timeInterval);
        StepSample stepSample = new StepSample(calculateStep, timeInterval, null);
        boolean isValid = validateStep(stepSample, "软件计步1");
        if (isValid) {
          if (softCountingActive) {
            saveScreenOffSteps((int) stepSample.steps, (int) stepSample.duration);
          } else {
            addStepsNow(this, (int) stepSample.steps, (int) stepSample.duration);
          }
        }
        type1LastTime = ts;
      }
      return true;
    }
    return false;
  }

  /**
   * Loads today's record. An existing record counts as just saved, so the first delta does not
   * force a save at once. The 10-minute status log starts here, followed by the baseline load. A
   * forced save 100 ms later merges stored hours back into memory through its reply.
   */
  private void initSteps() {
    Context context = this;
    long ts = System.currentTimeMillis();
    long dateKey = DateUtils.millisToDateKey(ts);
    StepInfo info = StepUtils.getStepInfo(context, dateKey);
    if (info == null) {
      info = new StepInfo(ts);
    } else {
      lastSaveTime = ts;
    }

    stepInfo = info;
    lastSteps = info.getTotalSteps();
    logEvent("init steps " + lastSteps + ", " + stepInfo.toSummaryString());
    lastLoggedSteps = lastSteps;
    scheduleStatusLog();
    loadHardSaveCache();
    initialized = true;

    handler.sendEmptyMessageDelayed(INTERNAL_FORCED_SAVE_STEPS, 100L);
  }

  /**
   * Resets the running total and timers, so the first poll's gain counts from zero.
   */
  private void startSoftCounter(SettingActivity activity, int sensitivityLevel) {
    long now = SystemClock.elapsedRealtime();
    type1StartTime = now;
    this.type1Steps = 0;
    this.type1LastTime = now;
    activity.configure(sensitivityLevel);
  }

  private boolean isDateChanged() {
    return getPreferences().getBoolean("step_date_changed", false);
  }

  /**
   * Rebuilds a settings intent from stored preferences, used when the start intent carries no
   * extras. The defaults are stride 70, duration 1, weight 65, notification on, sensitivity 2 and
   * goal 6000.
   */
  private Intent buildSettingsIntent() {
    Intent intent = new Intent();
    SharedPreferences sharedPreferences1 = getPreferences();

    intent.putExtra("key_step_stride",
        sharedPreferences1.getFloat("key_step_stride", 70.0F));
    intent.putExtra("key_step_duration",
        sharedPreferences1.getFloat("key_step_duration", 1.0F));
    intent.putExtra("key_weight",
        sharedPreferences1.getFloat("key_weight", 65.0F));
    intent.putExtra("key_notification",
        sharedPreferences1.getBoolean("key_notification", true));
    intent.putExtra("key_sensitivity_new",
        sharedPreferences1.getInt("key_sensitivity_new", 2));
    intent.putExtra("key_goal",
        sharedPreferences1.getInt("key_goal", DEFAULT_STEPS));
    return intent;
  }

  /**
   * Uses the device-protected storage context from StepUtils and wraps the preferences. The static
   * weak reference lets the wrapper be collected; the next call rebuilds it.
   */
  protected SharedPreferences getPreferences() {
    SharedPreferences preferences = null;
    if (preferencesRef != null) {
      preferences = preferencesRef.get();
    }

    if (preferences == null) {
      Context context = StepUtils.getDeviceProtectedContext(this, "service");
      preferences =
          new SharedPrefsWrapper(
              context.getSharedPreferences("service", Context.MODE_PRIVATE), false);
      preferencesRef = new WeakReference<>(preferences);
    }

    return preferences;
  }

  /**
   * Adds steps to the open session and moves a persist message to 3 s out. The serialized session
   * is written at most once per 3 s. For example, a write at t and a step at t+1 s skip the write;
   * the message at t+4 s calls back with zero steps and writes.
   */
  private synchronized void saveScreenOffSteps(int hardSteps, int hardMs) {
    if (screenOffSteps != null) {
      long now = System.currentTimeMillis();
      if (hardSteps != 0) {
        screenOffSteps.addSteps(this, now, hardSteps, hardMs);
        handler.removeMessages(INTERNAL_PERSIST_SCREENOFF_STEPS);
        this.handler.sendEmptyMessageDelayed(INTERNAL_PERSIST_SCREENOFF_STEPS, 3000L);
      }

      if (now >= lastScreenOffSaveTime + 3000L) {
        lastScreenOffSaveTime = now;
        getPreferences().edit().putString("step_info_container",
            screenOffSteps.serialize()).apply();
      }
    }
  }

  /**
   * Negative fields mean nothing has been loaded. The default baseline time is Long.MAX_VALUE, so
   * applyHardStep's time check fails on the first event and that event only sets the baseline. The
   * default speed is 550 ms per step.
   */
  private void loadHardSaveCache() {
    if (hardSaveTime < 0L || hardSaveDate < 0L || hardSaveSteps < 0
        || cacheSaveSpeed < 0.0F) {
      SharedPreferences sp = getPreferences();
      hardSaveTime = sp.getLong("hard_save_time", Long.MAX_VALUE);
      hardSaveDate = sp.getLong("hard_save_date_time", 0L);
      hardSaveSteps = sp.getInt("hard_save_step", 0);
      cacheSaveSpeed = sp.getFloat("cache_save_speed", (float) FALLBACK_STEP_INTERVAL_MS);
    }
  }

  /**
   * Chooses between a long and a short wake lock. On the hardware counter, outside screen-off soft
   * mode with the screen off, StepUtils.isLegacyUnit decides; otherwise isServiceEnabled decides.
   * The long lock is refused when the screen is on or the device is idle. Without it, a held long
   * lock is released and, when not idle, a short timed lock is taken.
   */
  private void acquireWakeLock() {
    PowerManager powerManager = null;
    boolean idle;
    if (this.deviceIdle == null) {
      powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (powerManager != null) {
        this.deviceIdle = Boolean.valueOf(powerManager.isDeviceIdleMode());
        idle = this.deviceIdle.booleanValue();
      } else {
        idle = false;
      }
    } else {
      idle = this.deviceIdle.booleanValue();
    }

    if (this.screenOff == null) {
      if (powerManager == null) {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      }
      if (powerManager != null) {
        this.screenOff = Boolean.valueOf(!powerManager.isInteractive());
      }

      if (this.screenOff == null) {
        this.screenOff = Boolean.TRUE;
      }

      // The first known state is paired with its opposite, so the first pass sees a transition.
      if (this.prevScreenOff == null) {
        this.prevScreenOff = Boolean.valueOf(!this.screenOff.booleanValue());
      }
    }

    boolean legacy = false;
    if (!this.screenOff.booleanValue()) {
      this.wakeCount = 0;
    }

    if (this.sensorType == 19
        && (!this.softCountingActive || !this.screenOff.booleanValue())) {
      legacy = StepUtils.isLegacyUnit(this);
      Log.d(TAG, "acquireWakeLock hard " + legacy);
    } else {
      legacy = StepUtils.isServiceEnabled(this);
      Log.d(TAG, "acquireWakeLock soft " + legacy);
    }

    if (legacy && !this.screenOff.booleanValue()) {
      Log.d(TAG, "drop WakeLock for Interactive");
      legacy = false;
    }

    if (legacy && idle) {
      Log.d(TAG, "drop WakeLock for IDLE");
      legacy = false;
    }

    if (!legacy) {
      try {
        if (screenOffWakeLock != null && screenOffWakeLock.isHeld()) {
          screenOffWakeLock.release();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (!idle) {
        try {
          if (shortWakeLock == null || !shortWakeLock.isHeld()) {
            long updateInterval = StepUtils.getUpdateInterval(this);
            if (updateInterval > 0L) {
              if (powerManager == null) {
                powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
              }
              if (powerManager != null) {
                shortWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeShort");
                shortWakeLock.acquire(updateInterval);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      try {
        if (screenOffWakeLock == null || !screenOffWakeLock.isHeld()) {
          // throws while the previous screen state is unknown, which skips the wake lock
          this.prevScreenOff.booleanValue();
          this.prevScreenOff = this.screenOff;
          // Limits long locks per screen-off period. With getMaxSteps at 3, counts 0 through 3
          // pass, so four locks are taken before the early return.
          int maxSteps = StepUtils.getMaxSteps(this);
          Log.d(TAG, "try screen off wakelock for wakeCount " + wakeCount + ", max " + maxSteps);
          if (this.wakeCount > maxSteps) {
            return;
          }

          if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
          }

          if (powerManager != null) {
            screenOffWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeLong");
            screenOffWakeLock.acquire();
            if (this.screenOff.booleanValue()) {
              wakeCount ++;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Logs totals only when they changed since the last log, then re-posts itself every 10 minutes
   * through handleMessage. The hasMessages check keeps a single loop.
   */
  private void scheduleStatusLog() {
    if (!this.handler.hasMessages(INTERNAL_SCHEDULE_STATUS_LOG)) {
      if (lastLoggedSteps != lastSteps) {
        logEvent("now steps " + lastSteps + ", " + stepInfo.toSummaryString());
        lastLoggedSteps = lastSteps;
      }

      if (this.softCountingActive && screenOffSteps != null) {
        int softSteps = this.screenOffSteps.getTotalSteps();
        if (lastLoggedSoftSteps != softSteps) {
          logEvent("now screen off soft steps " + softSteps);
          lastLoggedSoftSteps = softSteps;
        }
      }
      handler.sendEmptyMessageDelayed(INTERNAL_SCHEDULE_STATUS_LOG, 600000L);
    }
  }

  /**
   * Writes only the preference. After a restart, loadHardSaveCache reads Long.MAX_VALUE and the
   * next counter event sets a new baseline without counting.
   */
  private void clearHardSaveTime() {
    SharedPreferences sp = getPreferences();
    Editor editor = sp.edit();
    editor.putLong("hard_save_time", Long.MAX_VALUE);
    editor.apply();
  }

  private synchronized void addAndBroadcastSteps(Context context, int paramInt1, int paramInt2, boolean paramBoolean) {
    // Before initSteps, deltas go into the placeholder that initSteps replaces, so they are logged
    // as lost.
    if (!this.initialized && paramInt1 != 0) {
      Log.d(TAG, "lost " + paramInt1 + " steps when init");
      logEvent("lost " + paramInt1 + " steps when init");
    }
    addSteps(context, paramInt1, paramInt2, paramBoolean);
    int todaySteps = stepInfo.getTotalSteps();
    int todaySeconds = stepInfo.getTotalSeconds();
    double calorieValue = stepInfo.getTotalCalorie();
    double stepSpeed = SpeedUtils.calculateSpeed(context, paramInt1, paramInt2);
    Log.d("TEST", "now steps " + todaySteps + ", seconds " + todaySeconds);
    broadcastStatus(todaySteps, todaySeconds, calorieValue, stepSpeed);
  }

  private NotificationManager notificationManager = null;

  /**
   * Uses id 1, the foreground notification's id, so it replaces that notification. On failure the
   * manager is dropped and fetched again next time.
   */
  private void notifyNotification(Notification notification) {
    if (notificationManager == null) {
      notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    try {

      if (notificationManager != null) {
        notificationManager.notify(1, notification);
      }
    } catch (Throwable e) {
      this.notificationManager = null;
      e.printStackTrace();
    }
  }

  /**
   * Saves settings from a config broadcast, writing only changed keys in one apply.
   */
  private void saveSettingsBundle(Bundle bundle) {
    if (bundle == null) {
      return;
    }

    SharedPreferences sharedPreferences = getPreferences();
    Editor editor = sharedPreferences.edit();
    putBundleFloat(sharedPreferences, editor, bundle, "key_step_stride");
    putBundleFloat(sharedPreferences, editor, bundle, "key_step_duration");
    putBundleFloat(sharedPreferences, editor, bundle, "key_weight");
    putBundleBoolean(sharedPreferences, editor, bundle, "key_notification");
    putBundleInt(sharedPreferences, editor, bundle, "key_sensitivity_new");
    putBundleInt(sharedPreferences, editor, bundle, "key_goal");
    editor.apply();
  }

  private void broadcastStatus(int todaySteps, int todaySeconds, double calorieValue, double stepSpeed) {
    sendStepBroadcast(todaySteps, todaySeconds, calorieValue, stepSpeed, false);
  }

  /**
   * Writes a fast-restore snapshot of the record and the current baseline, and cancels any pending
   * persist. The baseline is written only when all its fields are loaded, and the speed only when
   * it is positive.
   */
  private void cacheStepInfo(StepInfo ts) {
    handler.removeMessages(INTERNAL_PERSIST_STEPINFO);
    Log.d(TAG, "cache step " + ts.getTotalSteps() + " at " + System.currentTimeMillis());
    SharedPreferences sharedPreferences = getPreferences();
    Editor editor = sharedPreferences.edit();
    editor.putLong("step_date", ts.mDate);
    editor.putString("step_info_base", ts.toBase64String());
    editor.putString("step_info", "");
    if (hardSaveTime >= 0 && hardSaveDate >= 0L && hardSaveSteps >= 0) {
      editor.putLong("hard_save_time", hardSaveTime);
      editor.putLong("hard_save_date_time", hardSaveDate);
      editor.putInt("hard_save_step", hardSaveSteps);
    }

    if (cacheSaveSpeed > 0F) {
      editor.putFloat("cache_save_speed", cacheSaveSpeed);
    }
    editor.apply();
    lastCacheTime = System.currentTimeMillis();
  }

  /**
   * The date-changed flag is consumed, so the day change is reported once. When no status ping
   * arrived in the last 5 minutes, another zero-step update is queued 100 ms out. That update
   * returns here, so the cycle repeats until a ping arrives or the queue is cleared.
   */
  private void sendStepBroadcast(int todaySteps, int todaySeconds, double calorieValue, double stepSpeed, boolean paramBoolean) {
    boolean dateChanged = false;
    if (isDateChanged()) {
      saveStepDateChanged(false);
      dateChanged = true;
    }
    refreshNotification(paramBoolean);
    boolean isFrontend =
        (SystemClock.elapsedRealtime() - this.lastStatusTime) < 300000L && lastStatusTime != 0L;
    StepUtils.notifyStepsChanged(this, todaySteps, todaySeconds, calorieValue,
            stepSpeed, paramBoolean, dateChanged, this.dataChanged, isFrontend);

    if (!isFrontend) {
      scheduleSensorRefresh(100L);
    }
    this.dataChanged = false;
  }

  private void onDestroyCleanup() {

  }

  private void handleConfigIntent(Context context, Intent config) {
    boolean originForcedSoft = this.forceSoftSteps;
    applySettingsExtras(context, config, true, true);
    if (forceSoftSteps != originForcedSoft) {
      onAliveAlarmFreq();
      acquireWakeLock();
    }
  }

  private void onDestroyFinal() {

  }

  /**
   * elapsedRealtime of the counter event taken as baseline. -1 means not loaded yet; the
   * wall-clock time, counter value and average ms per step below follow the same rule.
   */
  long hardSaveTime = -1;
  long hardSaveDate = -1;
  int hardSaveSteps = -1;
  float cacheSaveSpeed = -1;
  /**
   * Recovery state for a counter that fell below the baseline, with minusLastSteps as the low
   * value first seen.
   */
  boolean minusStepState = false;
  /**
   * Recovery state after validateStep rejected a burst, with dropTooFastLastSteps as the counter
   * at that point.
   */
  boolean dropTooFastState = false;
  int dropTooFastLastSteps = 0;
  int minusLastSteps = 0;

  /**
   * Counts counter minus baseline, but only when the counter grew and elapsedRealtime is past the
   * saved time. elapsedRealtime restarts at boot, so after a reboot the event only resets the
   * baseline. For example, baseline 1000 and counter 1030 over 20 s give 30 steps with a 20000 ms
   * duration, or the elapsed time since the baseline when the event has no time.
   */
  private int applyHardStep(Context context, StepEvent event) {

    long now = SystemClock.elapsedRealtime();
    long nowTime = System.currentTimeMillis();
    long day = DateUtils.millisToDateKey(nowTime);
    final long lastTime = hardSaveTime;
    final long lastTimeOfDate = hardSaveDate;
    final int lastStep = hardSaveSteps;
    final long lastDay = DateUtils.millisToDateKey(lastTimeOfDate);

    int step;
    if (now > lastTime && event.counter > lastStep) {
      long time;
      if (event.time <= 0) {
        time = now - lastTime;
      } else {
        time = event.time;
      }
      StepSample sample;
      step = event.counter - lastStep;
      sample = new StepSample(step, time, event);
      // A rejected burst returns -2 before the baseline moves, so handleStepResult can recover to
      // the counter value.
      if (!validateStep(sample, "硬件计步")) {
        return -2;
      }
      step = (int) sample.steps;
      time = sample.duration;
      boolean success = false;
      if (softCountingActive && !screenOffProcessed) {
        // soft steps that were merged instead replace these hardware steps
        success = !processScreenOffSteps(step, (int) time);
      } else {
        success = true;
      }
      if (success) {
        logEvent("step " + step + ", ms " + time + ", hard ms " + event.time);

        // When both the baseline and today's record are from another day than now, steps one day
        // back go to that date's record and are saved with merging. A -1 gap adds them to today;
        // any other gap drops them while the baseline still advances.
        if (day != lastDay && stepInfo.mDate != lastDay) {
          int diffDays = DateUtils.daysBetween(lastDay, day);
          if (diffDays == 1) {
            StepInfo stepInfo1 = new StepInfo(lastTimeOfDate);
            stepInfo1.addStep(context, lastTimeOfDate, step, (int)time);
            saveStepInfo(stepInfo1, true);
          } else if (diffDays == -1){
            addStepsNow(context, step, (int) time);
          }
        } else {
          addStepsNow(context, step, (int) time);
        }
      }
    } else {
      // A negative delta returns -1 and keeps the baseline. Otherwise a zero update is sent and
      // the baseline resets to this lower or equal counter.
      if (event.steps < 0) {
        logEvent("drop " + event.steps);
        return -1;
      }
      addStepsNow(context, 0 , 0);
      step = 0;
    }

    hardSaveTime = now;
    hardSaveDate = nowTime;
    hardSaveSteps = event.counter;
    return step;
  }

  /**
   * Settles a screen-off session. If hardware counted fewer steps than the soft session, the
   * session is merged into today's record and true is returned. For example, hard 30 and soft 45
   * merge, and applyHardStep skips its 30. The stored session is removed, and the session is
   * always closed.
   */
  protected boolean processScreenOffSteps(int hardSteps, int hardTime) {
    if (hardSteps > 0) {
      Log.d(TAG, "processScreenOffSteps hard step " + hardSteps);
    }

    boolean result = false;               //default return false if NULL
    if (this.screenOffSteps != null) {
      int softSteps = this.screenOffSteps.getTotalSteps();
      String logText = "processScreenOffSteps soft step " + softSteps + ", hard " + hardSteps + ", now " + stepInfo
          .getTotalSteps();
      Log.d(TAG, logText);
      logEvent(logText);
      if (hardSteps < softSteps) {
        stepInfo = screenOffSteps.merge(this, stepInfo);
        scheduleSensorRefresh(0L);
        result = true;
      }
      getPreferences().edit().remove("step_info_container").apply();
    }
    this.screenOffProcessed = true;
    this.screenOffSteps = null;

    return result;
  }

  /**
   * Checks a sample and rewrites its steps and duration in place. Duration is first padded with
   * the event's idle time. Samples slower than 1500 ms per step get steps times the average speed,
   * capped at 1500; for example, 2 steps over 10 s with a 550 average become 1100 ms. Samples too
   * fast for their size borrow the idle total once, or else are zeroed and rejected.
   */
  protected boolean validateStep(StepSample stepSample, String tag) {
    SharedPreferences sp = getPreferences();
    StepEvent event = stepSample.event == null ? null :stepSample.event;
    int delayStep = 0;
    int totalStep = 0;
    if (event != null) {
      delayStep = event.delayTime;
      totalStep = event.totalTime;
    }

    if (cacheSaveSpeed < 0) {
      cacheSaveSpeed = sp.getFloat("cache_save_speed", (float) FALLBACK_STEP_INTERVAL_MS);
      logEvent("load cached speed " + cacheSaveSpeed);
    }
    float saveSpeed = cacheSaveSpeed;
    if (saveSpeed > 1500.0F) {
      saveSpeed = 1500.0F;
    }

    final long ONE_STEP_MIN = 200L;
    final long ONE_STEP_MAX = 1500L;
    final long MULTIPLE_STEP = 20;
    final long MULTIPLE_STEP_2 = 1000;
    boolean valid = true;

    if (delayStep > 0) {
      Log.d("NOW_TEST", "0 step " + stepSample.steps + " fallback from " + stepSample.duration + " with " + delayStep);
      stepSample.duration += delayStep;
      // The part just added as delay is taken off the idle total, so it is not borrowed twice.
      totalStep -= delayStep;
    }

    while(true) {
      if (stepSample.duration > ONE_STEP_MAX * stepSample.steps) {
        stepSample.duration = (int) (stepSample.steps * saveSpeed);
        break;
      } else {


        // More than 20 steps at 50 ms or less per step is too fast. For example, 100 steps in 3000
        // ms is 30 ms per step: the idle total is borrowed and checked again, or the sample is
        // dropped.
        if (stepSample.duration <= 50L * stepSample.steps && stepSample.steps > MULTIPLE_STEP) {
          if (totalStep > 0) {
            stepSample.duration += totalStep;
            totalStep = 0;
            Log.d("NOW_TEST", "1 step " + stepSample.steps + " fallback to total as " + stepSample.duration);
            continue;
          }
          logDroppedStep(tag, "Greater than 20 steps per second", stepSample.duration,
              stepSample.steps);
          logEvent(tag + " Drop step " + stepSample.steps + " ms " + stepSample.duration);
          stepSample.steps = 0;
          stepSample.duration = 0;
          valid = false;
          break;
        }

        // More than 1000 steps under 200 ms per step gets the same borrow-or-drop rule. The loop
        // runs again either way, and a zeroed sample then reaches the final branch and stops.
        if (stepSample.duration < ONE_STEP_MIN * stepSample.steps && stepSample.steps > MULTIPLE_STEP_2) {
          if (totalStep > 0) {
            stepSample.duration += totalStep;
            totalStep = 0;
            Log.d("NOW_TEST", "2 step " + stepSample.steps + " fallback to total as " + stepSample.duration);
          } else {
            logDroppedStep(tag, "The number of large steps is greater than 5 steps per second", stepSample.duration, stepSample.steps);
            logEvent(tag + " Drop one time steps " + stepSample.steps + " ms " + stepSample.duration);
            stepSample.steps = 0;
            stepSample.duration = 0;
            valid = false;
          }
        } else {
          // Small samples under 10 steps, slower than 50 ms per step, update the average with the
          // old value weighted 100. For example, 550 and one step of 600 ms give 55600 / 101,
          // about 550.5.
          if (stepSample.steps < 10 && stepSample.duration > 50 * stepSample.steps) {
            saveSpeed = (saveSpeed * 100.0F + stepSample.duration) * 1.0F / (stepSample.steps + 100L);
            cacheSaveSpeed = saveSpeed;
          }
          break;
        }
      }
    }
    Log.d("NOW_TEST", "cache_save_speed " + saveSpeed);
    return valid;
  }

  /**
   * Posts the stamped text instead of appending directly, so the log buffer is only touched on the
   * handler thread. Empty or null text is ignored.
   */
  protected synchronized void logEvent(String text) {
    if (text == null || text.length() == 0) {
      return;
    }
    text = LogWriter.getInstance().getTimeTag() + "->" + text;
    Message.obtain(this.handler, INTERNAL_FLUSH_LOG_BUFFER, text).sendToTarget();
  }

  /**
   * Runs every INTERNAL_* task on the handler thread, which serializes changes to stepInfo, the
   * baseline and the log buffers.
   */
  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case INTERNAL_REGISTER_SENSOR:
        addStepsNow(this, 0, 0);
        break;
      case INTERNAL_HARD_STEP: {
        Object obj = message.obj;
        if (obj instanceof StepEvent) {
          handleHardStep((StepEvent) obj);
        }
        break;
      }
      case INTERNAL_CHECK_DELAY:
        // Rechecks without forcing, so a save happens only if the 10-minute or hour rule now
        // applies.
        addSteps(this, 0, 0, false);
        break;
      case INTERNAL_RESET_DATA:
        resetSteps(message.arg1);
        break;
      case INTERNAL_RESET_LISTENERS:
        pushWidgetState();
        break;
      case INTERNAL_DATE_CHANGED:
        addStepsNow(this, 0, 0);
        refreshWidgets();
        break;
      case INTERNAL_INIT:
        initSteps();
        break;
      case INTERNAL_FLUSH_LOG_BUFFER: {
        Object obj = message.obj;
        if (obj instanceof String) {
          String text = String.valueOf(obj);
          // Each entry starts on a new line; the flush message arrives with no text and only
          // triggers flushLog.
          if (logBuffer.length() == 0 || logBuffer.charAt(logBuffer.length() - 1) != '\n') {
            logBuffer.append('\n');
          }
          logBuffer.append(text);
        }
        flushLog(false, logBuffer);
        break;
      }
      case INTERNAL_LOG_SOFT_STEPS: {
        Object obj = message.obj;
        if (obj != null) {
          eventLogBuffer.append(String.valueOf(obj));
        }
        long elapsed = SystemClock.elapsedRealtime();
        int length = eventLogBuffer.length();
        // Keeps buffering while the buffer is at most 4096 chars and 5 s have not passed since the
        // last write, adding a newline and one pending flush. Otherwise the buffer is written to
        // the soft log and emptied.
        if (length <= LOG_BUFFER_MAX_LENGTH && lastEventFlushTime + 5000L >= elapsed
            && (length <= 2 || eventLogBuffer.charAt(length - 2) != '\n')) {
          if (length > 0) {
            eventLogBuffer.append('\n');
            if (!handler.hasMessages(INTERNAL_LOG_SOFT_STEPS)) {
              handler.sendEmptyMessageDelayed(INTERNAL_LOG_SOFT_STEPS, 5000L);
            }
          }
          break;
        }
        lastEventFlushTime = elapsed;
        LogWriter.getInstance().writeSoftLog(this, eventLogBuffer.toString());
        eventLogBuffer.setLength(0);
        break;
      }
      case INTERNAL_LOG_SOFT_STATUS:
        scheduleStatusRefresh(false);
        break;
      case INTERNAL_SCHEDULE_STATUS_LOG:
        scheduleStatusLog();
        break;
      case INTERNAL_SCHEDULE_PROLONG_LOG:
        scheduleStatusRefresh(true);
        break;
      case INTERNAL_RESET_SENSOR: {
        Object obj = message.obj;
        startSensorsAndReceiver(obj instanceof Boolean ? ((Boolean) obj).booleanValue() : false);
        break;
      }
      case INTERNAL_UPDATE_BROADCAST:
        refreshWidgets();
        break;
      case 280:
        onIdleCheck();
        break;
      case 281:
        onScreenCheck();
        break;
      case INTERNAL_RECEIVE_CONFIG: {
        Object obj = message.obj;
        if (obj instanceof Bundle) {
          saveSettingsBundle((Bundle) obj);
        }
        break;
      }
      case INTERNAL_SCREEN_OFF:
        doCheckScreenOffSoft();
        break;
      case INTERNAL_SCREEN_ON:
        finishScreenOnSoft();
        break;
      case INTERNAL_PERSIST_SCREENOFF_STEPS:
        saveScreenOffSteps(0, 0);
        break;
      case INTERNAL_RE_REGISTER_LISTENERS:
        resetSensorsIfIdle();
        break;
      case INTERNAL_PERSIST_STEPINFO:
        cacheStepInfo(stepInfo);
        break;
      case INTERNAL_RESCHEDULE_SENSOR: {
        Object obj = message.obj;
        // A reply for the current date is merged with the in-memory hours and replaces the record.
        // Any reply marks data as changed and rebroadcasts.
        if (obj instanceof StepInfo && ((StepInfo) obj).mDate == stepInfo.mDate) {
          StepInfo info = (StepInfo) obj;
          info.mergeHour(stepInfo);
          stepInfo = info;
        }
        dataChanged = true;
        logEvent(stepInfo.toSummaryString());
        addStepsNow(this, 0, 0);
        break;
      }
      case INTERNAL_FORCED_SAVE_STEPS:
        saveStepInfoAsync(stepInfo, true, true);
        break;
      case INTERNAL_ON_CHANGE_NOTIFICATION: {
        Object obj = message.obj;
        if (obj instanceof Notification) {
          notifyNotification((Notification) obj);
        }
        break;
      }
      default:
        break;
    }
  }

  private SoftStepEngine softStepEngine;
  /**
   * Threshold handed to the soft engine. applySettingsExtras sets it from the sensitivity level
   * unless the native counter is running.
   */
  float sensitivity = 2.96F;
  int sensitivityLevel = 2;
  private boolean autoCalibrate = true;

  /**
   * Created lazily with the current threshold, calibration flag and sensor type;
   * registerSensorListeners updates the type later.
   */
  public SoftStepEngine getSoftStepEngine() {
    if (softStepEngine == null) {
      softStepEngine = new SoftStepEngine();
      softStepEngine.setSensitivity(sensitivity);
      softStepEngine.setAutoCalibrate(autoCalibrate);
      softStepEngine.setSensorType(sensorType);
    }
    return softStepEngine;
  }

  private StepCounter heuristicEngine;

  public StepCounter getHeuristicEngine() {
    if (heuristicEngine == null) {
      heuristicEngine = new StepCounter();
    }
    return heuristicEngine;
  }

  /**
   * Default average milliseconds per step, used until a measured average is cached.
   */
  private static final int FALLBACK_STEP_INTERVAL_MS = 550;
  /**
   * Five minutes without a sensor event counts as stale listeners.
   */
  private static final int MAX_SENSOR_GAP_MS = 300000;

  /**
   * Message codes; each is handled by one case in handleMessage.
   */
  private static final int INTERNAL_ON_CHANGE_NOTIFICATION = 297;

  private static final int INTERNAL_HARD_STEP = 257;
  private static final int INTERNAL_PERSIST_STEPINFO = 294;
  private static final int INTERNAL_CHECK_DELAY = 261;
  private static final int INTERNAL_RESCHEDULE_SENSOR = 295;
  private static final int INTERNAL_FORCED_SAVE_STEPS = 296;
  private static final int INTERNAL_REGISTER_SENSOR = 256;
  private static final int INTERNAL_UPDATE_BROADCAST = 279;
  private static final int INTERNAL_RESET_SENSOR = 278;
  private static final int INTERNAL_LOG_SOFT_STATUS = 275;
  private static final int INTERNAL_SCHEDULE_PROLONG_LOG = 277;
  private static final int INTERNAL_SCHEDULE_STATUS_LOG = 276;
  private static final int INTERNAL_SCREEN_OFF = 289;
  private static final int INTERNAL_SCREEN_ON = 290;
  private static final int INTERNAL_PERSIST_SCREENOFF_STEPS = 291;
  private static final int INTERNAL_RE_REGISTER_LISTENERS = 293;
  private static final int INTERNAL_LOG_SOFT_STEPS = 274;
  private static final int INTERNAL_FLUSH_LOG_BUFFER = 273;
  private static final int INTERNAL_RECEIVE_CONFIG = 288;
  private static final int INTERNAL_RESET_DATA = 263;
  private static final int INTERNAL_RESET_LISTENERS = 264;
  private static final int INTERNAL_DATE_CHANGED = 265;

  private static final int INTERNAL_INIT = 272;
  /**
   * Size in chars above which a log buffer is written at once instead of waiting 5 s.
   */
  private static final int LOG_BUFFER_MAX_LENGTH = 4096;

  private Thread workerThread = null;

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Accuracy changes are only logged and do not affect counting.
    logEvent("onAccuracyChanged " + sensor.getType() + ", " + accuracy);
    Log.d("TEST", "onAccuracyChanged " + sensor.getType() + ", " + accuracy);
  }

  /**
   * Non-null while the native soft counter runs; it is cleared when sensors are unregistered.
   */
  SettingActivity softCounterActivity = null;
  /**
   * Captured in onCreate; dispatchStepEvent compares against it to decide between posting and
   * handling inline.
   */
  private Thread mainThread = null;

  /**
   * Registered without a handler, so it runs on the main thread. Each action does its work and
   * returns.
   */
  BroadcastReceiver configReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      String paramAnonymousAction = intent.getAction();
      Log.d(TAG, "onReceive " + paramAnonymousAction);
      if (paramAnonymousAction == null)
        return;
      if ("com.zaldadex.pedometer.BROADCAST_CONFIG".equals(paramAnonymousAction)) {
        handleConfigIntent(context, intent);
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_DATA".equals(paramAnonymousAction)) {
        scheduleSensorRefresh(0);
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_RESET_DATA".equals(paramAnonymousAction)) {
        Message message = Message.obtain();
        message.what = INTERNAL_RESET_DATA;
        // The date extra is passed as arg1, cast to int; zero means resetSteps does nothing.
        message.arg1 = (int) intent.getLongExtra("bundle_key_date", 0L);
        CounterService.this.sendDelayedMessageObj(message, 0L);
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER".equals(paramAnonymousAction)) {
        stopCounting();
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE".equals(paramAnonymousAction)) {
        sendDelayedMessage(INTERNAL_RESET_LISTENERS, 0);
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_SET_STEPS".equals(paramAnonymousAction)) {
        setStepsFromIntent(context, intent);
        return;
      }
      if (ActionUtil.INSTANCE.getAction(context, "ACTION_BROADCAST_DATE_CHANGED").equals(paramAnonymousAction)) {
        sendDelayedMessage(INTERNAL_DATE_CHANGED, 0);
        return;
      }
      if ("android.intent.action.SCREEN_OFF".equals(paramAnonymousAction)) {
        // On screen off, a re-register is debounced and the screen state recorded. The wake lock
        // is then re-evaluated, and the gap timer restarts so the screen change is not seen as a
        // stale sensor.
        scheduleListenerCheck();
        delayScreenOffCheck();
        acquireWakeLock();
        lastSensorTime = SystemClock.elapsedRealtime();
        return;
      }
      if ("android.intent.action.SCREEN_ON".equals(paramAnonymousAction)) {
        delayScreenOnCheck();
        acquireWakeLock();
        lastSensorTime = SystemClock.elapsedRealtime();
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_SERVICE_UPDATE".equals(paramAnonymousAction)) {
        addSteps(context, 0, 0, true);
        return;
      }
      if ("com.zaldadex.pedometer.ACTION_BROADCAST_RUN_TEST_DATA".equals(paramAnonymousAction)) {
        boolean reset = intent.getBooleanExtra("reset", false);
        runTestData(reset);
        return;
      }
      if ("android.intent.action.TIMEZONE_CHANGED".equals(paramAnonymousAction)) {
        // Totals cached in DateUtils are dropped, so date keys are worked out again in the new
        // zone.
        DateUtils.resetTotals();
        return;
      }
      if ("com.zaldadex.pedometer.BROADCAST_NOTIFY_STATUS".equals(paramAnonymousAction)) {
        // Status pings mark the UI as in front for the next 5 minutes, which stops the 100 ms
        // update cycle in sendStepBroadcast.
        lastStatusTime = SystemClock.elapsedRealtime();
        return;
      }
      if ("android.intent.action.USER_PRESENT".equals(paramAnonymousAction)) {
        reRegisterListenersIfStale();
        return;
      }
      if ("android.os.action.DEVICE_IDLE_MODE_CHANGED".equals(paramAnonymousAction)) {
        updateIdleStatus();
        return;
      }
    }
  };
  /**
   * Consecutive step events. After more than 5, the idle total in stepTotalTime is cleared.
   */
  int stepRunCount = 0;
  /**
   * elapsedRealtime when the native counter started; syncTimedSoftSteps sends the seconds since
   * then.
   */
  long type1StartTime = 0;
  /**
   * Steps already taken from the native counter's running total, so each poll counts only the
   * gain.
   */
  int type1Steps;
  /**
   * elapsedRealtime of the last gain, used as the start of the next sample's duration.
   */
  long type1LastTime = 0;
  int lastLoggedSteps = 0;
  int lastLoggedSoftSteps = 0;
  /**
   * Idle milliseconds built from zero-step counter events; validateStep may borrow it.
   */
  int stepTotalTime = 0;
  /**
   * Time of the previous zero-step event; it is zero after any step event.
   */
  int previousStepTime = 0;
  /**
   * True after a step event, false after a zero-step one. It selects the restart rule in
   * handleStepResult.
   */
  boolean stepActive = false;

  /**
   * Last seen uiMode, so only a real mode change queues a refresh.
   */
  int lastUiMode = -1;
  volatile Thread saveThread = null;
  /**
   * Time of the last screen-off session write, spacing writes at least 3 s apart.
   */
  long lastScreenOffSaveTime = 0L;
  volatile boolean workerRunning = false;
  volatile boolean workerStopped = false;
  /**
   * Main log buffer, filled by INTERNAL_FLUSH_LOG_BUFFER and written by flushLog.
   */
  StringBuilder logBuffer = new StringBuilder(4096);
  /**
   * Soft-engine log buffer, filled and written by INTERNAL_LOG_SOFT_STEPS.
   */
  StringBuilder eventLogBuffer = new StringBuilder(4096);
  long lastLogFlushTime = 0;
  long lastEventFlushTime = 0;

  class BoundConnection implements ServiceConnection {

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    public void onServiceDisconnected(ComponentName componentName) {
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return new ServiceBinder<CounterService>(this);
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    getResources().updateConfiguration(configuration, null);
    refreshNotification(false);

    int uiMode = configuration.uiMode;
    if (uiMode != this.lastUiMode) {
      scheduleSensorRefresh(500L);
      this.lastUiMode = uiMode;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "onCreate");
    this.handler = new MessageHandler<CounterService>(this);
    this.mainThread = Thread.currentThread();
    this.stepInfo = new StepInfo(System.currentTimeMillis());
    this.handler.sendEmptyMessage(INTERNAL_INIT);
    SpeedUtils.reset();
    Message.obtain(this.handler, INTERNAL_RESET_SENSOR, Boolean.TRUE).sendToTarget();
    try {
      ensureNotificationChannel();
      startForegroundCompat(this, 1,
              createStepNotification(this, CHANNEL_ID, 0, 0, 0.0, null, null));
    } catch (Exception e) {
      e.printStackTrace();
    }
    scheduleWidgetUpdate();
    this.running = true;
    this.firstStart = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    this.destroyed = true;
    if (screenOffWakeLock != null && screenOffWakeLock.isHeld()) {
      screenOffWakeLock.release();
      screenOffWakeLock = null;
    }

    if (shortWakeLock != null && shortWakeLock.isHeld()) {
      shortWakeLock.release();
      shortWakeLock = null;
    }
    handler.removeCallbacksAndMessages(null);
    logEvent("onDestroy " + this.running);
    flushLog(true, logBuffer);
    eventLogBuffer.setLength(0);
    unregisterSensors();

    try {
      if (this.configReceiver != null) {
        unregisterReceiver(this.configReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.configReceiver = null;
    // Without init, stepInfo is only the placeholder, so nothing is stored.
    if (this.initialized) {
      cacheStepInfo(this.stepInfo);
      StepInfoStore.saveInfo(this, stepInfo);
    }

    sendStepBroadcast(getTodaySteps(), getTodaySeconds(), getCalorieValue(),
        getCalorieFactor(), true);
    // Counting that was not stopped through stopCounting broadcasts an unexpected close to this
    // package; a requested stop clears the saved baseline time instead.
    if(running) {
      Intent intent1 = new Intent("com.zaldadex.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
      intent1.setPackage(getPackageName());
      sendBroadcast(intent1);
    } else {

      clearHardSaveTime();

      onDestroyCleanup();

      onDestroyFinal();
    }

    // Clears messages queued during teardown by logEvent and sendStepBroadcast, including the 100
    // ms update cycle.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    Sensor sensor = sensorEvent.sensor;

    StepEvent result = null;
    softStepEngine = getSoftStepEngine();
    if (softStepEngine.isSoftMode()) {
      result = softStepEngine.detectSoftStep(sensor, sensorEvent);
      if (result != null) {
        logEvent("Soft Step:" + result.steps);

        String s = softStepEngine.getStatusText(this);
        sendSoftStepLog(s);
      }

      if (StepRecorder.isGapDetected()) {
        logMovementDetail(StepRecorder.pollSegment());
      }
    } else {
      result = softStepEngine.readHardStep(sensor, sensorEvent);
      if (result != null) {
        int realCount = softStepEngine.getRealCount(sensorEvent);
        logEvent("Hard Step:" + result.steps + " real:" + realCount+" stamp "+sensorEvent.timestamp/1000000);
        Log.d("TEST", "Hard Step:" + result.steps + " real:" + realCount);
      }
    }

    if (result != null) {
      dispatchStepEvent(result);
    }

    lastSensorTime = SystemClock.elapsedRealtime();
  }

  @Override
  public int onStartCommand(Intent intent, int flag, int startId) {
    int i = super.onStartCommand(intent, flag, startId);
    Log.d(TAG, "onStartCommand");

    logEvent("onStart CounterService");
    if (!this.firstStart && null == intent) {
      notificationEnabled = true;
      startForegroundNotification(true);
    }

    if ((firstStart || intent == null) && !applySettingsExtras(this, intent, true, false)) {
      applySettingsExtras(this, buildSettingsIntent(), false, false);
    }
    boolean customAction = false;
    boolean startAliveFreq = false;
    String action = null;
    if (intent != null) {
      action = intent.getStringExtra("bundle_key_custom_action");
    }
    if (action != null) {
      if ("bundle_value_alive_alarm".equals(action)) {
        customAction = true;
      } else if ("bundle_value_alive_alarm_freq".equals(action)) {
        startAliveFreq = true;
      }
    }

    if (customAction || this.firstStart) {
      onAliveAlarm();
    }

    if (startAliveFreq || this.firstStart) {
      onAliveAlarmFreq();
    }

    this.firstStart = false;
    acquireWakeLock();
    scheduleSensorRefresh(0);
    reRegisterListenersIfStale();
    lastStartTime = SystemClock.elapsedRealtime();

    return i;
  }

  /**
   * This call broadcasts itself, so any pending zero-step refresh is cancelled.
   */
  protected synchronized void addStepsNow(Context context, int paramInt1, int paramInt2) {
    handler.removeMessages(INTERNAL_REGISTER_SENSOR);
    addAndBroadcastSteps(context, paramInt1, paramInt2, false);
  }


  /**
   * Mutable sample that validateStep rewrites in place. It carries its event so idle-time fields
   * can be borrowed; the soft paths pass null.
   */
  public static class StepSample {
    public long steps;
    public long duration;
    public StepEvent event;

    public StepSample(long stepNum, long duration, StepEvent orig) {
      this.steps = stepNum;
      this.duration = duration;
      this.event = orig;
    }
  }
}
