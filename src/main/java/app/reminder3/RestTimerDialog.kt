/*
 * Bottom sheet for picking the rest time in seconds, from 5 to 180 in steps of 5. The value starts
 * from AppPreferences and lives in a MutableStateFlow. The plus and minus buttons only update that
 * flow, and one collector started in init redraws the label, dims a button at either limit and
 * switches the secondary button between save and close. Saving writes the preference, posts
 * REST_TIME_UPDATED on EventBus, logs it and requests a settings sync. In landscape, guidelines
 * are moved by cutout insets and navigation bar size, and show() adds fullscreen window flags.
 */
package app.reminder3

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.backup.sync.SyncManager
import androidx.core.lg.view.BaseBottomSheetDialog
import app.datetime.AppPreferences
import app.ids.ResourceIds
import app.ids.ViewIds
import app.ui.binding.OnboardingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarInfo
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import extensions.isLandscape
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import click.setOnThrottledClick
import promo.SlideOverlay
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsUtil
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView
import items.SettingsSyncWorker
import org.greenrobot.eventbus.EventBus
import events.EventCodes

class RestTimerDialog(private val activity: Activity) : BaseBottomSheetDialog(activity) {


    private val binding = OnboardingBinding.inflate(layoutInflater, null, false)

    private val job = SupervisorJob()

    private val scope = MainScope() + job

    /**
     * Read once at construction; hasValueChanged compares against it, so the stored value at build
     * time is the baseline.
     */
    private val initialValue = AppPreferences.getRestTime(context)
    private val valueFlow = MutableStateFlow(initialValue)

    private val maxValue = 180
    private val minValue = 5
    private val step = 5

    init {
        setContentView(binding.root)

        val parent = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        setBehavior(behavior, activity.isLandscape())

        binding.headingText.text = "${initialValue}s"

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyDisplayCutout()
        }

        // Runs on MainScope, so views are touched on the main thread; collectLatest drops a
        // pending redraw when a newer value arrives. At 180 the plus button is drawn at 0.3 alpha,
        // and at 5 the minus button is.
        scope.launch {
            valueFlow.collectLatest {
                binding.headingText.text =
                    "${it}s"

                binding.primaryButton.alpha =
                    if (it >= maxValue) 0.3f else 1f

                binding.actionButton.alpha =
                    if (it <= minValue) 0.3f else 1f

                updateSaveText()
            }
        }

        binding.primaryButton.setOnThrottledClick(300) { increaseValue(it) }
        binding.actionButton.setOnThrottledClick(300) { decreaseValue(it) }
        binding.secondaryButton.setOnThrottledClick { saveAndClose(it) }

        binding.iconImage.setOnThrottledClick { dismissFromImage(it) }

