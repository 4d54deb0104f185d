/*
 * Supplies a ConstraintLayout constraint block for one connector, centering it horizontally on the
 * anchor chosen by index and vertically on the given reference.
 */
package renvitix.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class StreakConnectorConstraints(
        private val anchors: List<ConstraintLayoutBaseScope.VerticalAnchor>,
        private val index: Int,
        private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope){
        constrainConnector(scope)
    }

    private fun constrainConnector(scope: ConstrainScope){
        // Linking start and end to the same anchor centers the connector on that line; an index
        // outside anchors throws.
        scope.start.linkTo(anchors[index])
        scope.end.linkTo(anchors[index])
        scope.top.linkTo(reference.top)
        scope.bottom.linkTo(reference.bottom)
    }
}
