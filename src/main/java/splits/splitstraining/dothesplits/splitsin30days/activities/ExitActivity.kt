/*
 * Shows a retention screen when the user tries to leave a workout, then reports the choice back to
 * the calling fragment as an activity result. The screen is started for result with the current
 * exercise index, the total count and the exercise params. From these it picks an encouragement
 * image and texts, and each button maps to a result code: 1000 for restart, 1002 for later, and
 * nothing set for resume. The layout places content between four guidelines. After layout,
 * display-cutout safe insets are written onto them, then the navigation bar size is added
 * asynchronously. On rotation the constraints are reloaded from the layout, view visibilities are
 * kept, and both inset passes run again.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.device.setFullscreen
import app.device.setTranslucentStatusBar
import extensions.clickWithDebounce
import extensions.enableNotchDisplay
import extensions.isLandscape
import extensions.setUnderline
import com.cylalor.thirtydaylib.utils.TdTools
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarInfo
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import monitor.attachMonitor
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityExitBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ViewVisibilityStore
import splits.splitstraining.dothesplits.splitsin30days.utils.SpannableTextBuilder.buildHtmlSpannable
import tracking.PageTracker
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

/**
 * 退出挽留页面
 */
class ExitActivity : BaseActivity() {
    companion object {
        /**
         * Does nothing when the fragment is null or not added, so no screen opens and no result
         * comes back. The result is delivered to the fragment's onActivityResult under
         * requestCode.
         */
        fun start(
            fragment: Fragment?,
            curIndex: Int,
            totalCount: Int,
            exerciseParams: ExerciseParams,
            requestCode: Int
        ) {
            fragment?.let {
                if (it.isAdded) {
                    val intent = Intent(it.requireContext(), ExitActivity::class.java)
                    intent.putExtra("cur_ex_index", curIndex)
                    intent.putExtra("total_ex_count", totalCount)
                    // "is_ready" is the inverse of fromAction; when true, the restart button is
                    // hidden.
                    intent.putExtra("is_ready", !exerciseParams.fromAction)
                    intent.putExtra("exercise_param", exerciseParams)
                    it.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    private val binding: ActivityExitBinding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityExitBinding.bind(findRootView(activity))
    }

    private var rootLayout: ConstraintLayout? = null

    /**
     * Despite its name this holds view visibilities, not constraints. onConfigurationChanged saves
     * them before applying constraints cloned from XML and restores them afterwards, because
     * applyTo would reset views hidden at runtime (restart button, empty texts).
     */
    private var constraintSet = ViewVisibilityStore()

    /**
     * Falls back to false when the extra is missing, so the restart button stays visible.
     */
    private val isReady: Boolean by lazy {
        intent?.getBooleanExtra("is_ready", false) ?: false
    }

    private val exerciseParams: ExerciseParams? by lazy {
        intent?.getParcelableExtra<ExerciseParams>("exercise_param")
    }

    /**
     * 根据导航栏信息调整Guideline的margin
     */
    private fun adjustGuideline(navigationBarInfo: NavigationBarInfo) {
        // Picks the guideline on the side of the navigation bar. With an UNKNOWN position it
        // assumes right in landscape and bottom otherwise.
        val (position, size) = navigationBarInfo
        val guidelineId = when (position) {
            NavigationBarPosition.LEFT -> R.id.guideline_left
            NavigationBarPosition.RIGHT -> R.id.guideline_right
            NavigationBarPosition.BOTTOM -> R.id.guideline_bottom
            NavigationBarPosition.UNKNOWN -> {
                // 检查是否为横屏
                if (isLandscape())
                     R.id.guideline_right else R.id.guideline_bottom
            }
        }

        // 检查Guideline是否存在
        val guideline = findViewById<Guideline>(guidelineId) ?: return

        // 获取Guideline的布局参数
        val layoutParams = guideline.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // 按导航栏位置增加guideline的偏移
        when (position) {
            // The size is added to the current offset, not set. The guideline must therefore be
            // reset first, either by the cutout pass or by the ConstraintSet reload on rotation.
            // Example: guideEnd 24 with a 48 px bar becomes 72, and a second call without a reset
            // would give 120.
            NavigationBarPosition.BOTTOM, NavigationBarPosition.UNKNOWN -> {
                // 底部导航栏：向上移动
                layoutParams.guideEnd = layoutParams.guideEnd + size
            }
            NavigationBarPosition.LEFT -> {
                // 左侧导航栏：向右移动
                layoutParams.guideBegin = layoutParams.guideBegin + size
            }
            NavigationBarPosition.RIGHT -> {
                // 右侧导航栏：向左移动
                layoutParams.guideEnd = layoutParams.guideEnd + size
            }
        }

        // 应用新的布局参数
        guideline.layoutParams = layoutParams
    }


    /**
     * Order matters here: tracking runs first, then the base setup, then the cutout pass is
     * posted. Texts and click handlers are wired last, through the binding.
     */
    override fun initViews() {
        PageTracker.track(this)
        attachMonitor(this)

        super.initViews()

        // 刘海屏适配：布局完成后再读取安全区
        scheduleCutoutInsets()

        val params = exerciseParams
        if (params != null) {
            // Sent only when exercise params are present. The value joins the plan track name, the
            // 1-based day (day position 0 is sent as "1") and params.position.
            AppEventSender.sendEvent(
                "retain_show",
                AppEventSender.joinValues(
                    AnalyticsLabels.getPlanTrackName(params.workout.workoutId, TdTools.getDayPos(this)),
                    (TdTools.getDayPos(this) + 1).toString(),
                    params.position.toString()
                )
            )
        }

        rootLayout = findViewById<ConstraintLayout>(R.id.ly_content)

        binding.apply {
            // 根据横竖屏切换背景
            lyRoot.setBackgroundResource(if (this@ExitActivity.isLandscape())
        R.drawable.bg_exit_dialog_land else R.drawable.bg_exit_dialog)

            // 设置文本信息
            updateMessages()
            // 给文本添加下划线
            tvFeedBack.setUnderline()
            tvDoItLater.setUnderline()
            // 如果处于准备状态，隐藏重新开始按钮
            if (isReady) tvReStartExercise.visibility = View.GONE

            // 点击事件
            tvResumeExercise.clickWithDebounce { onResumeClicked(it) }
            // Restart and later set a result code before finishing. Resume only finishes, and
            // feedback opens another screen without finishing this one.
            tvReStartExercise.clickWithDebounce { onRestartClicked(it) }
            layerDoItLater.clickWithDebounce { onLaterClicked(it) }
            layerFeedBack.clickWithDebounce { onFeedbackClicked(it) }
        }
    }

    /**
     * 根据刘海/挖孔信息调整四周的guideline，然后再按导航栏信息调整guideline
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun applyDisplayCutout(decorView: View, activity: ExitActivity) {
        // rootWindowInsets can be null before the view is attached. The cutout is then null, and
        // only the navigation-bar pass runs.
        val insets = decorView.rootWindowInsets
        val cutout = insets?.displayCutout

        if (cutout != null) {
            val top = cutout.safeInsetTop
            val left = cutout.safeInsetLeft
            val right = cutout.safeInsetRight
            val bottom = cutout.safeInsetBottom

            // 顶部刘海安全区
            activity.findViewById<Guideline?>(R.id.guideline_top)?.setGuidelineBegin(top)

            // 水平安全区（横屏刘海）：左右guidelines
            activity.findViewById<Guideline?>(R.id.guideline_left)?.setGuidelineBegin(left)
            activity.findViewById<Guideline?>(R.id.guideline_right)?.setGuidelineEnd(right)

            // 底部安全区
            activity.findViewById<Guideline?>(R.id.guideline_bottom)?.setGuidelineEnd(bottom)
        }

        // 触发导航栏安全区更新
        activity.notifyInsetsReady()
    }

    /**
     * 更新信息内容
     */
    private fun updateMessages() {
        // Both extras default to 1 when missing. That lands in the "last exercise" branch because
        // the index equals the count.
        val curExIndex = intent.getIntExtra("cur_ex_index", 1)
        val totalExCount = intent.getIntExtra("total_ex_count", 1)

        // The first matching branch wins, so order decides overlapping ranges. With total 20:
        // index 20 gives last; 15 to 19 gives almost, showing 20 minus the index (17 shows "3"); 6
        // to 14 gives middle; 2 to 5 gives start; 1 gives first. With total 4, index 1 matches
        // "almost" (-1 <= 1 < 4) before it can reach "first".
        val (title, message) = when {
            // 最后一个动作
            curExIndex == totalExCount -> {
                binding.ivEncourage.setImageResource(R.drawable.img_retain_good)
                Pair(
                    getString(R.string.retain_title_last),
                    getString(R.string.retain_message_last)
                )
            }

            totalExCount - 5 <= curExIndex && curExIndex < totalExCount -> {
                binding.ivEncourage.setImageResource(R.drawable.img_retain_almost)
                Pair(
                    getString(R.string.retain_title_almost),
                    getString(
                        R.string.retain_exercise_count,
                        (totalExCount - curExIndex).toString()
                    )
                )
            }

            6 <= curExIndex && curExIndex <= totalExCount - 6 -> {
                binding.ivEncourage.setImageResource(R.drawable.img_retain_task1)
                Pair(
                    getString(R.string.retain_title_middle),
                    getString(R.string.retain_exercise_count, curExIndex.toString())
                )
            }

            2 <= curExIndex && curExIndex < 6 -> {
                binding.ivEncourage.setImageResource(R.drawable.img_retain_task2)
                Pair(
                    getString(R.string.retain_title_start),
                    getString(R.string.retain_message_start, curExIndex.toString())
                )
            }

            curExIndex == 1 -> {
                binding.ivEncourage.setImageResource(R.drawable.img_retain_task3)
                Pair(getString(R.string.retain_title_first), getString(R.string.retain_message_first))
            }

            else -> {
                // Reached for index 0 or below, or an index above the total. No image is set and
                // both text views are hidden.
                Pair(null, null)
            }
        }

        binding.apply {
            // 主文本
            if (title != null) {
                tvEncourage.text = title
            } else {
                // Visibility is never set back to VISIBLE; this runs once per screen instance.
                tvEncourage.visibility = View.GONE
            }

            // 副文本
            if (message != null) {
                tvExerciseLeft.text = buildHtmlSpannable(message, getColor(R.color.key_color))
            } else {
                tvExerciseLeft.visibility = View.GONE
            }
        }
    }

    /**
     * No result is set, so the caller receives the default cancelled result.
     */
    private fun onResumeClicked(view: View) {
        // 收集埋点
        AppEventSender.sendEvent("exe_retain_click", "resume")
        finish()
    }

    private fun onRestartClicked(view: View) {
        // 收集埋点
        AppEventSender.sendEvent("exe_retain_click", "restart")
        // Code 1000 tells the caller to restart the exercise; the caller tells the two exits apart
        // by code.
        setResult(1000)
        finish()
    }

    private fun onLaterClicked(view: View) {
        // 收集埋点
        AppEventSender.sendEvent("exe_retain_click", "later")
        setResult(1002)
        finish()
    }

    private fun onFeedbackClicked(view: View) {
        // 收集埋点
        AppEventSender.sendEvent("exe_retain_click", "feedback")
        // This screen stays open underneath the feedback screen.
        FeedbackActivity.start(this)
    }

    /**
     * 设置全屏及状态栏、导航栏样式
     */
    override fun initToolbar() {
        // Content is drawn under the status bar, the notch and a transparent navigation bar. This
        // is why the guidelines need the inset offsets added later.
        super.initToolbar()

        setFullscreen(true)
        setTranslucentStatusBar()
        enableNotchDisplay()
        NavigationBarHelper.setTransparentNavigationBar(this)
    }

    /**
     * 获取导航栏信息并调整guideline
     */
    fun notifyInsetsReady() {
        NavigationBarHelper.getNavigationBarInfoAsync(this) { adjustGuideline(it) }
    }

    override fun finish() {
        super.finish()
        // Every finish path, including the buttons and back, leaves with the exit_out animation
        // and no enter animation.
        overridePendingTransition(
            0,
            R.anim.exit_out
        )
    }

    /**
     * 监听返回按键
     */
    override fun onBackPressed() {
        // The back event is sent after super has handled the press. No result code is set on this
        // path.
        super.onBackPressed()
        // 收集埋点
        AppEventSender.sendEvent("exe_retain_click", "back")
    }

    /**
     * 屏幕方向改变时，更新布局
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs in place of recreation, so views keep their state but the constraints must be
        // reloaded for the new orientation.
        super.onConfigurationChanged(newConfig)

        constraintSet.saveVisibility(binding.lyRoot)

        val newCS = ConstraintSet()
        // Cloning from the layout resource picks up the layout for the current configuration. It
        // also resets guideline offsets to their XML values before scheduleCutoutInsets adds the
        // insets again.
        newCS.clone(this, getLayoutResId())
        newCS.applyTo(binding.lyRoot)

        constraintSet.restoreVisibility(binding.lyRoot)

        scheduleCutoutInsets()

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.lyRoot.setBackgroundResource(R.drawable.bg_exit_dialog_land)
        } else {
            binding.lyRoot.setBackgroundResource(R.drawable.bg_exit_dialog)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_exit
    }

    /**
     * Below API 28 there is no DisplayCutout API, so only the navigation-bar pass runs. Otherwise
     * the work is posted to the decor view so that insets are read after layout, when
     * rootWindowInsets is available.
     */
    private fun scheduleCutoutInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val root = window?.decorView
            if (root != null) {
                root.post {
                    applyDisplayCutout(root, this)
                }
            } else {
                notifyInsetsReady()
            }
        } else {
            notifyInsetsReady()
        }
    }
}
