/*
 * Shared constraint block that places an element 25 dp below the parent's top, centered
 * horizontally between the parent's edges.
 */
package renvitix.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

object StreakDayConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope){
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope){
        scope.top.linkTo(scope.parent.top, 25.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // Wrap-content width keeps the element at its own size instead of stretching between its
        // start and end links.
        scope.width = Dimension.wrapContent
    }
}
