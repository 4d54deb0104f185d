/*
 * Returns a new LottiePlayer on each call, typed as BaseActionPlayer so that callers depend only
 * on the base type.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.appcompat.widget.lottieplayer.LottiePlayer

object LottiePlayerFactory {
    fun createPlayer(context: Context): BaseActionPlayer {
        return LottiePlayer(context)
    }
}
