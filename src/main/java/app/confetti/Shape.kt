/*
 * Enum with two shape kinds, RECT and CIRCLE, and no behaviour.
 */
package app.confetti

enum class Shape {
    RECT,
    CIRCLE,
}
