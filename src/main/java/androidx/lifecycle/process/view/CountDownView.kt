package androidx.lifecycle.process.view

import android.content.Context
import android.util.AttributeSet
import splits.splitstraining.dothesplits.splitsin30days.views.SplitsCountDownView

/**
 * The workout-process countdown ring of the exercise screen: the ring, its timer text and the
 * count callbacks are the app's SplitsCountDownView.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SplitsCountDownView(context, attrs)
