/*
 * Shows a bottom-sheet dialog that offers an app upgrade and reports back through two callbacks.
 * Callers use showIfAllowed: it checks canShow, and if the check fails it runs the fallback
 * callback and may send an install notice instead of showing anything. If the check passes, it
 * sets the shared showing flag, raises the stored show count and shows the dialog. Then onCreate
 * inflates the layout and setContentView wires the buttons. Every dismissal passes
 * permissionGranted to the result callback, and that flag is true only when the upgrade button
 * started an upgrade.
 */
package app.upgrade

import app.util.NetworkUtils
import app.ids.ColorIds
import app.ids.DimenRes
import app.ids.ResourceIds
import app.ids.ViewIds
import app.ui.binding.DialogAppUpgradeBinding
import app.util.AppContextHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.lg.view.BaseBottomSheetDialog
import click.setOnThrottledClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.AppConfig
import logging.Logger
import promo.SlideOverlay
import androidx.core.text.HtmlCompat

// 弹窗结果回调（注意，这个结果未必是用户否决更新）
class UpgradeDialog(
    private val activity: AppCompatActivity,
    private val resultCallback: ((Boolean) -> Unit)?,
    private val fallbackCallback: (() -> Unit)?,
) : BaseBottomSheetDialog(activity) {

    // 权限否决更新等，算作是不升级
    private var permissionGranted = false
    private lateinit var binding: DialogAppUpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAppUpgradeBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // On tablets the container gets a fixed width. getDimension returns pixels as a Float, and
        // toInt truncates the fraction.
        if (com.cylalor.thirtydaylib.utils.DeviceUtils.isTablet(context)) {
            binding.container?.let {
                val lp = it.layoutParams as ConstraintLayout.LayoutParams
                lp.width = context.resources.getDimension(DimenRes.dialog_width_large).toInt()
                it.layoutParams = lp
            }
        }

        // BottomSheetBehavior.from throws if this parent's layout params do not carry a
        // BottomSheetBehavior, so the layout must be attached inside the bottom-sheet container
        // before this runs.
        val parent = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        setBehavior(behavior)

        // 拦截背后的点击事件
        findViewById<View>(ViewIds.touch_blocker)?.setOnClickListener { }

        // In forced mode, back presses and outside taps cannot dismiss the sheet, so only the two
        // buttons close it.
        if (UpgradeConfig.isForceUpgrade()) {
            setCancelable(false)
        }

        val process = StringResources.getUpgradePercent()
        // The mask drops the alpha byte so the HTML font tag gets plain RGB. For example,
        // 0xFF3366CC masked gives 0x3366CC, which formats as "#3366CC".
        val highlight = String.format("#%06X", 0xFFFFFF and context.getColor(ColorIds.highlight_color))
        val content = context.getString(
            ResourceIds.upgrade_dialog_content,
            "<b><font color='$highlight'>${process}%</font></b>"
        )

        // Legacy mode parses the bold and font tags built above, so the percentage shows in the
        // highlight colour.
        binding.contentText.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.hintText.text = context.getString(ResourceIds.upgrade_dialog_tip) + "\uD83D\uDC47"

        binding.closeButton.setOnThrottledClick {
            dismiss()
        }

        // Both branches end in dismiss, so the result callback fires either way. It receives true
        // only when the network is available, and false when the overlay message is shown instead.
        binding.upgradeButton.setOnThrottledClick {
            val canInstall = NetworkUtils.isNetworkAvailable(AppContextHolder.appContext)
            if (canInstall) {
                permissionGranted = true
                AppUpgradeHelper.startUpgrade(context)
            } else {
                SlideOverlay.showStyleA(
                    context,
                    activity.window.decorView as ViewGroup,
                    context.getString(ResourceIds.upgrade_unavailable),
                )
            }
            dismiss()
        }

        // Dismissal through the close button, a cancel, or the no-network branch all deliver false
        // here.
        setOnDismissListener {
            resultCallback?.invoke(permissionGranted)
        }
    }

    /**
     * Runs only on the path where the dialog is not shown, and sends the notice only when an
     * install is ready.
     */
    private fun notifyInstall() {
        if (AppUpgradeHelper.isReadyToInstall()) {
            AnalyticsUtil.notifyReadyToInstall(AppContextHolder.appContext)
        }
    }

    /**
     * 直接尝试显示，内部判断是否弹窗
     */
    fun showIfAllowed() {
        if (!AppConfig.isRelease()) {
            Logger
                .withTag("UpgradeManger-Dialog")
                .debug(
                    "canShowAppUpgradeDialog: remoteState = %s, newVersionAvailable = %s, upgradeDialogShowedCount = %d, isUpdating = %s",
                    UpgradeConfig.isEnabled(),
                    AppUpgradeHelper.hasPendingUpdate(),
                    StringResources.getUpgradeDialogShowedCount(),
                    AppUpgradeHelper.isUpgradeStatusActive()
                )
        }

        // When the dialog is skipped, the fallback runs before the install notice.
        if (!canShow()) {
            Logger.withTag("UpgradeManger-Dialog").debug("show: can not show app upgrade dialog.")
            fallbackCallback?.invoke()
            notifyInstall()

            return
        }
        Logger.withTag("UpgradeManger-Dialog").debug("show app upgrade dialog.")
        // The flag is set before show, so a canShow call made meanwhile returns false. The flag
        // stays set until setDialogShowing(false) is called.
        showing = true
        // canShow needs a count below 2, so counts of 0 and 1 allow a show, and once the count
        // reaches 2 every later check fails.
        StringResources.increaseUpgradeDialogShowedCount()
        show()
    }

    companion object {
        /**
         * Lives in the companion, so every dialog instance shares one flag.
         */
        private var showing = false

        fun isDialogShowing(): Boolean = showing
        fun setDialogShowing(value: Boolean) {
            showing = value
        }

        fun canShow(): Boolean {
            val notificationManagerCompat = NotificationManagerCompat.from(AppContextHolder.appContext)
            val canPostNotification = notificationManagerCompat.areNotificationsEnabled()

            val enable = UpgradeConfig.isEnabled()
                    && StringResources.getUpgradeDialogShowedCount() < 2

            val canUpdate = AppUpgradeHelper.canUpdate()
            val isUpdating = AppUpgradeHelper.isUpgradeStatusActive()
            val canInstall = AppUpgradeHelper.isReadyToInstall()

            // && binds tighter than ||, so this reads enable && ((canUpdate && !isUpdating) ||
            // (canInstall && !canPostNotification)) && !showing. For example, with no update
            // available, an install ready and notifications blocked, the result is still true.
            val lastResult = enable && (canUpdate && !isUpdating || (canInstall && !canPostNotification)) && !isDialogShowing()

            if (!AppConfig.isRelease()) {
                Logger
                    .withTag("UpgradeManger-Dialog")
                    .debug(
                        "canShowAppUpgradeDialog: [lastResult = %s]: canPostNotification = %s, enable = %s, canUpdate = %s, isUpdating = %s, canInstall = %s, hasShowedThisTime = %s",
                        lastResult,
                        canPostNotification,
                        enable,
                        canUpdate,
                        isUpdating,
                        canInstall,
                        isDialogShowing(),
                    )
            }

            return lastResult
        }
    }
}
