package text.selection

import app.text.style.LayoutResult
import app.text.style.TextRanges
import direction.TextDirection

/**
 * Returns the text direction to use for a handle placed at [offset].
 */
internal fun LayoutResult.handleAt(offset: Int): TextDirection {
    return resolveHandle(this, offset)
}

/**
 * When the caret position is ambiguous, the paragraph direction is used; otherwise the direction
 * of the bidi run at offset is used.
 */
private fun resolveHandle(paragraph: LayoutResult, offset: Int): TextDirection {
    return if (isCursorAmbiguous(paragraph, offset)) {
        paragraph.getParagraphDirection(offset)
    } else {
        paragraph.getBidiRunDirection(offset)
    }
}

internal fun createHandleLayout(
    paragraph: LayoutResult,
    rawStartHandleOffset: Int,
    rawEndHandleOffset: Int,
    rawPreviousHandleOffset: Int,
    previousSelectionRange: Long,
    isStartOfSelection: Boolean,
    isStartHandle: Boolean
): PrefsHelper {
    // The previous selection is null at the start of a selection. Otherwise it is rebuilt from the
    // packed previousSelectionRange, and each end gets its direction from resolveHandle.
    return HandleLayout(
        isStartHandle,
        1,
        1,
        if (isStartOfSelection) {
            null
        } else {
            TextSelection(
                TextSelection.Handle(
                    resolveHandle(paragraph, TextRanges.start(previousSelectionRange)),
                    TextRanges.start(previousSelectionRange),
                    1L
                ),
                TextSelection.Handle(
                    resolveHandle(paragraph, TextRanges.end(previousSelectionRange)),
                    TextRanges.end(previousSelectionRange),
                    1L
                ),
                TextRanges.isReversed(previousSelectionRange)
            )
        },
        HandleInfo(
            1L,
            1,
            rawStartHandleOffset,
            rawEndHandleOffset,
            rawPreviousHandleOffset,
            paragraph
        )
    )
}

/**
 * Whether [selection] covers no text: both ends share an offset, or it only spans
 * selectable boundaries with nothing but empty selectables in between.
 */
internal fun shouldHideHandles(selection: TextSelection?, layout: PrefsHelper?): Boolean {
    // A missing selection or missing layout always hides the handles.
    return if (selection == null) {
        true
    } else if (layout == null) {
        true
    } else if (selection.end.selectableId == selection.start.selectableId) {
        selection.end.offset == selection.start.offset
    } else if (
        (if (selection.handlesCrossed) selection.end else selection.start).offset != 0
    ) {
        false
    } else {
        // Across selectables, the lower end must sit at offset 0 and this upper end at the last
        // selectable's text length. Which end is lower depends on handlesCrossed.
        val handle = if (selection.handlesCrossed) selection.start else selection.end
        if (layout.lastInfo.textLength == handle.offset) {
            var allEmpty = true
            layout.forEachMiddleInfo { info ->
                if (info.text.length > 0) {
                    allEmpty = false
                }
            }
            allEmpty
        } else {
            false
        }
    }
}

/**
 * True when the text is empty or neither neighbouring offset lies on the same line as [offset].
 */
private fun isCursorAmbiguous(layoutResult: LayoutResult, offset: Int): Boolean {
    if (layoutResult.layoutInput.text.length == 0) {
        return true
    }

    val cursorRect = layoutResult.getLineForOffset(offset)

    var isClosestCursorRect = true
    // The neighbour checks are skipped at 0 and at text length, so no offset outside the text is
    // queried.
    if (offset != 0) {
        val previousCursorRect = layoutResult.getLineForOffset(offset - 1)
        if (cursorRect == previousCursorRect) {
            isClosestCursorRect = false
        }
    }

    if (offset != layoutResult.layoutInput.text.length) {
        val nextCursorRect = layoutResult.getLineForOffset(offset + 1)
        if (cursorRect == nextCursorRect) {
            isClosestCursorRect = false
        }
    }

    return isClosestCursorRect
}
