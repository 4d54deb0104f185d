/*
 * Maps a Boolean onto ToggleState; this never yields Indeterminate.
 */
package ui.state

fun fromBoolean(value: Boolean): ToggleState = if (value) ToggleState.On else ToggleState.Off
