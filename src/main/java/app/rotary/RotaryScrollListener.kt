/*
 * Modifier node that receives rotary scroll events in a preview pass and a main pass.
 */
package app.rotary

import node.ModifierNode

interface RotaryScrollListener : ModifierNode {

    fun onRotaryScrollPreview(event: RotaryScrollEvent): Boolean

    fun onRotaryScroll(event: RotaryScrollEvent): Boolean}
