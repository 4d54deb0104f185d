/*
 * Function object that builds a new LottieAnimationView each time it is invoked, used as the
 * player's lazy initializer.
 */
package androidx.appcompat.widget.lottieplayer

import android.content.Context
import com.airbnb.lottie.LottieAnimationView

/**
 * Description: 用于懒加载 LottieAnimationView
 */
internal class LottieViewFactory(private val context: Context) :
    () -> LottieAnimationView {
    override operator fun invoke(): LottieAnimationView {
        return LottieAnimationView(context)
    }
}
