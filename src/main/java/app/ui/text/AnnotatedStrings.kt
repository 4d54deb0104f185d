/*
 * Turns string resources or plain strings that carry simple HTML markup into Compose
 * AnnotatedStrings. Resource text is formatted first, and the result is split on newlines. The
 * private helper parses each line on its own and uses remember to cache both the parsed markup and
 * the built result for that input. The lines are then joined again with newline characters.
 */
package app.ui.text

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import app.ui.typography.FontFamilies

/**
 * Resolves the resource with its format arguments and passes the result to the text overload.
 * Markup in the resource and markup in the arguments is then parsed the same way, and style is
 * applied only to bold ranges.
 */
@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    vararg formatArgs: Any,
    style: SpanStyle = SpanStyle(
        fontFamily = FontFamilies.getRegular(),
    )
): AnnotatedString {
    val str = stringResource(id, *formatArgs)

    return annotatedStringResource(text = str, style = style)
}

@Composable
fun annotatedStringResource(
    text: String,
    style: SpanStyle = SpanStyle(
        fontFamily = FontFamilies.getRegular()
    )
): AnnotatedString {
    // HTML parsing treats a raw newline as whitespace, so each line is parsed on its own and the
    // breaks are put back by hand. For example, "a\nb" splits into ["a", "b"] and is rebuilt as
    // "a", "\n", "b".
    return if (text.contains("\n")) {
        val multiStr = text.split("\n")

        AnnotatedString.Builder().apply {
            for (i in multiStr.indices) {
                append(annotatedStringInternal(str = multiStr[i], style = style))

                // A newline goes only between parts, so a trailing newline in "a\n" survives: the
                // break is appended and the empty last part after it adds nothing.
                if (i < multiStr.size - 1) {
                    append("\n")
                }
            }
        }.toAnnotatedString()
    } else {
        annotatedStringInternal(str = text, style = style)
    }
}

// Parses the HTML markup and maps bold, italic, underline and color spans to span styles.
@Composable
private fun annotatedStringInternal(
    str: String,
    style: SpanStyle = SpanStyle(
        fontFamily = FontFamilies.getRegular()
    )
): AnnotatedString {
    // Keyed on the raw line, so recomposing with the same text skips parsing.
    val spanned = remember(str) {
        HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    return remember(spanned) {
        val annotatedString = AnnotatedString.Builder()

        // The plain text goes in first, so the span offsets from the Spanned index straight into
        // the builder's text.
        annotatedString.append(spanned.toString())

        // Span types other than the three below are dropped, and so are style spans other than
        // bold, italic and bold italic, which leaves their text unstyled.
        spanned.getSpans(0, spanned.length, Any::class.java).forEach {
            val spanStart = spanned.getSpanStart(it)
            val spanEnd = spanned.getSpanEnd(it)

            when (it) {
                is StyleSpan -> {
                    when (it.style) {
                        // Bold ranges get the caller's style rather than a fixed weight; with the
                        // default argument that style sets only the regular font family.
                        Typeface.BOLD -> {
                            annotatedString.addStyle(
                                style,
                                spanStart,
                                spanEnd
                            )
                        }

                        Typeface.ITALIC -> {
                            annotatedString.addStyle(
                                SpanStyle(
                                    fontStyle = FontStyle.Italic,
                                ),
                                spanStart,
                                spanEnd
                            )
                        }

                        Typeface.BOLD_ITALIC -> {
                            annotatedString.addStyle(
                                SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    fontStyle = FontStyle.Italic,
                                ),
                                spanStart,
                                spanEnd
                            )
                        }
                    }
                }

                is UnderlineSpan -> {
                    annotatedString.addStyle(
                        SpanStyle(
                            textDecoration = TextDecoration.Underline,
                        ),
                        spanStart,
                        spanEnd
                    )
                }

                is ForegroundColorSpan -> {
                    // The ARGB int from the span is wrapped directly as a Compose color.
                    annotatedString.addStyle(
                        SpanStyle(
                            color = Color(it.foregroundColor),
                        ),
                        spanStart,
                        spanEnd
                    )
                }
            }
        }

        annotatedString.toAnnotatedString()
    }
}
