package androidx.lifecycle.process.view

import android.content.Context
import android.util.AttributeSet
import splits.splitstraining.dothesplits.splitsin30days.views.ProgressLayout as SplitsProgressLayout

/**
 * The workout-process progress layout of the exercise screen: a rounded layout with a progress bar
 * running from its left edge, drawn by the app's ProgressLayout.
 */
class ProgressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SplitsProgressLayout(context, attrs, defStyleAttr)
