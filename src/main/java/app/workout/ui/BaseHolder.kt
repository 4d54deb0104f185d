package app.workout.ui

import android.content.Context
import android.view.View

/**
 * Holds a view that is already inflated (a panel or a part of a screen) and sets it up at once:
 * the constructor finds the views (initViews), wires their listeners (initListeners), then fills
 * them (bindData).
 */
abstract class BaseHolder(view: View?) {
    val itemView: View = requireNotNull(view)
    val context: Context get() = itemView.context

    init {
        initViews()
        initListeners()
        bindData()
    }

    abstract fun initViews()

    open fun initListeners() {}

    open fun bindData() {}
}
