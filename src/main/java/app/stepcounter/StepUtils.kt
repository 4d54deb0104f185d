package app.stepcounter

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import actions.ActionUtil
import app.datetime.AppPreferences
import app.step.settings.DateUtils
import app.step.settings.StepInfoStore
import app.step.settings.StepPreferences
import app.weight.WeightRepository
import com.zaldadex.pedometer.model.StepInfo
import com.zaldadex.pedometer.provider.MyFileProvider
import java.util.Calendar
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity

/**
 * The step counter's shared state and commands: the live totals of today (kept in this process by
 * the status broadcasts of CounterService), its settings read from StepPreferences and the app's
 * body data, and the intents that start, pause and reconfigure the counter service.
 */
object StepUtils {
    /**
     * Action name of a tap on the step counter (notification or widget); ActionUtil turns it into
     * the app-scoped intent action that opens the step page.
     */
    const val ACTION_CLICK_STEP = "action_click_step"

    private const val TAG = "StepUtils"

    /** The foreground service that counts steps (com.zaldadex.pedometer.service). */
    private const val COUNTER_SERVICE = "com.zaldadex.pedometer.service.CounterService"
    /** Keeps the step notification and hands the counter's status on to the step views. */
    private const val NOTIFICATION_SERVICE = "com.zaldadex.pedometer.service.NotificationService"
    private const val DEFAULT_GOAL = 5000
    private const val DEFAULT_WEIGHT_KG = 65.0
    private const val DEFAULT_HEIGHT_CM = 170f

    /** Share of the body height one step covers, used while no stride was entered. */
    private const val STRIDE_HEIGHT_RATIO = 0.415f

    /** How often a short wake lock lets the soft counter refresh while the screen is off. */
    private const val SCREEN_OFF_UPDATE_INTERVAL = 60_000L

    /** Long wake locks taken in one screen-off period before the counter lets the CPU sleep. */
    private const val MAX_SCREEN_OFF_WAKE_LOCKS = 3

    @JvmField var totalSteps: Int = 0
    @JvmField var totalCalorie: Double = 0.0
    @JvmField var totalSeconds: Int = 0
    @JvmField var nowSpeed: Double = 0.0
    @JvmField var totalDistance: Float = 0f
    /** 1 once today's steps reach the goal, else 0. */
    @JvmField var goalReached: Int = 0
    /** Date key the totals belong to; -1 until they were loaded. */
    @JvmField var currentDate: Long = -1L

    /** Told of each status broadcast's new totals, when set. */
    @JvmField var stepListener: StepListener? = null

    interface StepListener {
        fun onStepsChanged(steps: Int, calorie: Double)
    }

    @JvmStatic
    fun getStepListener(): StepListener? {
        val listener = stepListener
        listener?.onStepsChanged(totalSteps, totalCalorie)
        return listener
    }

    @JvmStatic
    fun getPendingFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * day is a Calendar day of week (Sunday = 1), and may run one past Saturday for "tomorrow";
     * bit (day - 1) of the mask is set for each chosen day, so 127 means every day.
     */
    @JvmStatic
    fun isDayInWeekMask(context: Context?, day: Int, dayMask: Long): Boolean {
        val normalized = ((day - 1) % 7 + 7) % 7
        return (dayMask shr normalized) and 1L == 1L
    }

    @JvmStatic
    fun shouldKeepAlive(): Boolean = StepPreferences.shouldAlive

    @JvmStatic
    fun setStartDate(started: Boolean) {
        StepPreferences.lastStartDate = if (started) System.currentTimeMillis() else 0L
    }

