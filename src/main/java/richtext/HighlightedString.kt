/*
 * Turns a styled string resource into a Compose AnnotatedString.
 */
package richtext

import android.text.Spanned
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/** The string resource with its marked-up parts (e.g. <b>) drawn in [spanStyle]. */
@Composable
fun highlightedStringResource(@StringRes id: Int, spanStyle: SpanStyle): AnnotatedString {
    // getText, unlike getString, keeps the markup spans, so the result is Spanned when the
    // resource contains tags.
    val text = LocalContext.current.resources.getText(id)
    return buildAnnotatedString {
        append(text.toString())
        if (text is Spanned) {
            // Every span of any type gets the same spanStyle over its range; without markup the
            // text comes back unstyled.
            text.getSpans(0, text.length, Any::class.java).forEach {
                addStyle(spanStyle, text.getSpanStart(it), text.getSpanEnd(it))
            }
        }
    }
}
