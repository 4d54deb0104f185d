/*
 * Shows the end-of-workout result screen on top of fragments.ResultFragment. newInstance stores an
 * ExerciseProgress under "extra_back_data", and setupContent reads it back; setupExtra loads the
 * latest Workout from WorkoutDao for the count, duration and value. bindViews must run before
 * setupContent, because setupContent dereferences shareButton2 and againButton2 with !!. Likewise,
 * getValue needs plan to be loaded by setupExtra first. The title and the "again" action both
 * branch on whether backData.timestamp is an explore id or a built-in type.
 */
package app.info

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.cylalor.thirtydaylib.utils.FontManager
import com.obrobex.customplan.PlanUtils
import splits.training.explore.ExploreLockHelper
import app.workout.ExerciseProgress
import app.workout.Workout
import extensions.roundDouble
import share.ShareHelper
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import app.state.WorkoutDao

class ResultFragment : fragments.ResultFragment() {
    private var backData: ExerciseProgress? = null

    private var shareButton2: AppCompatTextView? = null
    private var againButton2: View? = null
    private var plan: Workout? = null
    private var progress = 0
    private var durationMs: Long = 0

    companion object {
        fun newInstance(backData: ExerciseProgress?): ResultFragment {
            val fragment = ResultFragment()
            val args = Bundle()
            args.putSerializable("extra_back_data", backData)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The guard used by most entry points below, so they do nothing once the fragment is detached
     * or has no activity.
     */
    private val isInvalid get() = !isAdded || activity == null

    override fun setupExtra() {
        super.setupExtra()

        if (isInvalid) return

        plan = WorkoutDao.getLatestWorkout(requireContext())
        // Throws if WorkoutDao returns no workout. Count and duration are cached here and later
        // returned as-is by getCount and getDuration.
        progress = plan!!.totalExerciseCount
        durationMs = plan!!.totalTime
    }

    override fun setupContent() {
        if (arguments != null) {
            // The cast yields null when the argument is missing, and later backData!! uses then
            // throw.
            backData = arguments?.getSerializable("extra_back_data") as ExerciseProgress?
        }

        resultLink.setOnClickListener(this)
        unitLabel.setOnClickListener(this)

        dateText.text = getTitle()
        try {
            imageView.setImageResource(getIconRes())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val duration = getDuration()

        // Relies on progress and durationMs from setupExtra; before that they are still 0.
        this@ResultFragment.showStats((getCount()), duration)

        this@ResultFragment.showValueLabel("From 结果页")

        shareButton2!!.setOnClickListener(this)
        againButton2!!.setOnClickListener(this)
    }

    override fun getIconRes() = R.drawable.ic_result

    private fun onAgainClick() {
        if (isInvalid) return

        AppEventSender.sendEvent("again_click")

        // Explore sessions reopen through PlanUtils using backData.size. Other sessions restart
        // LWActionIntroActivity with rank and session. Either way this activity is finished
        // afterwards.
        if (ExploreLockHelper.isExploreId(backData!!.timestamp)) {
            PlanUtils.openActionIntro(activity, backData!!.size)
            activity!!.finish()
            return
        }

        LWActionIntroActivity.start(
            requireActivity(),
            backData!!.rank,
            backData!!.session!!
        )

        activity!!.finish()
    }

    private fun styleLabel(view: AppCompatTextView) {
        view.isAllCaps = true
        view.setTypeface(view.typeface, Typeface.BOLD)
    }

    override fun onShare() {
        if (isInvalid) return

        AppEventSender.sendEvent("share_click")
        try {
            // The shared title is the first session item's title. A missing session or an empty
            // item list throws, and the exception is only printed.
            ShareHelper.getInstance(activity).shareApp(activity, backData!!.session!!.items[0].title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDoItAgain() {
        onAgainClick()
    }

    override fun bindViews(view: View) {
        titleText = view.findViewById<View>(R.id.tv_title) as TextView
        hintView = view.findViewById<View>(R.id.tv_hint) as TextView
        countText = view.findViewById<View>(R.id.tv_count) as TextView
        timeText = view.findViewById<View>(R.id.tv_time) as TextView
        resultLink = view.findViewById<View>(R.id.tv_result_link) as TextView
        unitLabel = view.findViewById<View>(R.id.tv_unit) as TextView
        valueText = view.findViewById<View>(R.id.tv_value) as TextView
        imageView = view.findViewById<View>(R.id.iv_image) as ImageView
        shareButton2 = view.findViewById<View>(R.id.btn_share) as AppCompatTextView
        againButton2 = view.findViewById(R.id.btn_again)

        dateText = view.findViewById<View>(R.id.tv_date) as TextView

        // Only the share button gets the bold uppercase style; the other labels get the DIN
        // typeface below.
        styleLabel(shareButton2!!)

        titleText.typeface = FontManager.getInstance().getDinEngTypeface(activity)
        hintView.typeface = FontManager.getInstance().getDinEngTypeface(activity)
        countText.typeface = FontManager.getInstance().getDinEngTypeface(activity)

        // 自定义 header 的返回按钮
        view.findViewById<View>(R.id.iv_back)!!.setOnClickListener { if (isAdded) requireActivity().onBackPressed() }
    }

    override fun getTitle(): String {
        if (isInvalid) return ""
        val fragment = this
        // Explore sessions use the first item's title plus the suffix. Built-in types use a
        // 1-based day number, so size 2 gives "3 " in the format. Any other timestamp yields an
        // empty title.
        if (ExploreLockHelper.isExploreId(backData!!.timestamp)) {
            val firstItem = backData!!.session!!.items[0]
            return firstItem.title + " " + fragment.getString(R.string.title_suffix)
        }

        if (ExploreLockHelper.isBuiltinType(backData!!.timestamp)) {
            return fragment.getString(R.string.day_title_format, "${backData!!.size + 1} ") + " " + getString(R.string.title_suffix)
        }
        return ""
    }

    override fun getValue(): Double {
        if (isInvalid) return 0.0
        // Throws if called before setupExtra has loaded plan; a detached fragment gets 0.0
        // instead.
        return plan!!.factor
    }

    override fun getCount(): Int {
        return progress
    }

    override fun getDuration(): Long {
        return durationMs
    }

    override fun showValueLabel(label: String?) {
        if (isInvalid) return
        valueText.visibility = View.VISIBLE

        val value = getValue()
        // The displayed value comes from getValue, rounded through roundDouble, while the link
        // text is reset to plain text without underline.
        valueText.text = roundDouble(value, 1, 4).toString() + ""

        resultLink.paint.isUnderlineText = false
        resultLink.text = getString(R.string.result_link_text)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
