package app.workout.audit

/** Categories of missing workout action data */
enum class MissingItem(val label: String) {
    ATTRS("attrs"),
    TEXT("text"),
    /**
     * The label "lottie" names the checked asset folder, not the enum constant.
     */
    FRAMES("lottie"),
}
