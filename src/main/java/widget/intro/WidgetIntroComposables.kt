/*
 * Exposes three composable lambdas that wrap StandardPreview, MiniPreview and IntroScreen; the
 * last one leaves all three action callbacks empty.
 */
package widget.intro

import androidx.compose.runtime.Composable

@Suppress("unused")
object WidgetIntroComposables {

    val introSection: @Composable () -> Unit = {
        StandardPreview()
    }

    val introFooter: @Composable () -> Unit = {
        MiniPreview()
    }

    val introScreen: @Composable () -> Unit = {
        IntroScreen(
            onFirstAction = {},
            onSecondAction = {},
            onThirdAction = {}
        )
    }
}
