/*
 * Exposes a single method that takes no arguments and does nothing.
 */
package app.action2

object NoOpHolder {
    fun doNothing() {
    }
}
