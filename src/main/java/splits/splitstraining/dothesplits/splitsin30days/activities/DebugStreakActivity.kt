/*
 * Debug screen for adding and clearing workout records to test streaks. The date picker sets
 * startTime and the Add Days field sets addDays. The add button then inserts addDays + 1
 * one-second workouts on consecutive days. The clear button copies every workout into the
 * deleted-workouts store and deletes them all. Both buttons post WorkoutChangedEvent and reload
 * and notify StreakHelper. The start button opens DayStreakActivity in debug mode with the chosen
 * day mode.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cylalor.thirtydaylib.utils.SpUtils
import databinding.ActivityDebugStreakBinding
import event.WorkoutChangedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Workout
import org.greenrobot.eventbus.EventBus
import splits.splitstraining.dothesplits.splitsin30days.utils.StreakHelper
import viewext.onSingleClick
import workoutdb.WorkoutDbHelper
import java.util.Calendar
import java.util.LinkedList

@SuppressLint("SetTextI18n")
class DebugStreakActivity : AppCompatActivity() {
    /**
     * Set by the radio group listener and passed unchanged to DayStreakActivity.start.
     */
    private var checkedDayMode = 0// 2-连续, 0-随机

    /**
     * Parsed from the Add Days field; empty or non-numeric text gives 0, and a negative value
     * leaves the insert loop with an empty range, so no records are built.
     */
    private var addDays: Int = 0

    /**
     * Holds the current time until a date is picked; the add coroutine copies it into a local, so
     * advancing the days never changes this field.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * One Toast instance is reused; showToast only replaces its text before showing it.
     */
    private val toast: Toast by lazy {
        Toast.makeText(this, "", Toast.LENGTH_SHORT)
    }


     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var binding = ActivityDebugStreakBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StreakHelper.reloadData()
        StreakHelper.notifyChanged()
        // The description explains, with a sample date, that records are added from the picked day
        // through Add Days later days.
        binding.tvDesc.text = "说明：\n" +
                "假设选中日期为2024.9.29\n" +
                "若Add Days为2，则2024.9.29-2024.10.1将依次添加运动记录\n" +
                "若Add Days为空，则仅在2024.9.29当天添加运动记录"
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        binding.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        {
                _, year, month, day ->
            calendar.timeInMillis = 0
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            startTime = calendar.timeInMillis
        }
        binding.etAddDays.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val addDays = s?.toString()?.toIntOrNull() ?: 0
                this@DebugStreakActivity.addDays = addDays
            }
        })
        binding.btnAddData.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                val cal: Calendar = Calendar.getInstance()
                val unit = 1000L
                val subTime = 300L
                var startTime = startTime
                cal.timeInMillis = startTime
                var endTime = startTime + unit
  
                // One record on the selected day plus one for each following day
                val dataList: LinkedList<Workout> = LinkedList()
                // With addDays = 2 and a picked day D, the loop runs for i = 0, 1, 2: records
                // start on D, D+1 and D+2, each ending 1000 ms after its start.
                for (i in 0..addDays) {
                    dataList.add(Workout(startTime, endTime, unit, 0, subTime, 0, 0, 0, 0, 0, 0, 0, 1.0, 0.0))
                    // Adding by DAY_OF_YEAR lets Calendar carry into the next month or year, so a
                    // December 31 start continues on January 1.
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                    startTime = cal.timeInMillis
                    endTime = startTime + unit
                }
  
                // The insert runs on the IO dispatcher. The event and the streak refresh happen
                // whether or not the insert succeeded.
                val insertSuccess = WorkoutDbHelper.insertWorkouts(this@DebugStreakActivity, dataList)
                if (insertSuccess) {
                    showToast("数据添加成功")
                } else {
                    showToast("数据添加失败")
                }
                EventBus.getDefault().post(WorkoutChangedEvent)
                StreakHelper.reloadData()
                StreakHelper.notifyChanged()
            }
        }
        binding.btnClear.onSingleClick {
            lifecycleScope.launch(Dispatchers.IO) {
                // Workouts are read before the delete so each one can be appended as JSON to the
                // stored deleted-workouts list; info!! throws if the query returned null.
                val info = WorkoutDbHelper.getAllWorkouts(this@DebugStreakActivity, true)
                WorkoutDbHelper.deleteAllWorkouts(this@DebugStreakActivity)
                val ai = SpUtils.getDeletedWorkouts(this@DebugStreakActivity)
                for (j in info!!) {
                    ai.put(j.toJson())
                }
                SpUtils.setDeletedWorkouts(this@DebugStreakActivity, ai)
                EventBus.getDefault().post(WorkoutChangedEvent)
                StreakHelper.reloadData()
                StreakHelper.notifyChanged()
                showToast("清除所有运动数据成功")
            }
        }
        with(binding) {
            // Continue maps to mode 2 and any other choice to 0, and the chosen button is
            // re-checked.
            rgMode.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == rbContinue.id) {
                    rbContinue.isChecked = true
                    checkedDayMode = 2
                } else {
                    rbRandom.isChecked = true
                    checkedDayMode = 0
                }
            }
            // RadioGroup.check fires the listener above, so the mode starts as 0 with Random
            // selected.
            rgMode.check(binding.rbRandom.id)
        }

        binding.btnStart.setOnClickListener {
            // Opens the streak screen with the selected mode and the debug flag set.
            DayStreakActivity.start(this, checkedDayMode, isDebug = true)
    }

    }

    /**
     * lifecycleScope runs on the main dispatcher, so the IO coroutines can call this to update the
     * Toast on the UI thread; pending calls are cancelled with the activity.
     */
    private fun showToast(msg: String) {
        lifecycleScope.launch {
            toast.setText(msg)
            toast.show()
        }
    }
}
