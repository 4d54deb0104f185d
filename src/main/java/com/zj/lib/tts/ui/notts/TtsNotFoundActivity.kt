/*
 * Runs a two-stage guide screen by swapping step fragments into one container as a StepPresenter
 * reports its checks. Each Step value maps to one lazily created fragment. When a check reports
 * done, onStep1Checked or onStep2Checked sets currentStep and calls updateStep. updateStep picks
 * the matching fragment and shows it through showFragment. On STEP1 and STEP1_COMPLETE it then
 * asks the presenter to check again.
 */
package com.zj.lib.tts.ui.notts

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.zaldadex.workout.base.BaseActivity
import com.zj.lib.tts.R
import ttsguide.GuideStep
import ttsguide.StepPresenter
import ttssteps.Step1CompleteFragment
import ttssteps.Step1Fragment
import ttssteps.Step1WaitingFragment
import ttssteps.Step2CompleteFragment
import ttssteps.Step2Fragment
import ttssteps.Step2WaitingFragment
import ttssteps.StepFragment

class TtsNotFoundActivity : BaseActivity(), StepPresenter.Listener {
    companion object

    /**
     * Built on first access; this activity is passed for both constructor arguments and is the
     * StepPresenter.Listener that receives the results.
     */
    private val presenter: StepPresenter by lazy { StepPresenter(this, this) }
    private var exitAnimation = ExitAnimation.EXIT_ANIM_NONE
    /**
     * Each fragment is created once by its provider object and then reused for this activity, so
     * updateStep can compare instances to see whether the chosen step is already visible.
     */
    private val step1Fragment by lazy(Step1FragmentProvider)
    private val step2Fragment by lazy(Step2FragmentProvider)
    private val stepStateFragment by lazy(StepStateProvider)
    private val stepFourFragment by lazy(StepFourFragmentProvider)
    private val stepFiveFragment by lazy(StepFiveFragmentProvider)
    private val stepThreeFragment by lazy(StepThreeFragmentProvider)

    private var currentStep = Step.STEP1
    /**
     * Reading step1Fragment here creates it while the activity is constructed, so currentFragment
     * is never uninitialised.
     */
    private var currentFragment: StepFragment = step1Fragment

    /**
     * Replaces whatever is in fragment_container with currentFragment. The first step appears
     * without animation, and every other step uses the step enter/exit and pop animations. The
     * cast requires each StepFragment used here to be a Fragment.
     */
    private fun showFragment() {
        // Commits are allowed after state has been saved, and any other exception from committing
        // is swallowed so a late callback cannot crash the screen.
        try {
            if (currentStep == Step.STEP1) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, currentFragment as Fragment).commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.step_enter,
                        R.anim.step_exit,
                        R.anim.step_pop_enter,
                        R.anim.step_pop_exit
                    ).replace(R.id.fragment_container, currentFragment as Fragment).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateStep() {
        val oldStepFragment: StepFragment = currentFragment
        // The when covers all six Step values. For example, after onStep1Checked(true) currentStep
        // is STEP1_COMPLETE, so the Step1CompleteFragment from StepStateProvider is chosen.
        val newStepFragment: StepFragment = when (currentStep) {
            Step.STEP1 -> step1Fragment
            Step.STEP1_WAITING -> step2Fragment
            Step.STEP1_COMPLETE -> stepStateFragment
            Step.STEP2 -> stepFourFragment
            Step.STEP2_WAITING -> stepFiveFragment
            Step.STEP2_COMPLETE -> stepThreeFragment
        }
        // The first step is always shown again; other steps are skipped when already visible
        if (oldStepFragment !is Step1Fragment && oldStepFragment == newStepFragment) {
            return
        }
        currentFragment = newStepFragment
        showFragment()
        // After step one completes, the next check is posted to the main looper 500 ms after the
        // transaction. Exceptions from that delayed call are printed and dropped. On STEP1 the
        // check starts at once.
        when (currentStep) {
            Step.STEP1_COMPLETE -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        presenter.startCheck()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 500L)
            }
            Step.STEP1 -> {
                presenter.startCheck()
            }
            else -> {
            }
        }
    }

    /**
     * These provider objects are the initializers of the lazy fields. Each call builds a new
     * fragment through newInstance, but lazy invokes it only once per activity.
     */
    private object Step1FragmentProvider : () -> Step1Fragment {
        override fun invoke(): Step1Fragment {
            return Step1Fragment.newInstance()
        }
    }

    /**
     * Builds the step-one waiting fragment, held in step2Fragment and shown for STEP1_WAITING.
     */
    private object Step2FragmentProvider : () -> Step1WaitingFragment {
        override fun invoke(): Step1WaitingFragment {
            return Step1WaitingFragment.newInstance()
        }
    }

    private object StepStateProvider : () -> Step1CompleteFragment {
        override fun invoke(): Step1CompleteFragment {
            return Step1CompleteFragment.newInstance()
        }
    }

    private object StepThreeFragmentProvider : () -> Step2CompleteFragment {
        override fun invoke(): Step2CompleteFragment {
            return Step2CompleteFragment.newInstance()
        }
    }

    private object StepFourFragmentProvider : () -> Step2Fragment {
        override fun invoke(): Step2Fragment {
            return Step2Fragment.newInstance()
        }
    }

    private object StepFiveFragmentProvider : () -> Step2WaitingFragment {
        override fun invoke(): Step2WaitingFragment {
            return Step2WaitingFragment.newInstance()
        }
    }

    override fun onStepChanged(currStep: GuideStep) {

    }

    /**
     * A false result leaves the step and the visible fragment unchanged.
     */
    override fun onStep2Checked(done: Boolean) {
        if (done) {
            currentStep = Step.STEP2_COMPLETE
            updateStep()
        }
    }

    override fun onStep1Checked(done: Boolean) {
        if (done) {
            currentStep = Step.STEP1_COMPLETE
            updateStep()
        }
    }

    enum class ExitAnimation {
        EXIT_ANIM_NONE, EXIT_ANIM_DOING, EXIT_ANIM_DONE
    }

    /**
     * Each of the two stages has an instruction, a waiting and a complete state, in that order.
     */
    enum class Step {
        STEP1, STEP1_WAITING, STEP1_COMPLETE, STEP2, STEP2_WAITING, STEP2_COMPLETE
    }
}
