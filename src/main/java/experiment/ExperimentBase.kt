/*
 * Contract that each experiment flag implements: its group result and enabled state.
 */
package experiment

abstract class ExperimentBase(private val initialResult: String, val eventKey: String) {
    abstract val result: String
    abstract fun isEnabled(): Boolean
}
