package autosize

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A Composable function that automatically adjusts the font size of text
 * to fit within its container's bounds.
 *
 * Basic usage for simple cases:
 * AutoSizeText(text = "This is some text that may wrap...")
 *
 * @param text The text to be displayed.
 * @param modifier Modifier to be applied to the layout.
 * @param style The base [TextStyle] to apply. If the style contains a fontSize,
 * that will be used as the starting size. Otherwise, it defaults to 16.sp.
 * @param constraint An [AutoSizeConstraint] object bundling the core constraints.
 * If omitted, a default constraint will be created.
 * @param onTextLayout Callback that is executed when the text is laid out.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    style: TextStyle = LocalTextStyle.current,
    constraint: AutoSizeConstraint2 = AutoSizeConstraint2(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    val doc = AnnotatedString(text)
    AutoSizeTextLayout(
        text = doc,
        modifier = modifier,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        style = style,
        constraint = constraint,
        onTextLayout = onTextLayout
    )
}

/**
 * An AutoSizeText for an [AnnotatedString]. The font sizes of its spans are scaled
 * along with the base size, and [inlineContent] is passed on to the displayed text.
 */
@Composable
fun AutoSizeTextLayout(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    style: TextStyle = LocalTextStyle.current,
    constraint: AutoSizeConstraint2 = AutoSizeConstraint2(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Calculate base size, falling back to 16.sp when the style has none.
    val baseFontSize =
        if (style.fontSize != TextUnit.Unspecified) {
            style.fontSize
        } else {
            16.sp
        }

    // Span ratios are recomputed only when the text or the base size changes, not on every layout
    // pass.
    val spanRatiosCache = remember(text, baseFontSize) { measureSpanRatios(text, baseFontSize) }

    val textMeasurer = rememberTextMeasurer()

    SubcomposeLayout(modifier) { constraintsWrapper ->
        var currentText = text
        var currentFontSize = baseFontSize
        // If the base size is already below minFontSize the loop never runs, so the original text
        // is shown at the base size.
        var finalStyle = style.copy(fontSize = baseFontSize)
        var iterations = 0
        // Caps the loop at 50 measurements per layout pass, whatever step size the constraint
        // uses.
        val maxIterations = 50

        while (currentFontSize >= constraint.min && iterations < maxIterations) {
            iterations++
            val scaledText = applySpanScale(text, currentFontSize, spanRatiosCache)
            // Line height shrinks in proportion to the font size.
            val adjustedLineHeight = if (style.lineHeight != TextUnit.Unspecified) {
                // Line height keeps its proportion to the font: 24sp at base 16sp becomes 18sp at
                // 12sp, a scale of 0.75.
                val scale = currentFontSize.value / baseFontSize.value
                TextUnit(style.lineHeight.value * scale, style.lineHeight.type)
            } else {
                TextUnit.Unspecified
            }
            val candidateStyle =
                style.copy(fontSize = currentFontSize, lineHeight = adjustedLineHeight)
            val doesTextFit =
                if (maxLines != 1 && softWrap) {
                    // Height and line count are unbounded here, so lineCount reflects the whole
                    // text and can be checked against maxLines.
                    val measurement = textMeasurer.measure(
                        text = scaledText,
                        style = candidateStyle,
                        overflow = overflow,
                        softWrap = true,
                        maxLines = Int.MAX_VALUE,
                        constraints = Constraints(
                            maxWidth = constraintsWrapper.maxWidth,
                            maxHeight = Int.MAX_VALUE
                        )
                    )
                    val widthFits = measurement.size.width <= constraintsWrapper.maxWidth
                    // With a finite maxLines, the line count must fit as well as any bounded
                    // height. Otherwise only a bounded height is checked.
                    val heightFits = if (maxLines != Int.MAX_VALUE) {
                        if (constraintsWrapper.maxHeight != Int.MAX_VALUE) {
                            measurement.size.height <= constraintsWrapper.maxHeight &&
                                    measurement.lineCount <= maxLines
                        } else {
                            measurement.lineCount <= maxLines
                        }
                    } else {
                        constraintsWrapper.maxHeight == Int.MAX_VALUE ||
                                measurement.size.height <= constraintsWrapper.maxHeight
                    }
                    widthFits && heightFits
                } else {
                    // Single-line text is measured without constraints, so its width is the full
                    // unwrapped width.
                    val measurement = textMeasurer.measure(
                        text = scaledText,
                        style = candidateStyle,
                        overflow = overflow,
                        softWrap = false,
                        maxLines = 1
                    )
                    val widthFits = measurement.size.width <= constraintsWrapper.maxWidth
                    val heightFits = constraintsWrapper.maxHeight == Int.MAX_VALUE ||
                            measurement.size.height <= constraintsWrapper.maxHeight
                    widthFits && heightFits
                }
            val longestWordFits =
                if (constraint.fitMaxWord && !isAutoSizeSupported) {
                    // Measures the plain string with the candidate style, so span font sizes do
                    // not affect this check.
                    wordFits(text.text, candidateStyle, textMeasurer, constraintsWrapper.maxWidth)
                } else {
                    true
                }
            if (doesTextFit && longestWordFits) {
                currentText = scaledText
                finalStyle = candidateStyle
                break
            }
            currentText = scaledText
            finalStyle = candidateStyle
            currentFontSize = shrinkSize(currentFontSize, constraint.reduceMode)
            // Once a step reaches or passes the minimum, that minimum is used without being
            // measured. For example, base 16, step 2 and min 12 try 16 and 14, then settle on 12
            // even if it overflows.
            if (currentFontSize <= constraint.min) {
                // Reached the minimum size: use it without measuring again.
                currentText = applySpanScale(text, constraint.min, spanRatiosCache)
                val minLineHeight = if (style.lineHeight != TextUnit.Unspecified) {
                    val scale = constraint.min.value / baseFontSize.value
                    TextUnit(style.lineHeight.value * scale, style.lineHeight.type)
                } else {
                    TextUnit.Unspecified
                }
                finalStyle = style.copy(fontSize = constraint.min, lineHeight = minLineHeight)
                break
            }
        }

        // The text is measured once against the incoming constraints, at the size the loop chose.
        val placeable =
            subcompose("final") {
                Text(
                    text = currentText,
                    overflow = overflow,
                    softWrap = if (maxLines == 1) false else softWrap,
                    maxLines = maxLines,
                    minLines = minLines,
                    inlineContent = inlineContent,
                    onTextLayout = onTextLayout,
                    style = finalStyle
                )
            }.first()
                .measure(constraintsWrapper)
        layout(
            placeable.width,
            placeable.height
        ) { placeable.placeRelative(0, 0) }
    }
}

/**
 * Font size of each span that has one, relative to the base size, keyed by span index.
 */
private fun measureSpanRatios(text: AnnotatedString, baseSize: TextUnit): Map<Int, Float> {
    val result = mutableMapOf<Int, Float>()

    // An unspecified base gives no ratios, so applySpanScale returns the text unchanged.
    if (baseSize == TextUnit.Unspecified)
        return result

    text.spanStyles.forEachIndexed { index, range ->
        val spanStyle = range.item
        if (spanStyle.fontSize != TextUnit.Unspecified) {
            // A 24sp span on a 16sp base stores 1.5, so at a base of 12sp it is drawn at 18sp.
            result[index] = spanStyle.fontSize.value / baseSize.value
        }
    }
    return result
}

private fun applySpanScale(
    originalText: AnnotatedString,
    newBaseSize: TextUnit,
    spanRatios: Map<Int, Float>
): AnnotatedString {
    // Without sized spans the original text is reused rather than rebuilt.
    if (spanRatios.isEmpty())
        return originalText

    val builder = AnnotatedString.Builder()
    builder.append(originalText.text)
    originalText.spanStyles.forEachIndexed { index, range ->
        val spanStyle = range.item
        val scaledFontSize =
            if (spanStyle.fontSize != TextUnit.Unspecified && spanRatios.containsKey(index)) {
                val scale = spanRatios[index] ?: 1f
                // The scaled span takes the unit type of the new base size.
                TextUnit(newBaseSize.value * scale, newBaseSize.type)
            } else {
                spanStyle.fontSize
            }
        builder.addStyle(spanStyle.copy(fontSize = scaledFontSize), range.start, range.end)
    }
    // Paragraph styles are copied unchanged, since they carry no font size.
    for (range in originalText.paragraphStyles) {
        builder.addStyle(range.item, range.start, range.end)
    }
    for (range in originalText.getStringAnnotations(0, originalText.length)) {
        builder.addStringAnnotation(range.tag, range.item, range.start, range.end)
    }
    return builder.toAnnotatedString()
}

/**
 * Whether the longest space-separated word fits into [availableWidth] on one line.
 */
private fun wordFits(
    text: String,
    style: TextStyle,
    textMeasurer: TextMeasurer,
    availableWidth: Int
): Boolean {
    // Only spaces split words, so tabs and line breaks stay inside a word. The longest word is
    // chosen by character count, not by measured width.
    val words = text.split(" ")
    val longestWord = words.maxByOrNull { it.length } ?: ""
    // Empty text, or text made only of spaces, always passes.
    return if (longestWord.isEmpty()) true else {
        val wordMeasurement = textMeasurer.measure(text = longestWord, style = style)
        wordMeasurement.size.width <= availableWidth
    }
}

/**
 * Logic to reduce font size
 */
private fun shrinkSize(
    currentSize: TextUnit,
    reduceMode: ReduceMode
): TextUnit {
    // Each step subtracts shrinkBy and returns sp, so 16sp with shrinkBy 2 gives 14sp.
    return when (reduceMode) {
        is ReduceMode.Sp -> (currentSize.value - reduceMode.step).sp
    }
}
