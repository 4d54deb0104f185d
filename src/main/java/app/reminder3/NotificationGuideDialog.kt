/*
 * A bottom sheet that asks the user to allow notifications. It picks one of four layouts from
 * useAltLayout and whether the locale is right-to-left. Grant marks the dialog granted, logs,
 * requests the permission and dismisses; Close and Later only dismiss. Because dismiss reports
 * onCancel only while granted is false, a Grant reaches the callback through onResult and any
 * other dismissal through onCancel. The source value tags both analytics events.
 */
package app.reminder3

import android.Manifest
import android.app.Activity
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.lg.view.BaseBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.autoSizeText
import extensions.dpToSpFloat
import extensions.isTablet
import ids.LayoutIds
import app.ids.ViewIds
import app.language.LocaleHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil

class NotificationGuideDialog(
    private val activity: Activity,
    private val useAltLayout: Boolean,
    private val source: Int = 3,
    private val callback: Callback? = null
) : BaseBottomSheetDialog(activity) {

    companion object

    interface Callback {
        fun onResult(granted: Boolean)
        fun onCancel()
    }

    /**
     * Set only by Grant, before it dismisses. dismiss reads it to decide whether the callback
     * hears onCancel.
     */
    private var granted = false

    /**
     * Declared before init, so the view already exists when init sets it as content.
     */
    private val rootView: View = layoutInflater.inflate(
        if (useAltLayout) {
            if (LocaleHelper.isRtlLanguage(activity)) LayoutIds.notificationGuideAltRtl
            else LayoutIds.notificationGuideAlt
        } else {
            if (LocaleHelper.isRtlLanguage(activity)) LayoutIds.notificationGuideRtl
            else LayoutIds.notificationGuide
        }, null
    )

    init {
        setContentView(rootView)
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        setupViews()

        val parent = rootView.parent as View
        BottomSheetBehavior.from(parent).also { setBehavior(it) }
    }

    override fun dismiss() {
        super.dismiss()
        if (!granted) callback?.onCancel()
    }

    private fun setupViews() {
        AppEventSender.sendEvent("notification_guide_show", source.toString())
        // The chosen layout must contain these three views; if one is missing, the non-null
        // assertion throws during construction.
        rootView.findViewById<AppCompatImageView>(ViewIds.notificationClose)!!.setOnClickListener { onCloseClick(it) }
        rootView.findViewById<AppCompatTextView>(ViewIds.notificationGrant)!!.setOnClickListener { onGrantClick(it) }
        rootView.findViewById<AppCompatTextView>(ViewIds.notificationLater)!!.setOnClickListener { onLaterClick(it) }

        // On tablets, text is auto-sized with maxima of 18 and 14 converted through dpToSpFloat.
        // Missing views are skipped by the safe calls.
        if (context.isTablet) {
            rootView.findViewById<AppCompatTextView>(ViewIds.notificationTitle)?.autoSizeText(18.dpToSpFloat().toInt())
            rootView.findViewById<AppCompatTextView>(ViewIds.notificationMessage)?.autoSizeText(14.dpToSpFloat().toInt())
            rootView.findViewById<AppCompatTextView>(ViewIds.notificationLater)?.autoSizeText(14.dpToSpFloat().toInt())
        }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun onGrantClick(view: View?) {
        granted = true
        AppEventSender.sendEvent("notification_guide_click", source.toString())
        requestNotificationPermission()
        dismiss()
    }

    private fun onLaterClick(view: View?) {
        dismiss()
    }

    private fun requestNotificationPermission() {
        // Android 13+ asks for the runtime notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The activity's permission result callback receives request code 200. onResult(false)
            // is reported at once, before the user answers.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                200
            )
            callback?.onResult(false)
        } else {
            // Below Android 13 there is no runtime notification permission, so the exact-alarm
            // request is made instead and success is reported immediately.
            ExactAlarmPermissionUtil.requestExactAlarmPermission(activity)
            callback?.onResult(true)
        }
    }
}
