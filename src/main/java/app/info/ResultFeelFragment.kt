/*
 * Drives the workout result screen. The user picks how the workout felt from three emoji options,
 * enters weight, height and profile data through the inherited form, and sees a tip card, a
 * reminder summary and a switch for the feel page. newInstance puts an ExerciseProgress into the
 * arguments, and setupClickListeners reads it into backData before wiring clicks and registering
 * on EventBus. The click handlers and setFeelOption share feelState, feelTag and the animating
 * gate, and saveFeelOption stores the chosen option in ResultFeelPref. onNextClick saves the
 * weight record, asks ExerciseResultActivity to go back and sends analytics.
 */
package app.info

import app.analytics.Events
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import android.view.animation.AccelerateDecelerateInterpolator
import velnerix.BodyStatsRepository
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import app.datetime.AppPreferences
import app.datetime.DateUtils
import app.reminder3.ReminderDialog
import events.ReminderEvent
import experiment.Exp1126ConfigStore
import experiment.Exp1126Flag
import splits.training.explore.ExploreLockHelper
import fragments.BmiInputFragment
import java.util.ArrayList
import java.util.Random
import common.FaqLoader
import app.model.Hint
import app.model.WorkoutSection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.state.WorkoutDao
import app.reminder2.NewReminderUtils
import res.R
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseResultActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.FeedbackActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.SettingReminder
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ListenerHolder
import splits.splitstraining.dothesplits.splitsin30days.utils.OnCompleteListener2
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import resourceids.InstanceHolder
import app.weight.WeightRepository
import app.workout.ExerciseProgress

class ResultFeelFragment : BmiInputFragment(), DialogInterface.OnDismissListener {
    /**
     * Read from the arguments in setupClickListeners. isFeelAvailable and saveFeelOption
     * dereference it with !!, so they must not run before that read has produced a non-null value.
     */
    private var backData: ExerciseProgress? = null
    private var rightIcon: ImageView? = null
    private var rightLabel: TextView? = null
    private var hardIcon: ImageView? = null
    private var hardLabel: TextView? = null
    private var easyIcon: ImageView? = null
    private var easyLabel: TextView? = null
    private var titleView2: TextView? = null
    private var feedbackLink: TextView? = null
    private var tipsTitle: TextView? = null
    private var reminderSwitch: SwitchCompat? = null
    private var reminderLayout: LinearLayout? = null
    private var scrollView2: NestedScrollView? = null
    private var adContainer: FrameLayout? = null
    /**
     * Feel code: -1 none, 0 hard, 1 right, 2 easy, 5 hard variant. The click handlers toggle on it
     * and onNextClick maps it to an analytics label.
     */
    private var feelState = Feel(-1)
    /**
     * Analytics code assigned only when an option is selected ("2", "3" or "1"). While it is
     * empty, saveFeelRecord sends no feel_click event.
     */
    private var feelTag = ""
    /**
     * Set true when a bounce starts and cleared by the animator listener. All three click handlers
     * return early while it is true, so taps during the 200 ms bounce are dropped.
     */
    private var animating = false
    private var tipsLayout: LinearLayout? = null
    private val tipItems: MutableList<Hint> = ArrayList()
    private var tipTitleView: TextView? = null
    private var tipBodyView: TextView? = null
    /**
     * Ensures fin_feedback_show is sent at most once per fragment instance, however often the
     * scroll listener fires.
     */
    private var feelShownTracked = false
    private var trackingView: TextView? = null
    /**
     * Passed as setFeelOption's selected flag to select an option. pendingUndo below is the false
     * value used to deselect.
     */
    private val selectImmediately = true
    private val pendingUndo = false
    /**
     * Created on first use, which is the first test-group analytics event sent by onNextClick or
     * trackFeedbackVisibility.
     */
    private val feelRepo: Exp1126Flag by lazy { createFeelRepo() }

    private fun createFeelRepo() = Exp1126Flag.obtain()

    /**
     * The feel section needs both an English locale and a builtin progress type. Any other case
     * returns false and updateReminderSwitch hides the section.
     */
    private fun isFeelAvailable(): Boolean {
        val ctx = requireContext()
        if (!ResultFeelHelper.isEnglishLocale(ctx)) {
            return false
        }
        return ExploreLockHelper.isBuiltinType(backData!!.timestamp)
    }