    /**
     * Loads today's stored totals unless the live totals already belong to today.
     */
    @JvmStatic
    fun tryInitSteps(context: Context) {
        val today = DateUtils.todayDateKey()
        if (currentDate == today) return
        val info = try {
            StepInfoStore.queryInfoByDate(context, today)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        totalSteps = info?.totalSteps ?: 0
        totalCalorie = info?.totalCalorie ?: 0.0
        totalSeconds = info?.totalSeconds ?: 0
        totalDistance = info?.totalDistance?.toFloat() ?: 0f
        goalReached = if (totalSteps >= getGoal()) 1 else 0
        currentDate = today
    }

    @JvmStatic
    fun getStepInfo(context: Context, dateKey: Long): StepInfo? =
        StepInfoStore.queryInfoByDate(context, dateKey)

    /** A hardware step counter, or an accelerometer for the software counter. */
    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: return false
        return sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null ||
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    /** The hardware counter needs a wake lock when it can not wake the CPU itself. */
    @JvmStatic
    fun isLegacyUnit(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: return false
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return false
        return !sensor.isWakeUpSensor
    }

    /** The software counter keeps the CPU awake only while counting is to stay alive. */
    @JvmStatic
    fun isServiceEnabled(context: Context): Boolean = StepPreferences.shouldAlive

    @JvmStatic
    fun getUpdateInterval(context: Context): Long =
        if (shouldKeepAlive()) SCREEN_OFF_UPDATE_INTERVAL else 0L

    @JvmStatic
    fun getMaxSteps(context: Context): Int = MAX_SCREEN_OFF_WAKE_LOCKS

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean =
        StepPreferences.isShowNotification &&
            NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun getGoal(): Int = StepPreferences.stepGoal.takeIf { it > 0 } ?: DEFAULT_GOAL

    @JvmStatic
    fun setGoal(context: Context, goal: Int) {
        StepPreferences.stepGoal = goal
        goalReached = if (totalSteps >= getGoal()) 1 else 0
        refreshCounter(context, null)
    }

    @JvmStatic
    fun getStepDuration(): Float = StepPreferences.stepDuration

    /** 1 when weights are kept in kilograms, 0 for pounds. */
    @JvmStatic
    fun getUnitSystem(context: Context): Int = if (AppPreferences.getWeightUnit(context) == 0) 1 else 0

    /** 0 when lengths are kept in centimetres (height unit 3), 1 for inches. */
    @JvmStatic
    fun getUnitType(context: Context): Int = if (AppPreferences.getHeightUnit(context) == 3) 0 else 1

    @JvmStatic
    fun getUserGender(context: Context): Int = AppPreferences.getInt(context, "user_gender", 2)

    /** Latest weight in the user's weight unit. */
    @JvmStatic
    fun getWeight(context: Context): Float {
        val kg = try {
            WeightRepository.getLatestWeight(context)
        } catch (e: Exception) {
            0.0
        }
        return toUserWeight(context, if (kg > 0) kg else DEFAULT_WEIGHT_KG)
    }

    /** Weight recorded for the given time, in the user's weight unit. */
    @JvmStatic
    fun getWeightAt(context: Context, date: Long): Float {
        val kg = try {
            WeightRepository.getWeightOnDate(context, date)
        } catch (e: Exception) {
            0.0
        }
        return if (kg > 0) toUserWeight(context, kg) else getWeight(context)
    }

    private fun toUserWeight(context: Context, kg: Double): Float =
        (if (getUnitSystem(context) == 1) kg else kg * 2.2046).toFloat()

    /**
     * The stride entered by the user, or one taken from the body height, in the user's length
     * unit.
     */
    @JvmStatic
    fun getStride(context: Context): Float {
        val stored = StepPreferences.stepStride
        val strideCm = if (StepPreferences.strideFromHeight || stored <= 0f) {
            val height = AppPreferences.getLastInputHeight(context)
            (if (height > 0f) height else DEFAULT_HEIGHT_CM) * STRIDE_HEIGHT_RATIO
        } else {
            stored
        }
        return if (getUnitType(context) == 0) strideCm else strideCm * 0.3937f
    }

    @JvmStatic
    fun getDeviceProtectedContext(context: Context, prefsName: String): Context {
        val protectedContext = MyFileProvider.getDeviceProtectedContext(context)
        if (protectedContext !== context) {
            try {
                protectedContext.moveSharedPreferencesFrom(context, prefsName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return protectedContext
    }

    @JvmStatic
    fun buildMainIntent(context: Context): Intent =
        Intent(context, SplashActivity::class.java)
            .setAction(ActionUtil.getAction(context, ACTION_CLICK_STEP))

    @JvmStatic
    fun getLaunchIntent(context: Context): Intent = buildMainIntent(context)

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "start activity failed", e)
        }
    }

    /** The counter's settings as the extras CounterService reads. */
    private fun buildSettingsIntent(context: Context, intent: Intent): Intent {
        val unitMetric = getUnitType(context) == 0
        val stride = getStride(context).let { if (unitMetric) it else it / 0.3937f }
        val weight = getWeight(context).let { if (getUnitSystem(context) == 1) it else it / 2.2046f }
        return intent
            .putExtra("key_step_stride", stride)
            .putExtra("key_step_duration", getStepDuration())
            .putExtra("key_weight", weight)
            .putExtra("key_goal", getGoal())
            .putExtra("key_notification", StepPreferences.isShowNotification)
            .putExtra("key_sensitivity_new", StepPreferences.sensitivity)
    }

    @JvmStatic
    fun startCounterService(context: Context) {
        StepPreferences.shouldAlive = true
        setStartDate(true)
        val intent = buildSettingsIntent(context, Intent().setClassName(context, COUNTER_SERVICE))
        try {
            ContextCompat.startForegroundService(context, intent)
            context.startService(Intent().setClassName(context, NOTIFICATION_SERVICE))
        } catch (e: Exception) {
            // Starting a foreground service from the background is refused on newer systems; the
            // next alarm or unlock tries again.
            Log.e(TAG, "start counter service failed", e)
        }
    }

    @JvmStatic
    fun pauseCounter(context: Context?) {
        if (context == null) return
        StepPreferences.shouldAlive = false
        context.sendBroadcast(
            Intent("com.zaldadex.pedometer.ACTION_BROADCAST_PAUSE_STEP_COUNTER")
                .setPackage(context.packageName)
        )
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isCounterServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.className == COUNTER_SERVICE &&
                it.service.packageName == context.packageName
        }
    }

