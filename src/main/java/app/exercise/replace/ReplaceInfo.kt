/*
 * Immutable record of one action's extras as parsed by ActionExtrasCache, which supplies the
 * defaults for missing keys.
 */
package app.exercise.replace

data class ReplaceInfo(
    val id: Int,
    val diff: Int,
    val hot: Boolean,
    val warmup: Boolean,
    val stretch: Boolean,
    val timeFactory: Double,
    val applicableDiff: List<String>,

    val applicableWarmup: Boolean,
    val applicableStretch: Boolean,
    val applicableTraining: Boolean,
)