    private fun isNotAttached(): Boolean = !isAdded || activity == null

    /**
     * Code 5 counts as hard, so both hard codes report true.
     */
    fun isHardSelected(): Boolean {
        return feelState.feel == 0 || feelState.feel == 5
    }

    fun isEasySelected(): Boolean {
        return feelState.feel == 2
    }

    /**
     * Flattens every item of every section into tipItems, then returns one at a random index. An
     * empty pool makes nextInt(0) throw IllegalArgumentException.
     */
    private fun pickRandomTip(list: List<WorkoutSection>): Hint {
        for (section in list) {
            for (t in section.items) {
                tipItems.add(t)
            }
        }
        val random = Random()
        return tipItems[random.nextInt(tipItems.size)]
    }

    // Keeps the first paragraph; title and body are separated by '#'
    private fun parseTips(s: String): Array<String> {
        // Newlines inside the first paragraph are removed, not turned into spaces. Example:
        // "Tip#Line one\nline two\n\nMore" gives ["Tip", "Line oneline two"]. Text with no '#'
        // yields a single element, and onActivityCreated would then fail on parsed[1].
        return s.split("\n\n")[0].replace("\n", "").split("#").toTypedArray()
    }

    /**
     * Null-safe form of the builtin-type check, used to gate the feedback analytics events.
     */
    private fun hasFeelDay(): Boolean {
        val day = backData
        return day != null && ExploreLockHelper.isBuiltinType(day.timestamp)
    }

    override fun bindViews(v: View) {
        // Every view field is filled here. Later methods use !! on them, so they depend on this
        // binding having run.
        tipsLayout = v.findViewById(R.id.layout_tips_await)
        tipTitleView = v.findViewById(R.id.tv_tips_title)
        tipBodyView = v.findViewById(R.id.tv_tips_body)
        hardIcon = v.findViewById(R.id.rl_emoji_tiredly)
        hardLabel = v.findViewById(R.id.emoji_text)
        rightIcon = v.findViewById(R.id.rl_emoji_great)
        rightLabel = v.findViewById(R.id.tv_great)
        easyIcon = v.findViewById(R.id.rl_emoji_easy)
        easyLabel = v.findViewById(R.id.tv_easily)
        feedbackLink = v.findViewById(R.id.btn_send_feedback)
        trackingView = v.findViewById(R.id.difficult_txt)
        titleView2 = v.findViewById(R.id.reminder_title)
        tipsTitle = v.findViewById(R.id.reminder_desp)
        reminderLayout = v.findViewById(R.id.reminder_layout)
        reminderSwitch = v.findViewById(R.id.reminder_switch)
        adContainer = v.findViewById(R.id.ad_relative_layout)
        scrollView2 = v.findViewById(R.id.result_scrollview)
        super.bindViews(v)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The first_exercise flag defaults to true. On the first exercise a fixed tip from
        // resources is shown; otherwise a random FAQ tip is loaded asynchronously.
        if (AppPreferences.getBoolean2(context, "first_exercise", true)) {
            val tip = resources.getString(R.string.tips_title)
            val parsed = parseTips(tip)
            tipTitleView!!.text = parsed[0]
            tipBodyView!!.text = parsed[1]
            tipsLayout!!.setOnClickListener { onTipsClick() }
        } else {
            tipsLayout!!.visibility = View.VISIBLE
            // The callback fills the tip views, so onLoaded hands that work to runOnUiThread. That
            // call runs the work at once when already on the UI thread.
            FaqLoader.load(requireActivity(), object : FaqLoader.Callback() {
                private fun showRandomTip(fragment: ResultFeelFragment, list: List<WorkoutSection>) {
                    val tip = fragment.pickRandomTip(list)
                    fragment.tipTitleView!!.text = tip.label
                    fragment.tipBodyView!!.text = tip.text
                    fragment.tipsLayout!!.setOnClickListener { onTipClick(fragment, tip) }
                }

                private fun onTipClick(fragment: ResultFeelFragment, tip: Hint) {
                    if (!fragment.isAdded) return
                    AppEventSender.sendEvent("tips_view_click")
                    fragment.openFaqForTip(tip)
                }

                override fun onLoaded(list: List<WorkoutSection>) {
                    // Bails out after detach so requireActivity does not throw.
                    if (!this@ResultFeelFragment.isAdded) return
                    val activity = this@ResultFeelFragment.requireActivity()
                    val fragment: ResultFeelFragment = this@ResultFeelFragment
                    activity.runOnUiThread(Runnable { showRandomTip(fragment, list) })
                }

                // On failure the tip views keep whatever the layout already holds.
                override fun error() {}
            })
        }
    }

