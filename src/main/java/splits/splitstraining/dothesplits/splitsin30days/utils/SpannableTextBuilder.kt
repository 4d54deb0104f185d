/*
 * Turns an HTML string into a SpannableString that keeps only some of the parsed markup: bold,
 * italic and bold-italic styles, underlines and text colors. Bold and italic runs are also tinted
 * with colors the caller passes.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.text.HtmlCompat

object SpannableTextBuilder {

    @JvmStatic
    fun buildHtmlSpannable(
        text: String,
        boldTextColor: Int = 0xFF000000.toInt(),
        italicTextColor: Int = 0xFF000000.toInt(),
        noOpMetricSpan: NoOpMetricSpan? = null
    ): SpannableString {
        val spannedSrc: Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Only the plain text is copied. Spans are rebuilt below, so any span kind not matched
        // there is dropped.
        val spannable = SpannableString(spannedSrc.toString())

        // Each span found over the whole text is rebuilt at the same start and end. For example,
        // "<b>Hi</b> there" gets a bold style and boldTextColor on characters 0 to 2.
        val spans = spannedSrc.getSpans(0, spannedSrc.length, Any::class.java)
        spans.forEach { span ->
            val start = spannedSrc.getSpanStart(span)
            val end = spannedSrc.getSpanEnd(span)
            when (span) {
                is StyleSpan -> when (span.style) {
                    // Bold and italic runs also get a color span, opaque black by default.
                    // Bold-italic keeps only its style.
                    Typeface.BOLD -> {
                        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(boldTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    Typeface.ITALIC -> {
                        spannable.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(italicTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    Typeface.BOLD_ITALIC -> {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at a run's
                        // edges from taking on its style.
                        spannable.setSpan(StyleSpan(Typeface.BOLD_ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                is UnderlineSpan -> spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                is ForegroundColorSpan -> spannable.setSpan(ForegroundColorSpan(span.foregroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }


}
