/*
 * Three-state value for a toggle: on, off, or indeterminate.
 */
package ui.state

enum class ToggleState {
    On,
    Off,
    Indeterminate
}
