/*
 * Modifier element whose onFocusStateChanged receives a FocusState value.
 */
package app.focus

import Qe.ExposedAnnotation
import androidx.compose.ui.Modifier

@ExposedAnnotation
interface FocusEventNode : Modifier.Element {
    fun onFocusStateChanged(focusState: FocusState)
}
