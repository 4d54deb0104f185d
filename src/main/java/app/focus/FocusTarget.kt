package app.focus

import Y0.DelegatableNode

/**
 * Being a delegatable node lets findFocusState walk its delegates and children.
 */
interface FocusTarget : DelegatableNode {
    fun onFocusStateChanged(focusState: FocusState)
}
