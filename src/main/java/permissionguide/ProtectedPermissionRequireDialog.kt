/*
 * Bottom-sheet dialog that shows one row per guide step found in the shared GuideStatusMap and
 * walks the user through them. A row click marks that item pending with the auto flag and
 * republishes the map. The observer in processUiStatus consumes the flag and opens the matching
 * system guide through PermissionGuideManager. When the user returns, onResume marks the pending
 * step granted or skipped and posts the map again. That refreshes the rows, and once every item is
 * granted the dialog closes after a short delay and resets the shared holder.
 */
package permissionguide

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ids.ColorIds
import app.ids.ResourceIds
import app.mvi.BottomSheetFragment
import app.ui.binding.ExerciseCardBinding2
import click.setOnThrottledClick
import extensions.applySpans
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.utils.PowerUtils

class ProtectedPermissionRequireDialog : BottomSheetFragment() {
    /**
     * When true, every row and the divider stay visible even for steps missing from the map.
     */
    private var forceShow: Boolean = false
    private var binding: ExerciseCardBinding2? = null
    /**
     * The same object as the holder's value, so changes here are shared with
     * PermissionGuideManager.
     */
    private var guideState: GuideStatusMap? = null

    /**
     * Pause before the automatic dismissal that follows once every item is granted.
     */
    private var delayMillis: Long = 500

