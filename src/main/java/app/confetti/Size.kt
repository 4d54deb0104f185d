/*
 * Holds an integer size plus a mass that defaults to 5.
 */
package app.confetti

data class Size(
    val size: Int,
    val mass: Float = 5f,
)
