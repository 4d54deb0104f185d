/*
 * Lists three plan kinds, each with an integer state and a lowercase tag.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

enum class PlanType(val state: Int, val tag: String) {
    FREE(0, "free"),
    TRIAL(1, "trial"),
    PAID(2, "paid")
}
