/*
 * Shows the user's workout streak screen. On data init it loads this week's workout records and
 * the stored streak info, then fills a week calendar, the current and best streak counts and a
 * random tip, while an intro animation hands off to a looping one. The launch extra "from" (0 from
 * home, 1 after finishing a workout, 2 when the extra is missing) decides several things: the
 * bottom button label, whether the back icon shows, which tip set is used, the analytics label,
 * and where the button or Back leads. The button path sends an event, navigates, then calls
 * finish, which can also open the goal guide once for a first-time viewer in the head test group.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import app.mvi.BaseActivity
import click.ClickUtils
import com.airbnb.lottie.LottieDrawable
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import app.course.PlanCompleteFeelStore
import workoutdata.DayPlan
import workoutdata.WorkoutData
import app.state.WorkoutDao
import app.ui.binding.HomeBinding
import datetime.endOfDay
import datetime.startOfDay
import datetime.startOfWeek
import experiment.Exp1126Flag
import splits.training.explore.ExploreLockHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import feedback2.Logger
import prefs.PrefUtils
import thirtyday.progress.NextDayHelper
import resources.R
import splits.splitstraining.dothesplits.splitsin30days.adapter.provider.DefaultDayItemDataProvider
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.PlanCompleteFeelActivity
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustPreviewParams
import splits.splitstraining.dothesplits.splitsin30days.streakopt.goal.DayStreakGoalActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.SpannableTextBuilder
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.formatStreakCount
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo
import startup.ActivityInitHelper
import statusbar.StatusBarHelper
import app.stats.ProgressMessages
import app.workout.ExerciseProgress

class DayStreakActivity : BaseActivity() {

    companion object {
        /**
         * Only the codes 0, 1 and 2 have branches in this activity; any other code sends empty
         * analytics labels, and Back and the bottom button then do nothing.
         */
        fun start(context: Context, from: Int) {
            context.startActivity(
                Intent(context, DayStreakActivity::class.java).apply {
                    putExtra("from", from)
                }
            )
        }

        /**
         * 训练完成后启动，支持传递backData和fineAdjustParams
         */
        fun startWithBackData(
            context: Context,
            backDataVo: ExerciseProgress,
            fineAdjustParams: FineAdjustPreviewParams?
        ) {
            // Always uses origin 1, so the button and Back later go through openFromBackData,
            // which reads both extras under these same keys; a null fine-adjust value is simply
            // not put, which that method treats as no adjust page.
            context.startActivity(
                Intent(context, DayStreakActivity::class.java).apply {
                    putExtra("from", 1)
                    putExtra("extra_back_data", backDataVo)
                    fineAdjustParams?.let {
                        putExtra("key_fine_adjust_params", it)
                    }
                }
            )
        }
    }

    /**
     * Created on first use and shared by every analytics event sent from this screen.
     */
    private val exp1126Flag by lazy { Exp1126Flag.getInstance() }

    /**
     * Read from the intent in initData; it stays 0 until then.
     */
    private var from = 0
    private var binding: HomeBinding? = null
    /**
     * Set before the goal page starts, so a repeated finish call cannot start it a second time.
     */
    private var goalShown = false  // 防止重复调用
    /**
     * True when the newest streak workout day equals the start of today; this picks "more" over
     * "start" for origin 0.
     */
    private var isStreakToday = false
    
    // 是否曾经看到过streak page
    private var hasSeenStreakPage = true
    
    /**
     * 关闭时
     */
    override fun finish() {
        // 此前未看过streak页且未完成目标引导时，关闭前打开目标引导页
        val shouldShow = !goalShown && ABTestHelper.isHeadGroupY2(this)
            && !DayStreakPrefs.getDayStreakGoalPageDone2()
            && !hasSeenStreakPage 

        // The goal page is started before super.finish, so it opens while this screen closes.
        if (shouldShow) {
            goalShown = true
            DayStreakGoalActivity.start(this)
        }
        super.finish()
    }

    /**
     * For origins outside 0, 1 and 2, Back is swallowed and the screen stays open; for 1 and 2,
     * Back behaves exactly like the bottom button, click event included.
     */
    override fun onBackPressed() {
        when (from) {
            0 -> {
                // 从Home进入：直接关闭
                finish()
            }

            1, 2 -> {
                // from == 1 / from == 2 统一调用handleButtonClick()
                handleButtonClick()
            }
        }
    }

    private fun handleButtonClick() {

        // 埋点：streak按钮点击
        // from==0时按今天是否已训练区分more/start
        val buttonType = when {
            // Origin 0 with a workout logged today gives "more", and with none gives "start";
            // origins 1 and 2 give "done".
            from == 0 -> {
                if (isStreakToday) "more" else "start"
            }

            from == 1 || from == 2 -> {
                "done"
            }

            else -> {
                ""
            }
        }
        AppEventSender.sendEvent(exp1126Flag, event = "streak_button_click", from = buttonType)

        // For origin 0, goWorkoutList works in a background coroutine, so the intro screen can
        // start after finish has already been called, using this activity as its context.
        when (from) {
            0 -> {// 从首页进入：进入训练
                goWorkoutList()
                finish()
            }

            1 -> {// 训练完成：打开完成后的页面
                openFromBackData()
                finish()
            }

            2 -> {// 只关闭页面
                finish()
            }
        }
    }

    /**
     * 从首页Start进入训练：当天为休息日时进入休息页，否则进入动作介绍页
     */
    private fun goWorkoutList() {
        // The scope is not tied to the activity lifecycle; only the activity starts switch back to
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val dataProvider = DefaultDayItemDataProvider(this@DayStreakActivity)
            // The workout id comes from the total day count, while the current day is a zero-based
            // index.
            val workoutId = NextDayHelper.getWorkoutIdForType(this@DayStreakActivity, dataProvider.getDayCount())
            val actionIntroDay = dataProvider.getCurrentDay()
            Logger.log("[DayIntro] DayStreak->WorkoutList: workoutId=$workoutId, day=$actionIntroDay")
            TdTools.setDayPos(this@DayStreakActivity, actionIntroDay)

            // 构建workoutData
            val spVo = WorkoutData().apply {
                setWorkoutId(workoutId)
                setDay(actionIntroDay)
            }
            
            // Day names are one-based strings: current day index 4 matches the day named "5".
            val actionIntroDisplayDay = actionIntroDay + 1
            try {
                for (dayVo in dataProvider.getDays()) {
                    // A day whose dayList is null or empty counts as a rest day; spVo then carries
                    // only the workout id and day.
                    if (dayVo.name == "$actionIntroDisplayDay" && (dayVo.dayList == null || dayVo.dayList.size == 0)) {
                        // 休息日，直接进入LWActionIntroRestActivity
                        withContext(Dispatchers.Main) {
                            LWActionIntroRestActivity.start(this@DayStreakActivity, spVo)
                        }
                        // Returning ends the coroutine so the full intro is not also started; an
                        // exception while scanning falls through to the normal intro.
                        return@launch
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 非休息日，构建完整数据后进入LWActionIntroActivity
            spVo.setStartPos(0)
            spVo.setLevelPos(TdTools.getLevelPos(this@DayStreakActivity))
            spVo.setDayLabel(WorkoutHelper
                .getDayLabel(this@DayStreakActivity, spVo.getWorkoutId(), spVo.getDay()))
            spVo.setLevel(PrefUtils.getLevel(this@DayStreakActivity, NextDayHelper.getDefaultLevel()))

            try {
                // Adds one entry per day in provider order; a day with a null dayList throws
                // inside the inner try and is skipped, so the list can be shorter than the day
                // count.
                spVo.setActionCounts(java.util.ArrayList())
                for (dayVo in dataProvider.getDays()) {//循环添加每天的action数量,一个list
                    try {
                        spVo.getActionCounts().add(dayVo.dayList.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The plan holds this single workout, and the intro screen is started at position 0.
            val dayPlan = DayPlan()
            dayPlan.workoutList.add(spVo)
            withContext(Dispatchers.Main) {
                LWActionIntroActivity.start(this@DayStreakActivity, 0, dayPlan)
            }
        }
    }

    /**
     * 训练完成后：内置课程且首次时进入完成感受页，否则进入历史页；
     * 带有微调参数时再打开微调页
     */
    private fun openFromBackData() {
        // The safe cast yields null for a missing extra or one of the wrong type, and that case
        // falls back to the history screen.
        val backDataVo = intent?.getSerializableExtra("extra_back_data") as? ExerciseProgress
        
        if (backDataVo != null) {
            //检查是否是内置课程且是首次访问
            val isBuiltinCourse = ExploreLockHelper.isBuiltinType(backDataVo.timestamp)
            // The completion-feeling screen opens only for a builtin course type on first visit;
            // in every case exactly one of the two screens starts.
            val shouldShowPlanCompleteFeel = isBuiltinCourse && PlanCompleteFeelStore.isFirstVisit()

            if (shouldShowPlanCompleteFeel) {
                PlanCompleteFeelActivity.start(this, backDataVo)
            } else {
                LWHistoryActivity.start(this)
            }
        } else {
            //如果backDataVo为空，fallback到History
            LWHistoryActivity.start(this)
        }
        
        // 有微调参数时打开微调页
        val fineAdjustParams = intent?.getParcelableExtra<FineAdjustPreviewParams>(
            "key_fine_adjust_params"
        )
        // Started after the completion or history screen, so it opens on top of that screen.
        if (fineAdjustParams != null) {
            val medicineIntent = fineAdjustParams.createIntent(this@DayStreakActivity)
            startActivity(medicineIntent)
        }
    }

    override fun getScreenName(): String {
        return "Day Streak Page"
    }

    override fun createContentView(): View {
        // Later code reads binding through safe calls, so views are touched only after this
        // inflation has run.
        binding = HomeBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this)
        return binding!!.root
    }

    override fun initListeners() {
        WindowInsetsHelper.applyInsetPadding(
            findViewById<View?>(R.id.rooter),
            false
        )
    }

    override fun initView() {}

    /**
     * Tapping the content layer only closes the screen, with no click event, though the goal-guide
     * check in finish still applies; titleText serves as the bottom button.
     */
    private fun setupClickListeners() {
        binding?.contentLayer?.let { contentLayer ->
            ClickUtils.setDebouncedClickListener(contentLayer) {
                finish()
            }
        }
        
        // 底部按钮点击
        binding?.titleText?.let { titleText ->
            ClickUtils.setDebouncedClickListener(titleText) {
                handleButtonClick()
            }
        }
    }

    override fun initData() {
        // 设置状态栏
        StatusBarHelper.apply(this)

        ActivityInitHelper.apply(this)

        // 记录此前是否看过streak页，并立即标记为已看过
        hasSeenStreakPage = DayStreakPrefs.getHasSeenStreakPage2()
        // The old value is captured before this write, so only the very first visit sees false and
        // can get the goal guide on closing.
        DayStreakPrefs.setHasSeenStreakPage(true)

        // 获取启动来源，默认为2
        from = intent.getIntExtra("from", 2)

        // 2个动画切换的代码，
        binding?.primaryAnimation?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // When the intro ends, the loop animation is made visible, set to repeat forever and
            // started; the intro view is hidden only once the loop reports its start, so one of
            // the two stays visible during the handoff.
            override fun onAnimationEnd(animation: Animator) {
                binding?.secondaryAnimation?.apply {
                    visibility = View.VISIBLE
                    setAnimation(R.raw.streak_loop)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                    addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            binding?.primaryAnimation?.visibility = View.GONE
                        }

                        override fun onAnimationEnd(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // The listener is registered before playback begins, so the end of the intro is not
        // missed.
        binding?.primaryAnimation?.apply {
            setAnimation(R.raw.streak_start)
            playAnimation()
        }

        // 设置所有点击监听器
        setupClickListeners()

        // 查询训练记录
        val now = System.currentTimeMillis()
        // Covers records from the start of this week through the end of today.
        val rows = WorkoutDao.getAllWorkout(
            this@DayStreakActivity,
            startOfWeek(now),
            endOfDay(now)
        )

        // Each record is reduced to the start of its day, and distinct keeps one entry per day:
        // two workouts on Tuesday mark Tuesday once.
        val completedList: List<Long> =
            rows.map { row ->
                row.endTime.startOfDay()
            }.distinct()

        //当前连击
        val streakInfo = loadStreakInfo()
        
        // 判断今天是否有训练记录(决定去练习还是回来看看)
        val startOfToday = now.startOfDay()
        // A null streakInfo gives false, so origin 0 then shows "start".
        isStreakToday = streakInfo?.newestWorkoutTime == startOfToday
        
        binding?.also {binding->
            binding.weekCalendar.setDateList(completedList)

            //连击天数
            val layer = streakInfo?.maxStreakDay ?: 0
            val streak = streakInfo?.latestStreak ?: 0
            // The plural is used only above 1, so a streak of 0 or 1 uses the singular label.
            binding.dayText.setText(getString(if(streak > 1) R.string.days else R.string.day))
            // 最佳连击文本，高亮颜色 #EE7FB3
            val statusDesc = if (layer == 1) {
                getString(R.string.best_streak_one_day)
            } else {
                getString(R.string.best_streak_x_days, layer.toString())
            }
            binding.tvBestDays.setText(SpannableTextBuilder.buildHtmlSpannable(statusDesc,Color.parseColor("#EE7FB3")))
            
            // 根据最佳连击天数控制元素显示/隐藏
            if (layer <= 0) {
                binding.tvBestDays.visibility = View.GONE
                binding.ivLeftMaiSui.visibility = View.GONE
                binding.ivRightMaiSui.visibility = View.GONE
            } else {
                binding.tvBestDays.visibility = View.VISIBLE
                binding.ivLeftMaiSui.visibility = View.VISIBLE
                binding.ivRightMaiSui.visibility = View.VISIBLE
            }
            
            //连续天数文本
            binding.tvContinuousDay.setText(streak.formatStreakCount())
            
            // 如果连击数为负数则隐藏 tvContinuousDay
            binding.tvContinuousDay.visibility = if (streak < 0) View.GONE else View.VISIBLE
            
            // Only non-home origins record the last-show time; the tips must be non-empty, since
            // random throws on an empty list.
            val messages = if (from == 0) {
                // from==0（首屏）：使用buildTipsForDays
                ProgressMessages.buildTipsForDays(this@DayStreakActivity, layer, streak, isStreakToday)
            } else {
                // 其他来源：使用buildMessages
                DayStreakPrefs.setDayStreakLastShowTime(System.currentTimeMillis())
                ProgressMessages.buildMessages(this@DayStreakActivity, streakInfo?.latestStreak ?: 0)
            }
            // 随机显示一条提示
            binding.valueText.setText(messages.random())
            
            // 返回按钮：from == 0时显示
            if (from == 0) {
                binding.ivBack.visibility = View.VISIBLE
                binding.titleText.setText(
                    getString(
                        if (isStreakToday) R.string.btn_more else R.string.btn_start
                    )
                )
            } else {
                binding.ivBack.visibility = View.GONE
                binding.titleText.setText(getString(R.string.btn_done))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Sent on every resume, including a return from another screen, so the show events can
        // fire more than once per visit.
        val streakFrom = when (from) {
            0 -> "home"
            1 -> "fin"
            2 -> "quit"
            else -> ""
        }
        AppEventSender.sendEvent(exp1126Flag, event="old_streak_show", from = streakFrom)
        AppEventSender.sendEvent(exp1126Flag, event="old_streak_show2")
    }


}
