/*
 * Sends first-time group analytics events for the current progress tag, then reports any pending
 * purchase and records workout time through the home activity. The tag works as a one-shot
 * trigger: it is cleared after the events are sent, so later runs skip the group events but still
 * do the purchase and workout-time steps.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import com.cylalor.thirtydaylib.utils.TdTools
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.EventType
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import app.state.ProgressState

internal class SendAnalysisEventCoroutine(private val activity: HomeActivity) {
    suspend fun run() {
        if (!ProgressState.getCurrentTag().isBlank()) {
            AppEventSender.sendFirstEvent(
                "group",
                ProgressState.getCurrentTag(),
                "home_group"
            )
            // The level position is shifted by one, so position 0 is sent as long&1.
            if (ProgressState.getCurrentTag() == "long") {
                AppEventSender.sendFirstEvent(
                    "home_show_first",
                    "long&" + (TdTools.getLevelPos(activity) + 1),
                    "home_show_first"
                )
            }
            val eventType = EventType.FIRST_EVENT
            AppEventSender.sendTestGroupEvent(activity.getAdHelperFor(), "group", eventType = eventType)
            AppEventSender.sendTestGroupEvent(activity.getBillingHelperFor(), "group", eventType = eventType)
            // Clearing the tag keeps the group events from being sent again on the next run.
            ProgressState.setCurrentTag("")
        }
        PurchaseHelper.reportPendingPurchase(activity)
        activity.recordWorkoutTimeFor()
    }
}
