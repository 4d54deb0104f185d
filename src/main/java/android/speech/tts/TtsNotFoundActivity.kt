/*
 * Runs a full-screen guide with two stages, each with intro, waiting and complete screens: stage
 * one opens the Play Store page of a text-to-speech engine, and stage two opens the TTS settings.
 * The step field is the single source of state, and every path that changes it calls updateStep
 * afterwards. These paths are the debug next button, the Play Store and settings launches, and the
 * TtsEngineChecker callbacks. updateStep maps the step to a lazily created fragment and swaps it
 * into fragment_container. The checker is started in initView, rechecked in onResume and stopped
 * in onDestroy.
 */
package android.speech.tts

import guide.BaseActivity
import guide.BaseStepFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.makeStatusBarTransparent
import app.device.TtsCheckStep
import app.device.TtsEngineChecker
import app.device.removePendingTransition
import app.device.setFullscreen
import app.device.setTranslucentStatusBar
import app.tts.R
import app.tts.TtsGuideManager
import app.tts.TtsPreferences
import tts.TtsHelper
import welvabex.TtsStep1CompleteFragment
import welvabex.TtsStep1Fragment
import welvabex.TtsStep1WaitingFragment
import welvabex.TtsStep2CompleteFragment
import welvabex.TtsStep2Fragment
import welvabex.TtsStep2WaitingFragment

class TtsNotFoundActivity : BaseActivity(), TtsEngineChecker.TtsCheckListener {
    /**
     * Created on first use; the activity is both its context and its listener, so results come
     * back through onEngineChecked and onDataChecked.
     */
    private val controller: TtsEngineChecker by lazy {
        TtsEngineChecker(this, this)
    }

    /**
     * Gates onBackPressed: NONE starts the exit animation, DOING ignores further presses, and DONE
     * lets the activity finish.
     */
    private var exitAnimState = ExitAnimState.EXIT_ANIM_NONE

    private val introFragment by lazy { TtsStep1Fragment.create() }

    private val waitingFragment by lazy { TtsStep1WaitingFragment.create() }

    private val completeFragment by lazy { TtsStep1CompleteFragment.create() }

    private val step2Fragment by lazy { TtsStep2Fragment.create() }

    private val step2WaitingFragment by lazy { TtsStep2WaitingFragment.create() }

    private val step2CompleteFragment by lazy { TtsStep2CompleteFragment.create() }

    private var step = Step.STEP1

    /**
     * Starts equal to introFragment, so the first updateStep commits only because of the
     * TtsStep1Fragment check in its condition.
     */
    private var currentFragment: BaseStepFragment = introFragment

    /**
     * Moves one state forward in declaration order; STEP2_COMPLETE maps to itself, so extra clicks
     * at the end change nothing.
     */
    private fun advanceStep() {
        step = when (step) {
            Step.STEP1 -> Step.STEP1_WAITING
            Step.STEP1_WAITING -> Step.STEP1_COMPLETE
            Step.STEP1_COMPLETE -> Step.STEP2
            Step.STEP2 -> Step.STEP2_WAITING
            Step.STEP2_WAITING -> Step.STEP2_COMPLETE
            Step.STEP2_COMPLETE -> Step.STEP2_COMPLETE
        }
    }

    /**
     * Jumps straight to STEP2 without passing through the stage-one states.
     */
    fun goToStep2() {
        step = Step.STEP2
        updateStep()
    }

    /**
     * The checker is started before the first updateStep, so the retry that updateStep triggers
     * for waiting steps has a running checker.
     */
    override fun initView() {
        setFullscreen(true)
        setTranslucentStatusBar()
        makeStatusBarTransparent()
        controller.start()
        updateStep()
        startEnterAnimation()
        setClickListeners()
        // The first showing raises the count from 0 to 1; any later showing with a count of 1 or
        // more sets the ignore flag instead and leaves the count unchanged.
        if (TtsPreferences.getNtTtsGuideShowCount() >= 1) {
            TtsPreferences.setIgnoreNoTtsGuide(true)
        } else {
            TtsPreferences.setNtTtsGuideShowCount(TtsPreferences.getNtTtsGuideShowCount() + 1)
        }
        // The manual next button is visible only in debug mode.
        findViewById<Button>(R.id.btn_next)!!.visibility = if (TtsGuideManager.getInstance().debug) View.VISIBLE else View.GONE
        TtsGuideManager.getInstance().logEvent("WelvaBexActivity", "show")
    }

