/*
 * A bottom-anchored dialog that walks through up to three panels: a benefit screen, a difficulty
 * picker and a reminder-time panel, and can end by saving a level and a daily reminder. The
 * buttons on the benefit panel are wired only once the dialog is shown. Only when
 * ProgressState.isPaused() does Continue open the difficulty panel, the back key step backward and
 * the close button appear; otherwise Continue just calls w2(). The visibility of bottomPanel,
 * topPanel and middlePanel is the only record of the current step, and the back-key handler reads
 * it. Both finishing paths clear the pending flag in preferences and call Callback.onFinished.
 */
package app.reminder3

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.alarm.Reminder
import app.datetime.AppPreferences
import util.DimensionUtils
import app.events.ReminderChangedEvent
import app.ids.ColorIds
import app.ids.StyleIds
import app.ids.ViewIds
import app.panels.DifficultyPicker
import app.panels.ReminderViewHandler
import app.reminder2.NewReminderUtils
import app.state.ProgressState
import app.ui.binding.PickerPanelBinding
import ads2.SplashAdManager
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout
import com.cylalor.thirtydaylib.utils.TdTools
import extensions.screenWidth
import org.jetbrains.anko.dip
import org.json.JSONArray
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import wg.c

class ReminderDialogFragment : DialogFragment() {
    private lateinit var binding: PickerPanelBinding
    private lateinit var reminderViewHandler: ReminderViewHandler
    private var difficultyPicker: DifficultyPicker? = null
    /**
     * Set through setCallback; when null, both finishing paths notify no one.
     */
    private var callback: Callback? = null

    override fun A2(): Int = StyleIds.dialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PickerPanelBinding.inflate(inflater, container, false)
        val root = binding.root
        val context = root.context

        // Width: full screen
        val dialogWidth = screenWidth(context)

        // Height: screenHeight - 20dp; when that reaches 80% of 650dp it is cut to 80%, but not below 80% of 650dp
        val screenH = DimensionUtils.screenHeight(context)
        val topMargin = DimensionUtils.dp(context, 20f)

        val targetHeight = screenH - topMargin
        val maxHeight = 80 * DimensionUtils.dp(context, 650f) / 100

        val h = 80 * targetHeight / 100

        // Integer math truncates each 80% step, and the result never exceeds targetHeight. For
        // example, a 2000 px screen at 3 px per dp gives targetHeight 1940, maxHeight 80*1950/100
        // = 1560 and h 1552, so 1560 is used. On a 1500 px screen, targetHeight 1440 is below 1560
        // and is kept as is.
        val finalHeight = if (targetHeight >= maxHeight) {
            val finalHeight = if (h < maxHeight) {
                maxHeight
            } else {
                h
            }
            finalHeight
        } else {
            targetHeight
        }
        val roundView = root.findViewById<View>(ViewIds.roundContainer) as RoundKornerFrameLayout
        roundView.layoutParams = LinearLayout.LayoutParams(dialogWidth, finalHeight)

        WindowInsetsHelper.applyInsetPadding(roundView, false)

        z2()?.window?.setBackgroundDrawableResource(ColorIds.dialogBackground)

        z2()?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        z2()?.window?.setGravity(Gravity.BOTTOM)

        // Runs after the dialog is shown, so root's layout params are widened to the full screen
        // width and the benefit buttons get their listeners only at this point.
        z2()?.setOnShowListener { dialogInterface ->
            val lp = root.layoutParams
            lp.width = dialogWidth
            root.layoutParams = lp
            setupBenefitButtons()
        }