    private val requireBinding: ExerciseCardBinding2
        get() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExerciseCardBinding2.inflate(inflater, container, false)
        return requireBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view; requireBinding throws if it is used after this.
        binding = null
    }

    fun setForceShow(isForceShow: Boolean) {
        forceShow = isForceShow
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the dialog, including after the user comes back from a system
        // settings or guide screen.
        refreshPermissionState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val guideStateLiveData: GuideStateHolder = GuideStateHolder.getInstance()
        guideState = guideStateLiveData.getValue()

        // With no steps to show, for example after the holder was cleared and rebuilt empty, the
        // dialog closes at once.
        if (guideState == null || guideState!!.size() == 0) {
            dismiss()
            return
        }

        updateViews()

        bindClicks()

        // The observer is tied to the view lifecycle; the !! relies on the holder never holding
        // null.
        guideStateLiveData.observe(
            getViewLifecycleOwner()
        ) { statusMap: GuideStatusMap? -> processUiStatus(statusMap!!) }
    }

    fun show(manager: FragmentManager) {
        show(manager, "ProtectedPermissionRequireDialog")
    }

    private fun handleItemClick(item: GuideStatusMap.GuideItem) {
        val hostActivity = activity ?: return

        val key = item.key
        // keyProtect opens the protect guide through stopGuide and keyAuto the auto-start guide
        // through startGuide; any other key does nothing.
        if (key == "keyProtect") {
            PermissionGuideManager.getInstance().stopGuide(hostActivity)
        } else if (key == "keyAuto") {
            PermissionGuideManager.getInstance().startGuide(hostActivity)
        }
    }

    private fun refreshPermissionState() {
        if (!isAdded()) return

        val context = getContext() ?: return

        // When nothing is pending this falls back to the protect item, so a battery setting
        // changed outside the dialog is still picked up.
        var pending = guideState!!.pendingItem
        if (pending == null) {
            val protectItem: GuideStatusMap.GuideItem? = guideState!!.find("keyProtect")
            if (protectItem != null && protectItem.needsSettings) {
                pending = protectItem
            }
        }

        if (pending == null || pending.granted) return

        if (pending.needsSettings) {
            // Granted when battery optimization is ignored. Otherwise the item is marked skipped
            // only if the user started it from this dialog, not in the fallback case. The pending
            // slot is cleared either way.
            if (PowerUtils.isBatteryOptimizationIgnored(context.getApplicationContext())) {
                pending.granted = true
            } else if (guideState!!.pendingItem != null) {
                pending.skipped = true
            }
            guideState!!.setPending(null, GuideStatusMap.protectFlag)
        } else {
            val isOpened = PermissionGuideManager.getInstance().observeGuideOpened().getValue()
            val guideResult = PermissionGuideManager.getInstance().observeGuideTargetOpened().getValue()
            // The guide was opened but has not reported a target yet, so the step waits for a
            // later resume instead of being marked done.
            if (isOpened == true && guideResult == null) return

            // No further check is made here; reaching this point counts the auto-start step as
            // granted.
            pending.granted = true
            guideState!!.setPending(null, GuideStatusMap.protectFlag)
        }

        // postValue reaches processUiStatus later on the main thread, which redraws the rows and
        // may finish the guide.
        GuideStateHolder.getInstance().postValue(guideState!!)
    }

    private fun enableAutoStart() {
        val statusMap: GuideStatusMap? = guideState
        val item: GuideStatusMap.GuideItem? = statusMap!!.find("keyAuto")
        // Both row handlers set the auto flag, because that is the bit processUiStatus consumes to
        // open the guide for the pending item; setValue calls the observer straight away.
        statusMap.setPending(item, GuideStatusMap.autoFlag)
        GuideStateHolder.getInstance().setValue(statusMap)
    }

    private fun enableProtect() {
        val statusMap: GuideStatusMap? = guideState
        val item: GuideStatusMap.GuideItem? = statusMap!!.find("keyProtect")
        statusMap.setPending(item, GuideStatusMap.autoFlag)
        GuideStateHolder.getInstance().setValue(statusMap)
    }

    private fun finishGuide() {
        // Clearing the holder makes the next showGuide start from an empty map.
        dismiss()
        GuideStateHolder.clear()
    }

    private fun processUiStatus(statusMap: GuideStatusMap) {
        if (!isAdded()) return

        guideState = statusMap
        updateViews()

        val pending = statusMap.pendingItem
        // Consuming the bit means the post from refreshPermissionState, which sets only the
        // protect flag, does not reopen the guide.
        if (pending != null && statusMap.consumeFlag(GuideStatusMap.autoFlag, true)) {
            handleItemClick(pending)
        }

        // The finished latch lets only one delayed dismissal be scheduled, even if the map is
        // published again during the delay.
        if (pending == null && statusMap.allGranted() && !statusMap.finished) {
            statusMap.finished = true
            // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
            // destroyed before the delay ends.
            lifecycleScope.launch {
                delay(delayMillis)
                finishGuide()
            }
        }
    }

    private fun bindClicks() {
        val viewBinding = requireBinding
        viewBinding.contentLayout.setOnThrottledClick { enableProtect() }
        viewBinding.footerLayout.setOnThrottledClick { enableAutoStart() }
        viewBinding.highlightText.setOnThrottledClick {
            val protectItem: GuideStatusMap.GuideItem? = guideState?.find("keyProtect")
            val autoItem: GuideStatusMap.GuideItem? = guideState?.find("keyAuto")

            // The main button works through ungranted steps in order, protect before auto-start,
            // and closes the guide once none is left.
            if (protectItem != null && !protectItem.granted) {
                enableProtect()
            } else if (autoItem != null && !autoItem.granted) {
                enableAutoStart()
            } else if (guideState?.finished == true) {
                finishGuide()
            } else {
                finishGuide()
            }
        }
    }

    private fun updateViews() {
        if (!isAdded()) return

        val viewBinding = requireBinding

        viewBinding.startText.text = requireContext().getString(ResourceIds.permissionGuideText)
            .applySpans(ContextCompat.getColor(requireContext(), ColorIds.highlightColor))

        val hasProtect = guideState?.find("keyProtect") != null
        val hasAuto = guideState?.find("keyAuto") != null

        // The divider shows only when both rows are present, or when forced.
        viewBinding.divider.setVisibility(if ((hasProtect && hasAuto) || forceShow) View.VISIBLE else View.GONE)
        viewBinding.contentLayout.setVisibility(if (hasProtect || forceShow) View.VISIBLE else View.GONE)
        viewBinding.footerLayout.setVisibility(if (hasAuto || forceShow) View.VISIBLE else View.GONE)
    }
}