    private fun onTipsClick() {
        if (!isAdded) return
        AppEventSender.sendEvent("tips_view_click")
        val activity = requireActivity()
        // Opens the FAQ at its first item with the "fin" tag, matching the fixed first-exercise
        // tip.
        FaqHelper.openFaqActivity(activity, initialItemPosition = 0, tag = "fin")
    }

    override fun initCards() {
        if (!isAdded) return
        // Reloads the profile fields from storage. gender receives the stored height unit, and
        // adjustUnitState then aligns it with unitMode.
        weight = WeightRepository.getLatestWeight(activity)
        unitMode = AppPreferences.getWeightUnit(activity)
        height = AppPreferences.getLastInputHeight(activity).toDouble()
        gender = AppPreferences.getHeightUnit(activity)
        adjustUnitState()
        // profileType defaults to 2 and age to 0 when nothing is stored under these keys.
        profileType = AppPreferences.getInt2(activity, "user_gender", 2)
        age = AppPreferences.getLong2(activity, "user_birth_date", 0L).toLong()
    }

    /**
     * Keeps gender consistent with the weight unit: unitMode 1 forces 0 and unitMode 0 forces 3.
     * Example: unitMode 0 with gender 0 becomes 3. Any other unitMode leaves gender unchanged.
     */
    private fun adjustUnitState() {
        if (unitMode == 1) {
            if (gender != 0) gender = 0
        } else {
            if (unitMode == 0 && gender != 3) gender = 3
        }
    }

    override fun setupClickListeners() {
        if (!isAdded) return
        // backData must be set before the click wiring and scroll tracking below, because their
        // handlers read it.
        if (arguments != null) backData = arguments?.getSerializable("extra_back_data") as ExerciseProgress?
        super.setupClickListeners()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setupClickListeners2()
        val ctx = requireContext()
        setupScrollTracking()
    }

    private fun setupClickListeners2() {
        hardIcon!!.setOnClickListener { onHardClick() }
        rightIcon!!.setOnClickListener { onRightClick() }
        easyIcon!!.setOnClickListener { onEasyClick() }
        // Replays a stored feel through the normal click handler. A fresh instance starts at -1,
        // so no branch runs.
        when (feelState.feel) {
            0 -> hardIcon!!.callOnClick()
            1 -> rightIcon!!.callOnClick()
            2 -> easyIcon!!.callOnClick()
            else -> {}
        }
        val feedbackText = feedbackLink!!
        val paint = feedbackText.paint
        // Assigning flags replaces every paint flag with underline alone, which is why
        // anti-aliasing is switched back on next.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true
        feedbackLink!!.setOnClickListener { openFeedbackPage() }
    }

    /**
     * Linear search for the hint with the same key across all categories. The first match opens
     * the FAQ at that tab and item; with no match nothing opens.
     */
    private fun openFaqForTip(b: Hint) {
        val sections = InstanceHolder.getInstance().categories
        for (i in sections.indices) {
            val section = sections[i]
            for (j in section.hints.indices) {
                val item = section.hints[j]
                if (b.key == item.key) {
                    val activity = requireActivity()
                    FaqHelper.openFaqActivity(activity, initialTabPosition = i, initialItemPosition = j, tag = "fin")
                    return
                }
            }
        }
    }

    override fun onEditButton() {
        if (isNotAttached()) return
        AppEventSender.sendEvent("reminder_edit_click")
        // A visible subtitle means updateReminderHint found a reminder summary, so the user goes
        // to the settings screen. Otherwise a dialog opens, and this fragment is passed to it; as
        // a dismiss listener, the fragment refreshes the hint when the dialog closes.
        if (subtitleView.visibility == View.VISIBLE) openReminderSettings()
        else {
            ReminderDialog().showReminderDialog(activity, this)
        }
    }

    private fun openReminderSettings() {
        if (isNotAttached()) return
        val intent = Intent(activity, SettingReminder::class.java)
        activity.startActivity(intent)
    }