        // Back key steps back through the panels instead of closing
        if (ProgressState.isPaused()) {
            z2()?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the down event of the back key is handled. The middle panel is checked
                    // before the top one, so each press moves back exactly one step. On the
                    // benefit panel, onReminderDismissed runs and false lets the key go on to
                    // default handling.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (binding.middlePanel.root.visibility == View.VISIBLE) {
                            showDifficultyPanel()
                            return true
                        }
                        if (binding.topPanel.root.visibility == View.VISIBLE) {
                            showBenefitPanel()
                            return true
                        }
                        onReminderDismissed()
                    }
                    return false
                }
            })
            // Outside touches are ignored only in the paused flow, where the back key steps
            // backward.
            z2()?.setCanceledOnTouchOutside(false)
        }

        return root
    }

    override fun Y0() {
        super.Y0()
        requestConsent()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    private fun showDifficultyPanel() {
        AppEventSender.sendEvent("difficulty_short_show")

        binding.topPanel.root.visibility = View.VISIBLE
        binding.middlePanel.root.visibility = View.GONE
    }

    private fun showBenefitPanel() {
        AppEventSender.sendEvent("info_benefit_show")
        binding.bottomPanel.root.visibility = View.VISIBLE
        binding.topPanel.root.visibility = View.GONE
        binding.bottomPanel.scrollView.scrollTo(0, 0)
    }

    /**
     * A new left-to-right gradient between the two theme colors is built on each call, with 29 dp
     * rounded corners.
     */
    private fun createGradientBackground(): GradientDrawable {
        val colors = intArrayOf(
            ContextCompat.getColor(requireContext(), ColorIds.gradientStart),
            ContextCompat.getColor(requireContext(), ColorIds.gradientEnd)
        )
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = requireContext().dip(29).toFloat()
        }
    }

    /**
     * Does nothing unless F() returns an activity that is not finishing and SplashAdManager
     * reports a splash ready. The result callback only clears the close listener.
     */
    private fun requestConsent() {
        val activity = F() ?: return
        if (activity.isFinishing) return

        if (SplashAdManager.isSplashReady(activity)) {
            SplashAdManager.show(
                activity,
                { success -> SplashAdManager.setCloseListener(null) },
                "1"
            )
        }
    }

    private fun setupBenefitButtons() {
        // When A0() is false, no listeners are set and the benefit buttons stay inert.
        if (!A0()) return

        AppEventSender.sendEvent("info_benefit_show")

        binding.bottomPanel.continueButton.background = createGradientBackground()
        binding.bottomPanel.continueButton.setOnClickListener {
            AppEventSender.sendEvent("info_benefit_click")
            if (ProgressState.isPaused()) {
                showDifficultyPicker()
            } else {
                try {
                    w2()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The close button is shown only in the paused flow; otherwise INVISIBLE hides it but
        // keeps its space in the layout.
        if (ProgressState.isPaused()) {
            binding.bottomPanel.closeButton.visibility = View.VISIBLE
            binding.bottomPanel.closeButton.setOnClickListener {
                onReminderDismissed()
                try {
                    w2()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            binding.bottomPanel.closeButton.visibility = View.INVISIBLE
        }
    }

    /**
     * The previous level is read before the new one is written, so c.c().l gets
     * ReminderChangedEvent only when the choice differs. For example, picking level 2 when level 2
     * is already stored writes both stores but posts nothing.
     */
    private fun saveLevel(selectedLevel: Int) {
        val previousLevel = TdTools.getLevelPos(L())
        TdTools.setLevelPos(L(), selectedLevel)
        AppPreferences.saveTimedInt(L(), "tag_level_last_pos", selectedLevel)
        if (selectedLevel != previousLevel) {
            c.c().l(ReminderChangedEvent)
        }
    }

    private fun saveReminderSettings() {
        if (!A0()) return

        // Always a single enabled reminder at the picked hour and minute, with all seven repeat
        // days set to true.
        val reminder = Reminder().apply {
            hour = reminderViewHandler.getHour()
            minute = reminderViewHandler.getMinute()
            isSelected = true
            repeatDays = booleanArrayOf(true, true, true, true, true, true, true)
        }

        // A one-element array is stored under "reminders", replacing whatever list was there.
        val reminders = JSONArray().apply { put(reminder.toJson()) }
        val prefs = SPUtil.getPrefs(requireContext())
        prefs.apply {
            SharedPrefsUtils.putValue(this, "reminders", reminders.toString())

            val hadReminder = getBoolean("has_set_reminder_manually", false)
            // The manual-setup flag is written only the first time and is never reset here.
            if (!hadReminder) {
                SharedPrefsUtils.putValue(this, "has_set_reminder_manually", true)
            }

            SharedPrefsUtils.putValue(
                SPUtil.getPrefs(requireContext()),
                "reminder_last_modified_time",
                System.currentTimeMillis()
            )
        }
        // Runs after the preferences are written. The pending flag is then cleared and the
        // callback told, the same tail as onReminderDismissed.
        NewReminderUtils.refreshReminders(L())
        SharedPrefsUtils.putValue(prefs, SPUtil.getPendingKey(), false)
        callback?.onFinished()
    }

    /**
     * The exit path that stores no reminder: it clears the pending flag and notifies the callback,
     * and callers handle closing themselves.
     */
    private fun onReminderDismissed() {
        SharedPrefsUtils.putValue(SPUtil.getPrefs(requireContext()), SPUtil.getPendingKey(), false)
        callback?.onFinished()
    }

    /**
     * Builds a new DifficultyPicker over topPanel on every call. Choosing a level logs it, saves
     * it and moves on to the reminder panel; back returns to the benefit panel.
     */
    private fun showDifficultyPicker() {

        binding.bottomPanel.root.visibility = View.GONE
        binding.topPanel.root.visibility = View.VISIBLE

        AppEventSender.sendEvent("difficulty_short_show")

        difficultyPicker = DifficultyPicker(binding.topPanel.root).apply {
            setOnLevelSelectedListener(object : DifficultyPicker.OnLevelSelectedListener {
                override fun onLevelSelected(selectedLevel: Int) {
                    AppEventSender.sendValueEvent("difficulty_short_click", AnalyticsLabels.getTypeTag(selectedLevel))
                    saveLevel(selectedLevel)
                    showReminderPanel()
                }
            })
        }

        binding.topPanel.backButton.setOnClickListener {
            showBenefitPanel()
        }

        binding.topPanel.closeButton.setOnClickListener {
            onReminderDismissed()
            try {
                w2()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showReminderPanel() {

        binding.topPanel.root.visibility = View.GONE
        binding.middlePanel.root.visibility = View.VISIBLE

        AppEventSender.sendEvent("short_reminder_show")

        // This is the only place reminderViewHandler is assigned. saveReminderSettings reads it
        // and is reachable only through the click listener below, so the lateinit property is set
        // by then.
        reminderViewHandler = ReminderViewHandler(binding.middlePanel.root)

        reminderViewHandler.root.setOnClickListener {
            // The same A0() guard as saveReminderSettings, so neither the event nor w2() runs when
            // it fails.
            if (!A0()) return@setOnClickListener

            AppEventSender.sendEvent("short_reminder_allow")

            saveReminderSettings()
            try {
                w2()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.middlePanel.backButton.setOnClickListener {
            showDifficultyPanel()
        }
        binding.middlePanel.closeButton.setOnClickListener {
            onReminderDismissed()
            try {
                w2()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from both the save path and the dismiss path, so a listener cannot tell from it
     * whether a reminder was stored.
     */
    interface Callback {
        fun onFinished()
    }

}
