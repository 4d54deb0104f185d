package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash: a
 * layout pass that finds the adapter changed under it is logged and skipped instead of thrown.
 */
class FixedLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("FixedLinearLayoutManager", "layout skipped", e)
        }
    }

    /** Predictive animations are what trip over such changes, so they are off. */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
