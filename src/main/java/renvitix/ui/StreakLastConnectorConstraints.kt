/*
 * Constrains a connector to be centered horizontally on the anchor chosen by index, as the regular
 * connector block does, except that index 2 is placed vertically against the parent.
 */
package renvitix.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class StreakLastConnectorConstraints(
        private val anchors: List<ConstraintLayoutBaseScope.VerticalAnchor>,
        private val index: Int,
        private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope){
        constrainLastConnector(scope)
    }

    private fun constrainLastConnector(scope: ConstrainScope){
        // Start and end both link to the same anchor, which centers the connector on it; an
        // out-of-range index throws.
        scope.start.linkTo(anchors[index])
        scope.end.linkTo(anchors[index])
        // The connector at index 2 is centered vertically in the parent instead of following the reference
        if (index == 2) {
            scope.centerVerticallyTo(scope.parent)
        } else{
            // For any index other than 2, the connector spans the reference's top to bottom, so it
            // lines up vertically with that reference.
            scope.top.linkTo(reference.top)
            scope.bottom.linkTo(reference.bottom)
        }
    }
}
