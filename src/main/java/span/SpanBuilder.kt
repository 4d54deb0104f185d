/*
 * Builds a styled TextView text through a chained builder.
 */
package span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece: each style call applies to the piece appended last;
 * create() shows the result, with links made clickable.
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * start marks where the last appended piece begins; a style call made before any append spans
     * 0 to 0 and styles nothing.
     */
    private var start = 0

    fun append(text: CharSequence): SpanBuilder {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setUnderline(): SpanBuilder = span(UnderlineSpan())

    fun setBackgroundColor(color: Int): SpanBuilder = span(BackgroundColorSpan(color))

    fun setClickSpan(clickSpan: ClickableSpan): SpanBuilder = span(clickSpan)

    fun create() {
        textView.text = builder
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so it is
        // set only when at least one is present.
        if (builder.getSpans(0, builder.length, ClickableSpan::class.java).isNotEmpty()) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun span(what: Any): SpanBuilder {
        // Exclusive bounds keep later appends out of this span; for example append("Read ") then
        // append("terms").setUnderline() underlines only positions 5 to 10.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        fun with(textView: TextView): SpanBuilder = SpanBuilder(textView)
    }
}