    private fun setClickListeners() {
        findViewById<Button>(R.id.btn_next)!!.setOnClickListener {
            advanceStep()
            updateStep()
        }
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            TtsGuideManager.getInstance().logEvent("WelvaBexActivity", "click close")
            onBackPressed()
        }
    }

    fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                `package` = "com.android.vending"
            })
            // The step only advances if startActivity did not throw; when no Play Store app
            // handles the intent, the catch leaves the current screen in place.
            step = Step.STEP1_WAITING
            updateStep()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openTtsSettings() {
        TtsHelper.openTtsSettings(this)
        // Unlike openPlayStore, this moves to STEP2_WAITING unconditionally, because the TtsHelper
        // call is not guarded.
        step = Step.STEP2_WAITING
        updateStep()
    }

    fun showTtsMessage() {
        TtsHelper.getInstance(this).speak(getString(R.string.tts_message))
    }

    override fun onEngineChecked(exist: Boolean) {
        // A false result leaves the step unchanged, so the user stays on the current screen until
        // a later check succeeds.
        if (exist) {
            step = Step.STEP1_COMPLETE
            updateStep()
        }
    }

    override fun onDataChecked(success: Boolean) {
        if (success) {
            step = Step.STEP2_COMPLETE
            updateStep()
        }
    }

    /**
     * Checker step changes do not affect this activity's own step.
     */
    override fun onStepChanged(currStep: TtsCheckStep) {

    }

    override fun getLayoutId() = R.layout.activity_tts_not_found

    /**
     * commitAllowingStateLoss lets a checker callback arriving after state save swap fragments
     * without an IllegalStateException. Any exception is caught and printed, so a failed swap
     * leaves the old fragment shown.
     */
    private fun commitFragment() {
        try {
            // The intro screen appears without a transition; every later step slides in with the
            // custom animations.
            if (step == Step.STEP1) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, currentFragment)
                        .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                        .replace(R.id.fragment_container, currentFragment)
                        .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateStep() {
        val newFragment = when (step) {
            Step.STEP1 -> introFragment
            Step.STEP1_WAITING -> waitingFragment
            Step.STEP1_COMPLETE -> completeFragment
            Step.STEP2 -> step2Fragment
            Step.STEP2_WAITING -> step2WaitingFragment
            Step.STEP2_COMPLETE -> step2CompleteFragment
        }
        // The intro fragment is committed again even if it is already shown
        if ((currentFragment is TtsStep1Fragment || currentFragment != newFragment)) {
            currentFragment = newFragment
            commitFragment()
            when (step) {
                // Entering a waiting or step-two state asks the checker to run its current check
                // again. For STEP2 the retry is posted 500 ms later on the main looper, and
                // exceptions from it are caught.
                Step.STEP1_WAITING -> controller.retryCurrentStep()
                Step.STEP2 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            controller.retryCurrentStep()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 500)
                }
                else -> {}
            }
        }
    }

    /**
     * The first press animates out. The animation's end calls this method again with state DONE,
     * which finishes the activity.
     */
    override fun onBackPressed() {
        if (exitAnimState == ExitAnimState.EXIT_ANIM_DONE) {
            finish()
        } else if (exitAnimState == ExitAnimState.EXIT_ANIM_NONE) {
            startExitAnimation()
        }
    }

    /**
     * Fades the root background from alpha 0 to 127 of black while sliding the content up from one
     * screen height below to its resting position, both over 300 ms.
     */
    private fun startEnterAnimation() {
        val animator = ValueAnimator()
        animator.setIntValues(0, 127)
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            try {
                val color = Color.argb(animation.animatedValue as Int, 0, 0, 0)
                findViewById<ConstraintLayout>(R.id.cl_root)!!.setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        animator.start()
        findViewById<ConstraintLayout>(R.id.cl_content)!!.apply {
            y = resources.displayMetrics.heightPixels.toFloat()
            visibility = View.VISIBLE
            animate().translationY(0f).setDuration(300).start()
        }
    }

    /**
     * Mirrors the enter animation: alpha 127 to 0 and the content sliding down one screen height.
     * DOING is set first so presses during the animation are ignored.
     */
    private fun startExitAnimation() {
        exitAnimState = ExitAnimState.EXIT_ANIM_DOING
        val animator = ValueAnimator()
        animator.setIntValues(127, 0)
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            try {
                val color = Color.argb(animation.animatedValue as Int, 0, 0, 0)
                findViewById<ConstraintLayout>(R.id.cl_root)!!.setBackgroundColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        animator.start()
        findViewById<ConstraintLayout>(R.id.cl_content)!!.animate()
                .translationY(resources.displayMetrics.heightPixels.toFloat())
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        try {
                            exitAnimState = ExitAnimState.EXIT_ANIM_DONE
                            this@TtsNotFoundActivity.onBackPressed()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                .start()
    }

    /**
     * advanceStep relies on this order to move forward.
     */
    enum class Step {
        STEP1, STEP1_WAITING, STEP1_COMPLETE, STEP2, STEP2_WAITING, STEP2_COMPLETE
    }

    enum class ExitAnimState {
        EXIT_ANIM_NONE, EXIT_ANIM_DOING, EXIT_ANIM_DONE
    }

    /**
     * Every exit through finish, including the one at the end of the exit animation, also calls
     * removePendingTransition.
     */
    override fun finish() {
        super.finish()
        removePendingTransition()
    }

    override fun onResume() {
        // Each return to the foreground, such as coming back from the Play Store or settings, runs
        // the check again. Its result arrives through the listener callbacks.
        controller.recheck()
        super.onResume()
    }

    override fun onDestroy() {
        // The checker is stopped before the activity is torn down, matching the start in initView.
        controller.stop()
        TtsGuideManager.getInstance()
        super.onDestroy()
    }

    companion object
}