    /**
     * Sends the current settings (with any extras of intent) to a running counter, or starts the
     * counter when it should be alive but is not running.
     */
    @JvmStatic
    fun refreshCounter(context: Context, intent: Intent?) {
        if (isCounterServiceRunning(context)) {
            val config = Intent("com.zaldadex.pedometer.BROADCAST_CONFIG").setPackage(context.packageName)
            intent?.extras?.let { config.putExtras(it) }
            context.sendBroadcast(buildSettingsIntent(context, config))
        } else if (shouldKeepAlive()) {
            startCounterService(context)
        }
    }

    /** Asks a running counter to re-read its data and broadcast its status. */
    @JvmStatic
    fun requestServiceUpdate(context: Context) {
        context.sendBroadcast(
            Intent("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_DATA").setPackage(context.packageName)
        )
    }

    /**
     * Stores the counter's status in the live totals and broadcasts it to the app's receivers
     * (the notification service, and through it the step views).
     */
    @JvmStatic
    fun notifyStepsChanged(
        context: Context, steps: Int, seconds: Int, calorie: Double, speed: Double,
        quit: Boolean, dateChanged: Boolean, dataChanged: Boolean, isFrontend: Boolean
    ) {
        totalSteps = steps
        totalSeconds = seconds
        totalCalorie = calorie
        nowSpeed = speed
        goalReached = if (steps >= getGoal()) 1 else 0
        currentDate = DateUtils.todayDateKey()
        val intent = Intent("com.zaldadex.pedometer.BROADCAST_STATUS").setPackage(context.packageName)
            .putExtra("bundle_key_steps", steps)
            .putExtra("bundle_key_seconds", seconds)
            .putExtra("bundle_key_calorie", calorie)
            .putExtra("bundle_key_now_speed", speed)
            .putExtra("bundle_key_counter_is_quit", quit)
            .putExtra("bundle_key_date_changed", dateChanged)
            .putExtra("bundle_key_data_changed", dataChanged)
            .putExtra("bundle_key_is_frontend", isFrontend)
        context.sendBroadcast(intent)
    }

    /** The counter's latest values for today, as the step cards read them. */
    @JvmStatic
    fun updateWidgets(context: Context, steps: Int, calorie: Double, running: Boolean?) {
        if (running == true) {
            totalSteps = steps
            totalCalorie = calorie
            goalReached = if (steps >= getGoal()) 1 else 0
        }
    }

    /** Forgets the cached week record, so it is counted again from the stored days. */
    @JvmStatic
    fun resetWeekRecord(context: Context) {
        StepPreferences.lastDaysInWeekRecordDate = 0L
        StepPreferences.lastDaysInWeekStep = -1L
    }

    /** Debug: fills the last 30 days with random hourly steps. */
    @JvmStatic
    fun generateTestData(context: Context) {
        val calendar = Calendar.getInstance()
        for (i in 0 until 30) {
            val dateKey = DateUtils.calendarToDateKey(calendar)
            StepInfoStore.saveInfo(context, StepInfo(context, 0L, dateKey))
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        currentDate = -1L
        tryInitSteps(context)
    }
}
