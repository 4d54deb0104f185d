package app.stepcounter

object StepUtils {
    /**
     * Action name of a tap on the step counter (notification or widget); ActionUtil turns it into
     * the app-scoped intent action that opens the step page.
     */
    const val ACTION_CLICK_STEP = "action_click_step"
}
