/*
 * Debug screen that fires any reminder notification chosen by its text ID. Each of the nine
 * buttons opens a dialog listing one fixed ID group. The picked ID flows through an onItem handler
 * to a show method. That method finds the matching ReminderText in one ReminderTexts list, fills
 * its title and content from string resources with sample values, and passes it to
 * ReminderNotifier.showReminder. Groups 200, 300 and 400 share showNotificationInRange, which
 * picks the list by hundreds band. An ID with no match in its list shows nothing.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.reminder2.ReminderNotifier
import app.reminder2.ReminderText
import app.reminder2.ReminderTexts
import splits.splitstraining.dothesplits.splitsin30days.R
import app.ui.ViewUtils

/**
 * 用于调试通知样式的Activity
 * 包含一组按钮，点击后可以看到不同类型的通知效果
 */
class NotificationStyleDebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_style_debug)
        bindButtons()
        // The padding is applied to the content root after setContentView; the !! throws if that
        // view is absent.
        ViewUtils.addStatusBarPadding(findViewById<android.view.View>(android.R.id.content)!!)
    }

    // 分组定义：各组对应的文案ID集合
    private val group100Ids = (101..110).toList()
    /**
     * These initializers run at construction, before onCreate calls bindButtons, even though they
     * appear after it in the file. Each group is an inclusive range; for example, 501..505 gives
     * five IDs.
     */
    private val group200Ids = (201..203).toList()
    private val group300Ids = (301..303).toList()
    private val group400Ids = (401..403).toList()
    private val group500Ids = (501..505).toList()
    private val group600Ids = (601..605).toList()
    private val group700Ids = (701..705).toList()
    private val group800Ids = (801..805).toList()
    private val group900Ids = (901..905).toList()

    private fun bindButtons() {
        // Each button pairs an ID list with a handler, and the two must match, because the handler
        // decides which ReminderTexts list is searched.
        findViewById<Button>(R.id.btn_group_100)!!.setOnClickListener { showItemPicker(group100Ids, ::onItem100Selected) }
        findViewById<Button>(R.id.btn_group_200)!!.setOnClickListener { showItemPicker(group200Ids, ::onItem200Selected) }
        findViewById<Button>(R.id.btn_group_300)!!.setOnClickListener { showItemPicker(group300Ids, ::onItem300Selected) }
        findViewById<Button>(R.id.btn_group_400)!!.setOnClickListener { showItemPicker(group400Ids, ::onItem400Selected) }
        findViewById<Button>(R.id.btn_group_500)!!.setOnClickListener { showItemPicker(group500Ids, ::onItem500Selected) }
        findViewById<Button>(R.id.btn_group_600)!!.setOnClickListener { showItemPicker(group600Ids, ::onItem600Selected) }
        findViewById<Button>(R.id.btn_group_700)!!.setOnClickListener { showItemPicker(group700Ids, ::onItem700Selected) }
        findViewById<Button>(R.id.btn_group_800)!!.setOnClickListener { showItemPicker(group800Ids, ::onItem800Selected) }
        findViewById<Button>(R.id.btn_group_900)!!.setOnClickListener { showItemPicker(group900Ids, ::onItem900Selected) }
    }

    /**
     * Linear search that returns the first entry with that id, or null when none matches.
     */
    private fun findNotificationById(pool: List<ReminderText>, id: Int): ReminderText? {
        return pool.find { it.id == id }
    }

    private fun onItem100Selected(id: Int) {
        showNotification100(id)
    }

    private fun onItem200Selected(id: Int) {
        // Groups 200, 300 and 400 share one handler, which chooses the list from the id's range.
        showNotificationInRange(id)
    }

    private fun onItem300Selected(id: Int) {
        showNotificationInRange(id)
    }

    private fun onItem400Selected(id: Int) {
        showNotificationInRange(id)
    }

    private fun onItem500Selected(id: Int) {
        showNotification500(id)
    }

    private fun onItem600Selected(id: Int) {
        showNotification600(id)
    }

    private fun onItem700Selected(id: Int) {
        showNotification700(id)
    }

    private fun onItem800Selected(id: Int) {
        showNotification800(id)
    }

    private fun onItem900Selected(id: Int) {
        showNotification900(id)
    }

    // 弹出选择id的对话框
    private fun showItemPicker(ids: List<Int>, onPicked: (Int) -> Unit) {
        // Tapping a row maps its index back through ids[which], so rows follow list order; Cancel
        // passes null and calls nothing.
        AlertDialog.Builder(this)
            .setTitle("选择文案ID")
            .setItems(ids.map { it.toString() }.toTypedArray()) { _, which ->
                onPicked(ids[which])
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showNotification100(id: Int) {
        // find returns the list's own object, so title and content stay set on that entry after
        // this call. The sample count 5 fills the placeholder and is also passed as daysInRow, so
        // the text and the notification agree.
        findNotificationById(ReminderTexts.continuousStreakList, id)?.apply {
            // The if expression is the right operand of the last plus, so the emoji and space
            // prefix both branches.
            title = emoji + " " + if (titleNeedFormatting) getString(titleRes, 5) else getString(titleRes)
            content = if (contentNeedFormatting) getString(contentRes, 5) else getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 5, progressValue = 0f)
        }
    }

    private fun showNotification500(id: Int) {
        // Long-interval texts are built without format arguments and shown with daysInRow 0 and
        // progress 0.
        findNotificationById(ReminderTexts.longIntervalList, id)?.apply {
            title = "$emoji " + getString(titleRes)
            content = getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 0, progressValue = 0f)
        }
    }

    private fun showNotification900(id: Int) {
        findNotificationById(ReminderTexts.encouragementList, id)?.apply {
            title = "$emoji " + getString(titleRes)
            content = getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 0, progressValue = 0f)
        }
    }

    private fun showNotification600(id: Int) {
        // Uses 7 both as the placeholder value and as daysInRow.
        findNotificationById(ReminderTexts.interruptStreakList, id)?.apply {
            title = emoji + " " + if (titleNeedFormatting) getString(titleRes, 7) else getString(titleRes)
            content = if (contentNeedFormatting) getString(contentRes, 7) else getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 7, progressValue = 0f)
        }
    }

    private fun showNotificationInRange(id: Int) {
        // Each band is half-open, so 302 falls in 300..<400 and is looked up in threeDayList. Any
        // id outside 200 to 499 yields null, and nothing is shown.
        val reminderText = when (id) {
            in 200..<300 -> findNotificationById(ReminderTexts.twoDayList, id)
            in 300..<400 -> findNotificationById(ReminderTexts.threeDayList, id)
            in 400..<500 -> findNotificationById(ReminderTexts.sevenDayList, id)
            else -> null
        }
        reminderText?.apply {
            title = "$emoji " + getString(titleRes)
            content = getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 0, progressValue = 0f)
        }
    }

    private fun showNotification800(id: Int) {
        findNotificationById(ReminderTexts.highProgressList, id)?.apply {
            // The string "85%" fills the placeholder while progressValue gets the matching
            // fraction 0.85f.
            title = emoji + " " + if (titleNeedFormatting) getString(titleRes, "85%") else getString(titleRes)
            content = if (contentNeedFormatting) getString(contentRes, "85%") else getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 0, progressValue = 0.85f)
        }
    }

    private fun showNotification700(id: Int) {
        findNotificationById(ReminderTexts.lowProgressList, id)?.apply {
            // Low-progress texts take no format argument, but the notification still gets a
            // progress value of 0.3f.
            title = "$emoji " + getString(titleRes)
            content = getString(contentRes)
            ReminderNotifier.showReminder(context = this@NotificationStyleDebugActivity, reminderText = this, daysInRow = 0, progressValue = 0.3f)
        }
    }
}
