/*
 * Formats display text: it title-cases words, wraps regex matches in HTML font tags, and turns a
 * tagged leading segment into coloured, bold, underlined or clickable spans. highlightMatches
 * returns markup text, while applySpans builds a SpannableString directly. Both return their input
 * unchanged when they have nothing to do.
 */
package extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.annotation.ColorInt
import app.language.LanguageManager
import java.util.regex.Pattern

fun String.capitalizeWords(): String {
    // Splits on single spaces only, so runs of spaces produce empty words that pass through
    // unchanged.
    return this.split(" ").joinToString(" ") { it.capitalizeWord() }
}

private fun String.capitalizeWord(): String {
    // "as" and "with" stay lower case; otherwise only the first char is title-cased in the current
    // app locale, and the rest is kept as is.
    return if (this != "as" && this != "with" && this.isNotEmpty()) {
        val c = this[0]
        (if (c.isLowerCase()) c.titlecase(LanguageManager.currentLocale) else c.toString()) + substring(1)
    } else this
}

fun String.highlightMatches(pattern: Pattern?, @ColorInt color: Int): String {
    // A null pattern leaves the text unmarked.
    if (pattern == null) return this
    val stringBuilder = StringBuilder()
    val matcher = pattern.matcher(this)
    var lastIndex = 0
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        stringBuilder.append(substring(lastIndex, start))
        // The colour is written as a signed decimal int, not hex; opaque red gives -65536.
        stringBuilder.append("<font color='$color'>")
        stringBuilder.append(substring(start, end))
        stringBuilder.append("</font>")
        lastIndex = end
    }
    // Appends the text after the last match; with no match, this is the whole string.
    stringBuilder.append(substring(lastIndex))
    return stringBuilder.toString()
}

fun CharSequence.applySpans(
    @ColorInt color: Int,
    startTag: String = "<b>",
    endTag: String = "</b>",
    bold: Boolean = false,
    underline: Boolean = false,
    onClick: ((View) -> Unit)? = null
): CharSequence {
    val s = toString()
    // Only text that starts with startTag is styled; anything else is returned as the original
    // receiver, with any existing spans.
    if (!s.startsWith(startTag)) return this

    try {
        // This index is always 0, because the check above requires the text to start with
        // startTag.
        val startSpanIndex = s.indexOf(startTag)
        val endSpanIndex = s.indexOf(endTag)
        val cleanedText = s.replace(startTag, "").replace(endTag, "")
        // Removing startTag shifts the end position left by its length: in "<b>Hi</b> there" the
        // end tag is at 5, so the span covers 0..2, which is "Hi". Only the first pair is styled,
        // but every occurrence of each tag is removed. A missing endTag gives a negative end,
        // setSpan throws, and the receiver is returned.
        val modifiedEndIndex = endSpanIndex - startTag.length

        val spannableString = SpannableString(cleanedText)

        spannableString.setSpan(
            ForegroundColorSpan(color),
            startSpanIndex,
            modifiedEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (bold) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startSpanIndex,
                modifiedEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (onClick != null) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    // Clicks reach the callback only if the TextView uses a movement method such
                    // as LinkMovementMethod.
                    override fun onClick(widget: View) { onClick?.invoke(widget) }
                    // Replaces the default link colour and underline with the requested colour and
                    // underline flag.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = color
                        ds.isUnderlineText = underline
                    }
                },
                startSpanIndex,
                modifiedEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else if (underline) {
            // A separate UnderlineSpan is added only when there is no click handler, because the
            // clickable span draws its own underline.
            spannableString.setSpan(
                UnderlineSpan(),
                startSpanIndex,
                modifiedEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    } catch (t: Throwable) { t.printStackTrace() }
    return this
}
