/*
 * Asks the user how a finished exercise felt and returns a result code to the caller that started
 * it with startActivityForResult. The intent carries an ExerciseProgress whose timestamp and size
 * form idKey, an event prefix handed to the slide-up FeelChoiceHolder panel. isFeatureEnabled,
 * based on the stored skipped-action count, selects both the texts shown and the result and
 * analytics codes each option yields. Every exit goes through notifyAndFinish, which calls a
 * static callback before finishing. onDestroy resets the skip counters once the activity truly
 * finishes.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ScrollTextBinding
import app.language.LocaleHelper
import screen.ScreenSetup
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import skip.SkipActionState
import theme.ThemeSetup
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ExercisePref
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.FeelChoiceHolder
import app.workout.ExerciseProgress

class ExerciseResultFeelActivity : AppCompatActivity() {

    /**
     * Invoked by notifyAndFinish on every exit, before finish().
     */
    interface OnFinishCallback {
        fun onFinished()
    }

    private lateinit var binding: ScrollTextBinding
    private var backData: ExerciseProgress? = null
    private var problemView: FeelChoiceHolder? = null
    /**
     * Holds "timestamp.size", e.g. timestamp 1000 and size 5 give "1000.5".
     */
    private var idKey = "-1.-1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.setSystemBarStyle(this, false)
        binding = ScrollTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowInsetsHelper.applyInsetPadding(binding.root)
        loadBackData()
        setupViews()
        ScreenSetup.setUp(this)
        ThemeSetup.setUp(this)
    }

    private fun notifyAndFinish() {
        if (callback != null) callback!!.onFinished()
        finish()
    }

    /**
     * Returns true when it has already called notifyAndFinish because the intent or its progress
     * extra is missing.
     */
    private fun loadBackData(): Boolean {
        if (intent == null) {
            notifyAndFinish()
            return true
        }
        backData = intent.getSerializableExtra("extra_back_data") as? ExerciseProgress
        // Built before the null check, so a missing extra yields "null.null", but the activity is
        // then finishing.
        idKey = backData?.timestamp.toString() + "." + backData?.size
        if (backData == null) {
            notifyAndFinish()
            return true
        }
        return false
    }

    private fun setupViews() {
        bindTexts()
        setupButtons()
        // Close button and text8 both return result 7, logged as codes 0 and 5 respectively.
        binding.closeButton.setOnClickListener {
            trackProblemClick(0)
            setResult(7)
            notifyAndFinish()
        }
        binding.text1.setOnClickListener { showFeedbackView() }
        binding.text8.setOnClickListener {
            trackProblemClick(5)
            setResult(7)
            notifyAndFinish()
        }
        // Underlining text1 marks it as the link that opens the feel panel.
        val paint = binding.text1.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        paint.isAntiAlias = true //抗锯齿
    }

    // True once the stored skipped-action count reaches the threshold
    private val isFeatureEnabled: Boolean
        get() = ExercisePref.skipActionNumber >= SkipActionState.skipThreshold

    /**
     * Each call inflates a new panel and adds it to rootLayout; the open animation is posted so it
     * runs after the view is laid out.
     */
    private fun showFeedbackView() {
        trackProblemClick(6)
        val view = layoutInflater.inflate(ResourceIdsUpper.feel_choice_panel, null, false)
        problemView = FeelChoiceHolder(view)
        problemView!!.setEventPrefix(idKey)
        binding.rootLayout.addView(view)
        binding.rootLayout.post { problemView?.animatePanel(true) }
        // Dismiss only animates the panel out; the activity stays open.
        view.findViewById<View>(ViewIds.panel_dismiss)!!.setOnClickListener {
            problemView?.animatePanel(false)
        }
        problemView?.setListener(object : FeelChoiceHolder.Listener {
            override fun onFeelSaved() {
                setResult(7)
                notifyAndFinish()
            }
        })
    }

    /**
     * Event value is the feature flag plus option code, e.g. enabled and option 3 give "yes&3";
     * the second call sends the same value under a first-time event.
     */
    private fun trackProblemClick(emotion: Int) {
        val key = if (isFeatureEnabled) "yes&" else "no&"
        AppEventSender.sendEvent("problem_click", key + emotion)
        AppEventSender.sendFirstEvent("problem_1st_click", key + emotion, "1119_problem_1st_click")
    }

    /**
     * Results when enabled: text2 5, text6 3, text4 4; when disabled: 2, 1, 0. Disabled text4 logs
     * no click, and 0 equals RESULT_CANCELED, so the caller sees it like a back press.
     */
    private fun setupButtons() {
        binding.text2.setOnClickListener {
            if (isFeatureEnabled) {
                trackProblemClick(1)
                setResult(5)
            } else {
                trackProblemClick(7)
                setResult(2)
            }
            notifyAndFinish()
        }
        binding.text6.setOnClickListener {
            if (isFeatureEnabled) {
                setResult(3)
                trackProblemClick(2)
            } else {
                trackProblemClick(8)
                setResult(1)
            }
            notifyAndFinish()
        }
        binding.text4.setOnClickListener {
            if (isFeatureEnabled) {
                setResult(4)
                trackProblemClick(3)
            } else {
                setResult(0)
            }
            notifyAndFinish()
        }
        // Starts FeedbackActivity, then finishes this screen with RESULT_OK.
        binding.text7.setOnClickListener {
            trackProblemClick(4)
            openFeedback()
            setResult(RESULT_OK)
            notifyAndFinish()
        }
    }

    private fun openFeedback() {
        FeedbackActivity.start(this)
    }

    /**
     * Also logs the show events; feel_option_shared sits on text2 when enabled but on text4 when
     * disabled.
     */
    private fun bindTexts() {
        AppEventSender.sendEvent("problem_show")
        AppEventSender.sendFirstEvent("problem_1st_show", "", "1119_problem_1st_show")
        if (isFeatureEnabled) {
            binding.text5.text = resources.getString(ResourceIds.skip_feel_title)
            binding.text3.text = resources.getString(ResourceIds.skip_feel_subtitle)
            binding.text2.text = resources.getString(ResourceIds.feel_option_shared)
            binding.text6.text = resources.getString(ResourceIds.skip_feel_option_second)
            binding.text4.text = resources.getString(ResourceIds.skip_feel_option_third)
        } else {
            binding.text5.text = resources.getString(ResourceIds.feel_title)
            binding.text3.text = resources.getString(ResourceIds.feel_subtitle)
            binding.text2.text = resources.getString(ResourceIds.feel_option_first)
            binding.text6.text = resources.getString(ResourceIds.feel_option_second)
            binding.text4.text = resources.getString(ResourceIds.feel_option_shared)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset only when finishing, so a destroy for a configuration change keeps the count that
        // isFeatureEnabled reads.
        if (isFinishing && ExercisePref.skipActionNumber > 0) {
            SkipActionState.skipCount = 0
            ExercisePref.skipActionNumber = 0
        }
    }

    companion object {

        /**
         * Callback is a static field that outlives each instance until replaced; passing null
         * clears it.
         */
        fun setCallback(cb: OnFinishCallback?) {
            callback = cb
        }

        /**
         * The cast throws ClassCastException unless context is an Activity.
         */
        fun start(context: Context, backDataVo: ExerciseProgress, requestCode: Int) {
            val it = Intent(context, ExerciseResultFeelActivity::class.java)
            it.putExtra("extra_back_data", backDataVo)
            (context as Activity).startActivityForResult(it, requestCode)
        }

        private var callback: OnFinishCallback? = null
    }
}