        binding.separator.setOnThrottledClick { dismissFromView(it) }
    }

    private fun increaseValue(view: DJRoundTextView) {

        // The limit check comes before the update, so 175 becomes 180 and the next tap shows the
        // max tip instead of changing the value.
        if (valueFlow.value >= maxValue) {
            showToast(ResourceIds.restTimeMaxTip)
            return
        }

        valueFlow.update {
            it + step
        }
    }

    private fun decreaseValue(view: DJRoundTextView) {

        if (valueFlow.value <= minValue) {
            showToast(ResourceIds.restTimeMinTip)
            return
        }

        valueFlow.update {
            it - step
        }
    }

    private fun saveAndClose(view: DJRoundTextView) {

        // Comparing to initialValue means 30 → 35 → 30 counts as unchanged, so nothing is written,
        // posted or synced and the sheet just closes.
        if (!hasValueChanged()) {
            dismiss()
            return
        }

        val value = valueFlow.value

        // The preference is written before the event is posted and the sync is requested.
        AppPreferences.saveRestTime(context, value)

        EventBus.getDefault().post(EventCodes.REST_TIME_UPDATED)

        AnalyticsUtil.logEvent("duration_save_click", "${value}s")

        SyncManager.syncUserData(
            context,
            MySyncWorker::class.java,
            SettingsSyncWorker(),
            true
        )

        dismiss()
    }

    private fun dismissFromImage(view: ImageView) {
        dismiss()
    }

    private fun dismissFromView(view: View) {
        dismiss()
    }

    private fun hasValueChanged(): Boolean {
        return valueFlow.value != initialValue
    }

    private fun applyDisplayCutout() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            val decorView = window?.decorView ?: run {
                applyInsets()
                return
            }

            // Posting waits until the decor view is attached, since rootWindowInsets is null
            // before that.
            decorView.post {

                val cutout =
                    decorView.rootWindowInsets?.displayCutout

                if (cutout != null) {

                    // Cutout insets set the right and bottom guideline ends outright; applyInsets
                    // runs afterwards and adds the navigation bar size on top, so this order
                    // matters.
                    val guideline2 =
                        findViewById<Guideline>(ViewIds.guidelineRight)
                    guideline2?.setGuidelineEnd(
                        cutout.safeInsetRight
                    )

                    val guideline4 =
                        findViewById<Guideline>(ViewIds.guidelineBottom)
                    guideline4?.setGuidelineEnd(
                        cutout.safeInsetBottom
                    )
                }

                applyInsets()
            }

        } else {
            applyInsets()
        }
    }

    /**
     * The bar info arrives through a callback, and applyGuidelines makes the layout change when it
     * is delivered.
     */
    fun applyInsets() {

        NavigationBarHelper.getNavigationBarInfoAsync(
            activity
        ) {
            applyGuidelines(it)
        }
    }


    // Pushes the guideline on the navigation bar's side inwards by the bar's size
    private fun applyGuidelines(
        navigationBarInfo: NavigationBarInfo
    ) {

        val (position, navbarHeight) =
            navigationBarInfo

        // UNKNOWN falls back to the right guideline; any other position leaves both guidelines as
        // they are.
        val targetGuideId: Int? =
            when (position) {

                NavigationBarPosition.RIGHT ->
                    ViewIds.guidelineRight

                NavigationBarPosition.BOTTOM ->
                    ViewIds.guidelineBottom

                NavigationBarPosition.UNKNOWN ->
                    ViewIds.guidelineRight

                else ->
                    null
            }

        if (targetGuideId != null) {

            val guideline =
                findViewById<Guideline>(
                    targetGuideId
                )

            guideline?.let {

                val params =
                    it.layoutParams as?
                            ConstraintLayout.LayoutParams

                params?.let {

                    // Adds rather than sets, so an earlier cutout inset is kept: a bottom
                    // guideline at 24 with a bar size of 48 ends at 72. Each call adds again, and
                    // reassigning layoutParams makes the change take effect.
                    it.guideEnd += navbarHeight

                    guideline.layoutParams = it
                }
            }
        }
    }

    private fun applyWindowFlags() {

        if (context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) {

            window?.run {

                val params = attributes

                // FLAG_FULLSCREEN and the cutout mode are put on params and take effect when
                // params is assigned back to attributes at the end.
                params.flags =
                    params.flags or
                            WindowManager.LayoutParams.FLAG_FULLSCREEN

                addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )

                if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.P
                ) {

                    // short edges
                    params.layoutInDisplayCutoutMode = 1

                    addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                }

                this.attributes = params
            }
        }
    }

    private fun showToast(msg: Int) {

        try {
            val win = window
            // A null window makes this cast throw; the catch prints the exception and no message
            // is shown.
            val decorView = win?.decorView as ViewGroup
            SlideOverlay.showStyleB(context, decorView, context.getString(msg))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Window flags are applied after super.show(), once the dialog's window is showing.
     */
    override fun show() {
        super.show()
        applyWindowFlags()
    }

    private fun updateSaveText() {

        // Called from the collector on every new value, so the button reads save only while the
        // value differs from the stored one.
        binding.secondaryButton.text =
            if (hasValueChanged()) {
                context.getString(ResourceIds.save)
            } else {
                context.getString(ResourceIds.close)
            }
    }
}