    override fun onNextClick() {
        if (isNotAttached()) return
        // A false result, such as an out-of-range weight, keeps the user on this page. Only a
        // successful save triggers the back request.
        if (saveFeelRecord()) {
            val resultActivity = activity as? ExerciseResultActivity
            resultActivity?.onBackRequested()
        }
        if (!hasFeelDay()) return
        // Only codes 0, 1 and 2 have labels. Code 5 and -1 send no click event.
        val label: String? = when (feelState.feel) {
            0 -> "hard"
            1 -> "right"
            2 -> "easy"
            else -> null
        }
        if (label != null) {
            AppEventSender.sendTestGroupEvent(feelRepo, "fin_feedback_click", extraValue = label)
        }
    }

    private fun saveFeelRecord(): Boolean {
        if (!isAdded) return false
        AppPreferences.saveWeightUnit(activity, unitMode)
        val inputWeight = getWeightFromField()
        // Weights outside the accepted range are rejected
        if (inputWeight > 0.0 && (inputWeight < 44.09 || inputWeight > 2200.0)) {
            Toast.makeText(activity.applicationContext, R.string.invalid_weight, Toast.LENGTH_SHORT).show()
            Events.logCustomEvent(activity, "\u4f53\u91cd\u8f93\u5165", "\u5931\u8d25-\u4e0d\u5408\u6cd5")
            return false
        }
        val inputHeight = getHeightValue()
        if (inputWeight > 0.0) {
            // The success event is logged only when the entered weight differs from the one loaded
            // in initCards.
            if (inputWeight != weight) {
                Events.logCustomEvent(activity, "\u4f53\u91cd\u8f93\u5165", "\u6210\u529f")
            }
            AppPreferences.saveWeight(activity, inputWeight.toFloat())
            // Reads back the stored value so the weight field matches what preferences now hold.
            weight = AppPreferences.getLastInputWeight(activity).toDouble()
        }
        // If a workout record exists for today, its date is used as the record day after
        // normalising to start of day; otherwise the current time is used.
        val record = WorkoutDao.getWorkoutByDate(activity, DateUtils.startOfDayLocal(System.currentTimeMillis()))
        val dayTime = DateUtils.startOfDayLocal(record?.date ?: System.currentTimeMillis())
        // Runs even when no weight was entered, in which case the value passed is zero or less.
        WeightRepository.saveWeight(activity, dayTime, inputWeight, inputHeight, System.currentTimeMillis())
        if ("" != feelTag) {
            val progress = backData
            if (progress != null) {
                // Event value joins the feel tag and the plan tag with '&', for example "2&"
                // followed by the plan tag.
                val label = AnalyticsLabels.getPlanEventTag(progress.timestamp, progress.size)
                AppEventSender.sendEvent("feel_click", "$feelTag&$label")
            }
        }
        return true
    }

