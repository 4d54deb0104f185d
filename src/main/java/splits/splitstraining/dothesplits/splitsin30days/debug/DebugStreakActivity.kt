/*
 * Debug screen that fills the workout store with one synthetic workout per day over a chosen date
 * range that includes both ends, or wipes every stored workout. The two Calendar fields hold the
 * picked start and end. showDatePicker changes whichever Calendar its button passes, then
 * updateLabels redraws the buttons and the day count. getDateRange orders the two values, so
 * generation still works when start is after end. Both write actions run on Dispatchers.IO inside
 * lifecycleScope. Each then posts UpdateHistoryListEvent, calls updateWidget and reports through
 * one reused Toast.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import app.state.WorkoutDao
import app.ui.binding.ScrollButtonsBinding
import datetime.daysBetween
import datetime.startOfDay
import events.UpdateHistoryListEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.datetime.AppPreferences.clearDeleteData
import app.datetime.AppPreferences.getDeleteData
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget
import click.ClickUtils
import app.workout.Workout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

class DebugStreakActivity : AppCompatActivity() {

    private lateinit var binding: ScrollButtonsBinding
    /**
     * Both calendars begin at today's value passed through startOfDay, so the initial range covers
     * exactly one day.
     */
    private val startCal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis().startOfDay() }
    private val endCal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis().startOfDay() }
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Every message reuses this one Toast, which is created lazily on first use, after the
     * activity already exists.
     */
    private val toast by lazy { createToast(this) }

    companion object {
        private fun createToast(context: DebugStreakActivity): Toast {
            return Toast.makeText(context, "", Toast.LENGTH_SHORT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textView1.text = "说明：\n点上方两个按钮选起止日期（含两端）\nStart > End 时会自动交换"
        // Labels are drawn once before any pick so the buttons show the default dates immediately.
        updateLabels()

        // button4 edits the start date and button3 the end date; the picker writes straight into
        // the Calendar passed here.
        binding.button4.setOnClickListener {
            showDatePicker(startCal)
        }
        binding.button3.setOnClickListener {
            showDatePicker(endCal)
        }

        binding.button1.setOnClickListener {
            // The range is read on the main thread before launching, so a later pick cannot change
            // a generation already running.
            val (start, end) = getDateRange()

            // 在IO线程中执行数据库操作
            lifecycleScope.launch(Dispatchers.IO) {
                val workouts = LinkedList<Workout>()
                // The loop condition is inclusive, so a start of day 1 and an end two days later
                // yields three workouts.
                val tempCal = Calendar.getInstance().apply {
                    timeInMillis = start
                }

                // 生成日期范围内的运动数据
                while (tempCal.timeInMillis <= end) {
                    val currentDay = tempCal.timeInMillis
                    val startTime = currentDay
                    // Random whole minutes from 10 to 15 inclusive; for example, 12 gives 12 * 60
                    // * 1000 = 720000 ms.
                    val durationMs = (10..15).random() * 60 * 1000L  // 10-15 min
                    val endTime = startTime + durationMs

                    // Each record starts at the day's start value and ends durationMs later; the
                    // other constructor arguments are the same fixed values for every day.
                    workouts.add(
                        Workout(startTime, endTime, durationMs, 0L, 300L, 0, 0, 0, 0, 0, 0, 0, 1.0, 0.0)
                    )

                    // 日期+1
                    tempCal.add(Calendar.DAY_OF_YEAR, 1)
                }

                // 保存所有运动记录
                val success = WorkoutDao.saveWorkouts(this@DebugStreakActivity, workouts)

                // 切换回主线程更新UI
                showToastMessage(if (success) "已添加 ${workouts.size} 天数据" else "数据添加失败")

                // The event and the widget refresh are sent even when saving failed.
                EventBus.getDefault().post(UpdateHistoryListEvent())
                updateWidget(this@DebugStreakActivity)
            }
        }

        binding.button2.apply {
            ClickUtils.setOnClick(this) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Workouts are read before clearing so that their endTime values can still be
                    // added to the delete data afterwards.
                    val oldDailyStats = WorkoutDao.getWorkouts(this@DebugStreakActivity, true)
                    WorkoutDao.clearWorkouts(this@DebugStreakActivity)

                    val deleteData = getDeleteData(this@DebugStreakActivity)
                    oldDailyStats.forEach {
                        // Each cleared workout's endTime is added to the stored delete data, and
                        // the combined result is then passed to clearDeleteData.
                        deleteData.put(it.endTime)
                    }
                    clearDeleteData(this@DebugStreakActivity, deleteData)

                    EventBus.getDefault().post(UpdateHistoryListEvent())
                    updateWidget(this@DebugStreakActivity)
                    showToastMessage("清除所有运动数据成功")
                }
            }
        }
    }

    /**
     * The dialog opens on cal's current date. Month is zero-based in both Calendar and the dialog,
     * so the values pass through unchanged. On confirm it sets midnight, zeroes milliseconds and
     * applies startOfDay before refreshing the labels.
     */
    private fun showDatePicker(cal: Calendar) {
        DatePickerDialog(
            this,
            { _, year, month, day ->
                cal.set(year, month, day, 0, 0, 0)
                cal.set(Calendar.MILLISECOND, 0)
                cal.timeInMillis = cal.timeInMillis.startOfDay()
                updateLabels()
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * The button texts show the raw start and end, while the summary uses the ordered range.
     * Adding one to daysBetween counts both end dates.
     */
    private fun updateLabels() {
        binding.button4.text = "Start: ${dateFormat.format(startCal.time)}"
        binding.button3.text = "End: ${dateFormat.format(endCal.time)}"
        val (start, end) = getDateRange()
        val days = daysBetween(start, end) + 1
        binding.textView2.text =
            "将在 ${dateFormat.format(start)} - ${dateFormat.format(end)} 共 ${days} 天添加数据"
    }

    /**
     * Returns the earlier and the later value after both pass through startOfDay; equal values
     * give a one-day range.
     */
    private fun getDateRange(): Pair<Long, Long> {
        val s = startCal.timeInMillis.startOfDay()
        val e = endCal.timeInMillis.startOfDay()
        return if (s <= e) (s to e) else (e to s)
    }

    /**
     * The IO coroutines call this, but lifecycleScope.launch defaults to the main dispatcher,
     * where Toast must be used. The launch is cancelled if the activity is destroyed.
     */
    private fun showToastMessage(text: String) {
        lifecycleScope.launch {
            toast.setText(text)
            toast.show()
        }
    }
}