    private fun createBounceAnimator(view: View): ObjectAnimator {
        // Scales both axes 1.0 to 1.2 and back to 1.0, so the icon ends at its normal size.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f)
        )
        animator.duration = 200L
        animator.interpolator = AccelerateDecelerateInterpolator()
        // onAnimationEnd also follows a cancel, so the gate is released even if the bounce is cut
        // short.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animating = false
            }
        })
        return animator
    }

    override fun onHeightUnitChanged(i: Int) {
        if (!isAdded) return
        super.onHeightUnitChanged(i)
        AppPreferences.saveHeightUnit(activity, i)
        // The new height unit is pushed to BodyStatsRepository as well as stored in preferences.
        BodyStatsRepository.setUnit(i)
    }

    override fun onWeightUnitChanged(i: Int) {
        if (!isAdded) return
        super.onWeightUnitChanged(i)
        AppPreferences.saveWeightUnit(activity, i)
    }

    override fun onSave(i: Int, j: Long) {
        if (!isAdded) return
        AppPreferences.saveUserGender(activity, i)
        // The cache is cleared before the new birth date is stored and before the base class
        // handles the save.
        WorkoutHelper.clearCache()
        AppPreferences.saveTimedLong(activity, "user_birth_date", j)
        super.onSave(i, j)
    }

    fun updateReminderHint() {
        if (isNotAttached()) return
        val hint = NewReminderUtils.getReminderSummary(activity)
        // An empty summary hides title and subtitle as INVISIBLE, keeping their layout space.
        // onEditButton reads this visibility to choose its path.
        if (!TextUtils.isEmpty(hint)) {
            subtitleView.text = hint
            subtitleView.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.INVISIBLE
            titleView.visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clears the static listener set in onViewCreated, so the holder no longer refers to this
        // destroyed fragment.
        ListenerHolder.listener = null
        super.onDestroy()
    }

    private fun setupScrollTracking() {
        val sv = scrollView2 ?: return
        // Scroll changes re-check visibility. The posted call checks once after layout, because
        // the row may already be on screen without any scroll.
        sv.viewTreeObserver.addOnScrollChangedListener { trackFeedbackVisibility() }
        sv.post { trackFeedbackVisibility() }
    }

    private fun trackFeedbackVisibility() {
        if (feelShownTracked || !hasFeelDay()) return
        val target = trackingView ?: return
        if (!target.isShown) return
        val rect = Rect()
        // Partial visibility counts: any on-screen rect with positive height marks the event as
        // sent.
        if (target.getGlobalVisibleRect(rect) && rect.height() > 0) {
            feelShownTracked = true
            AppEventSender.sendTestGroupEvent(feelRepo, "fin_feedback_show")
        }
    }

    private fun openFeedbackPage() {
        val ctx = requireContext()
        FeedbackActivity.start(ctx)
    }

    override fun onResume() {
        super.onResume()
        updateReminderHint()
        updateReminderSwitch()
    }

    private fun updateReminderSwitch() {
        val cv = view
        val contentView: View? = cv?.findViewById(R.id.ll_test_experiment_content)
        // The switch row and experiment content are hidden whenever the feel page is unavailable.
        if (!isFeelAvailable()) {
            reminderLayout!!.visibility = View.GONE
            contentView?.visibility = View.GONE
            return
        }
        val lastFeelTime = ResultFeelPref.lastShowFeelPageTime
        // -1 means the feel page has never been shown.
        val days = if (lastFeelTime > 0) {
            DateUtils.daysBetween(lastFeelTime, System.currentTimeMillis())
        } else -1

        val muteReminder = ResultFeelPref.doNotShowFeelPageAnytime
        // The row shows when the page is muted, or when it was shown within the last seven days.
        // Example: days 3 shows it, days 10 hides it, and never shown (-1) hides it unless muted.
        if (ResultFeelPref.doNotShowFeelPageAnytime || days <= 7 && days != -1) {
            reminderLayout!!.visibility = View.VISIBLE
            contentView?.visibility = View.VISIBLE
        } else {
            reminderLayout!!.visibility = View.GONE
            contentView?.visibility = View.GONE
        }
        // The listener is removed before the programmatic isChecked write. Otherwise that write
        // would fire it and overwrite the stored preferences.
        reminderSwitch!!.setOnCheckedChangeListener(null)
        reminderSwitch!!.isChecked = ResultFeelPref.resultPageFeelSwitch
        // Checking clears the last-shown time and the mute flag. Unchecking restores the values
        // captured at this resume, so on-then-off in one visit leaves them as they were.
        reminderSwitch!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                ResultFeelPref.lastShowFeelPageTime = 0L
                ResultFeelPref.doNotShowFeelPageAnytime = false
            } else {
                ResultFeelPref.lastShowFeelPageTime = lastFeelTime
                ResultFeelPref.doNotShowFeelPageAnytime = muteReminder
            }
            ResultFeelPref.resultPageFeelSwitch = isChecked
        }
    }

    private fun onHardClick() {
        if (animating) return
        // Tapping the selected option deselects it. setFeelOption runs while feelState still holds
        // the old code, then feelState goes to -1.
        if (feelState.feel == 0 || feelState.feel == 5) {
            setFeelOption(0, pendingUndo)
            feelState.feel = -1
        } else {
            feelState.feel = 0
            // All icons are reset first so only the new choice appears selected.
            resetIconStates()
            setFeelOption(0, selectImmediately)
            // Records the click against the progress timestamp when progress data exists.
            backData?.let { Exp1126ConfigStore.markFeedbackClicked(it.timestamp) }
        }
    }

    private fun onRightClick() {
        if (animating) return
        if (feelState.feel == 1) {
            setFeelOption(1, pendingUndo)
            feelState.feel = -1
        } else {
            feelState.feel = 1
            resetIconStates()
            setFeelOption(1, selectImmediately)
        }
    }

    private fun onEasyClick() {
        if (animating) return
        if (feelState.feel == 2) {
            setFeelOption(2, pendingUndo)
            feelState.feel = -1
        } else {
            feelState.feel = 2
            resetIconStates()
            setFeelOption(2, selectImmediately)
            backData?.let { Exp1126ConfigStore.markFeedbackClicked(it.timestamp) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReminderEvent) {
        if (!isAdded) return
        when (event.type) {
            // Only REFRESH_REMINDER is handled; it re-reads the reminder summary.
            ReminderEvent.Type.REFRESH_REMINDER -> updateReminderHint()
        }
    }

    /**
     * Restores the unselected images, scale 1 and the grey label colour on all three options.
     * Typefaces are left for setFeelOption to set.
     */
    private fun resetIconStates() {
        hardIcon!!.setImageResource(R.drawable.exit_dialog_unselected_emoji1)
        rightIcon!!.setImageResource(R.drawable.exit_dialog_emoji2)
        easyIcon!!.setImageResource(R.drawable.exit_dialog_emoji3)
        hardIcon!!.scaleX = 1.0f
        hardIcon!!.scaleY = 1.0f
        rightIcon!!.scaleX = 1.0f
        rightIcon!!.scaleY = 1.0f
        easyIcon!!.scaleX = 1.0f
        easyIcon!!.scaleY = 1.0f
        val ctx = requireContext()
        val labelColor = ContextCompat.getColor(ctx, R.color.textcolor_69)
        hardLabel!!.setTextColor(labelColor)
        rightLabel!!.setTextColor(labelColor)
        easyLabel!!.setTextColor(labelColor)
    }

    /**
     * option is the one picked (0 hard, 1 right, 2 easy, 5 hard variant, 3 and 4 store only).
     * selected true selects it and false deselects it. feelTag is "2" for hard, "3" for right and "1"
     * for easy.
     */
    private fun setFeelOption(option: Int, selected: Boolean) {
        // Codes 3 and 4 only store a value and touch no views. Code 5 also writes feelState
        // itself.
        when (option) {
            0 -> {
                if (selected) {
                    applyHardSelected()
                    saveFeelOption(0)
                    feelTag = "2"
                } else {
                    resetFeelSelection()
                    saveFeelOption(-1)
                }
                // The gate is raised before the bounce starts, and the animator listener lowers
                // it.
                animating = true
                val bouncer = createBounceAnimator(hardIcon!!)
                bouncer.start()
            }
            1 -> {
                if (selected) {
                    rightIcon!!.setImageResource(R.drawable.exit_dialog_selected_emoji2)
                    val ctx = requireContext()
                    val color = ContextCompat.getColor(ctx, R.color.c_FF516A)
                    rightLabel!!.setTextColor(color)
                    rightLabel!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    hardLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    easyLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    feelTag = "3"
                } else {
                    rightIcon!!.setImageResource(R.drawable.exit_dialog_emoji2)
                    rightLabel!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.textcolor_69))
                    rightLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                animating = true
                val bouncer = createBounceAnimator(rightIcon!!)
                bouncer.start()
                saveFeelOption(-1)
            }
            2 -> {
                if (selected) {
                    easyIcon!!.setImageResource(R.drawable.exit_dialog_selected_emoji3)
                    val ctx = requireContext()
                    val color = ContextCompat.getColor(ctx, R.color.c_FF516A)
                    easyLabel!!.setTextColor(color)
                    easyLabel!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    hardLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    rightLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    saveFeelOption(2)
                    feelTag = "1"
                } else {
                    easyIcon!!.setImageResource(R.drawable.exit_dialog_emoji3)
                    easyLabel!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.textcolor_69))
                    easyLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    saveFeelOption(-1)
                }
                val bouncer = createBounceAnimator(easyIcon!!)
                bouncer.start()
                animating = true
            }
            3 -> {
                saveFeelOption(3)
                // After the map for option 3 is stored, the selected type is set back to -1 while
                // the stored map stays.
                ResultFeelPref.selectedFeelType = -1
            }
            4 -> saveFeelOption(4)
            5 -> {
                // Written here because no click handler routes to code 5. selectFeelOptionPublic
                // also writes the same value afterwards.
                feelState.feel = 5
                if (selected) {
                    applyHardSelected()
                    saveFeelOption(5)
                    feelTag = "2"
                } else {
                    resetFeelSelection()
                    saveFeelOption(-1)
                }
                animating = true
                val bouncer = createBounceAnimator(hardIcon!!)
                bouncer.start()
            }
        }
    }

    private fun applyHardSelected() {
        hardIcon!!.setImageResource(R.drawable.exit_dialog_selected_emoji1)
        hardLabel!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_FF516A))
        hardLabel!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        easyLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rightLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    private fun resetFeelSelection() {
        hardIcon!!.setImageResource(R.drawable.exit_dialog_unselected_emoji1)
        hardLabel!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.textcolor_69))
        hardLabel!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    fun saveFeelOption(i: Int) {
        // A non-builtin progress type stores nothing. backData must be non-null or the !! throws.
        if (!ExploreLockHelper.isBuiltinType(backData!!.timestamp)) return
        val ctx = requireContext()
        val map = ResultFeelHelper.getFeelStringMap(ctx, i)
        // toMutableMap copies the helper's map into a new mutable map before it is stored.
        ResultFeelPref.tipsCardTv = map.toMutableMap()
        ResultFeelPref.selectedFeelType = i
    }

    override fun onConfirm(d: Double, d11: Double) {
        if (!isAdded) return
        super.onConfirm(d, d11)
        // Only positive values are written to preferences, but the repository below receives both
        // values unchanged.
        if (d > 0.0) {
            AppPreferences.saveWeight(activity, d.toFloat())
        }
        if (d11 > 0.0) {
            AppPreferences.saveHeight(activity, d11.toFloat())
        }
        val dayTime = DateUtils.startOfDayLocal(System.currentTimeMillis())
        WeightRepository.saveWeight(activity, dayTime, d, d11, System.currentTimeMillis())
        // Stamps the time of this profile update.
        AppPreferences.saveTimedLong(activity, "last_update_user_status_time", System.currentTimeMillis())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The completion callback re-reads weight and height while the fragment is added.
        // onDestroy clears it.
        ListenerHolder.listener = (object : OnCompleteListener2 {
            override fun onComplete() {
                if (!isAdded) return
                refreshUserStats()
            }
        })
    }

    fun selectFeelOptionPublic(option: Int, feedbackStat: Boolean) {
        setFeelOption(option, feedbackStat)
        // feelState takes the option even when feedbackStat is false, unlike the click handlers,
        // which reset it to -1 on deselect.
        feelState.feel = option
    }

    override fun onKgSelected() {
        if (!isAdded) return
        // Stores the current unitMode, then realigns gender to it. onLbSelected below does the
        // same.
        AppPreferences.saveWeightUnit(getActivity(), unitMode)
        adjustUnitState()
    }

    override fun onLbSelected() {
        if (!isAdded) return
        AppPreferences.saveWeightUnit(getActivity(), unitMode)
        adjustUnitState()
    }

    private fun refreshUserStats() {
        val cfgWeight = WeightRepository.getLatestWeight(activity)
        unitMode = AppPreferences.getWeightUnit(activity)
        val cfgHeight = AppPreferences.getLastInputHeight(activity).toDouble()
        // The 0.001 tolerance ignores tiny float differences. Example: 60.0 against 60.0004 counts
        // as unchanged, and 60.0 against 61.0 triggers a refresh.
        val weightChanged = Math.abs(weight - cfgWeight) > 0.001
        val heightChanged = Math.abs(height - cfgHeight) > 0.001
        if (!weightChanged && !heightChanged) return
        if (weightChanged) weight = cfgWeight
        if (heightChanged) height = cfgHeight
        // The listeners are rebuilt only when a value changed. unitMode above is refreshed either
        // way.
        setupListeners()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // Called when the reminder dialog from onEditButton closes, so the summary reflects any
        // new reminder.
        updateReminderHint()
    }

    companion object Factory {
        /**
         * A null progress is stored as-is. Methods that dereference backData with !! would then
         * throw.
         */
        fun newInstance(progress: ExerciseProgress?): ResultFeelFragment {
            val f = ResultFeelFragment()
            val b = Bundle()
            b.putSerializable("extra_back_data", progress)
            f.arguments = b
            return f
        }
    }
}
