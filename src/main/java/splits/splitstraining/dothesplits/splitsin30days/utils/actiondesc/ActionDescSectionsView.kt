/*
 * A vertical LinearLayout that shows an exercise description as up to four titled sections: steps,
 * key points, a note and tips. The constructor inflates either an RTL or an LTR layout and keeps
 * references to each section and its row container. `bind` hides the whole view when there is
 * nothing to show; otherwise it fills or hides each section on its own. Multi-line section text is
 * split into one inflated row per line, with leading numbers or bullet marks stripped so the row
 * layout supplies its own marker.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils.actiondesc

import actiondesc.ActionDescription
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import app.language.LocaleHelper

class ActionDescSectionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val stepsLayout: LinearLayout
    private val stepsTextLayout: LinearLayout
    private val bulletsLayout: LinearLayout
    private val bulletsTextLayout: LinearLayout
    private val noteLayout: LinearLayout
    private val noteText: TextView
    private val tipsLayout: LinearLayout
    private val tipsTextLayout: LinearLayout
    /**
     * Read once at construction, so the layout variant chosen here and the row variants chosen in
     * renderSection stay consistent for the life of the view.
     */
    private val rtl = LocaleHelper.isRtlLanguage(context)

    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        inflater.inflate(
            if (rtl) ResourceIdsUpper.actionDescSectionsRtl else ResourceIdsUpper.actionDescSections, this, true
        )
        // Each `!!` throws at construction if the inflated layout lacks that id, so both layout
        // variants must define all eight ids.
        stepsLayout = findViewById(ViewIds.stepsSection)!!
        stepsTextLayout = findViewById(ViewIds.stepsContainer)!!
        bulletsLayout = findViewById(ViewIds.keyPointsSection)!!
        bulletsTextLayout = findViewById(ViewIds.keyPointsContainer)!!
        noteLayout = findViewById(ViewIds.noteSection)!!
        noteText = findViewById(ViewIds.noteText)!!
        tipsLayout = findViewById(ViewIds.tipsSection)!!
        tipsTextLayout = findViewById(ViewIds.tipsContainer)!!
    }

    fun bind(description: ActionDescription?) {
        // The whole view is hidden both for a null description and for one whose hasAnyText
        // returns false; the individual sections are then left as they were.
        if (description == null || !description.hasAnyText()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        renderSection(stepsLayout, stepsTextLayout, description.howToDo, DescStyle.STEP)
        renderSection(bulletsLayout, bulletsTextLayout, description.keyPoints, DescStyle.BULLET)
        // The easier text goes to the single-TextView note section, and the benefits text fills
        // the tips section with bullet rows.
        setNote(description.easier)
        renderSection(tipsLayout, tipsTextLayout, description.benefits, DescStyle.BULLET)
    }

    private fun setNote(text: String?) {
        val clean = text?.trim().orEmpty()
        if (clean.isEmpty()) {
            noteLayout.visibility = View.GONE
            return
        }
        noteLayout.visibility = View.VISIBLE
        noteText.text = clean
    }

    private fun renderSection(
        layout: LinearLayout,
        textLayout: LinearLayout,
        text: String?,
        style: DescStyle
    ) {
        // Null, empty and whitespace-only text all reduce to an empty string here and hide the
        // section.
        val clean = text?.trim().orEmpty()
        if (clean.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        // Clearing before adding keeps a rebind from appending to rows from an earlier bind.
        textLayout.removeAllViews()
        val lines = clean.split("\n")
            .map { cleanLine(it, style) }
            .filter { it.isNotEmpty() }
        // A section can still vanish after cleaning; for example, STEP text "1.\n2." strips to two
        // empty lines, both are filtered out, and the section is hidden with its container already
        // emptied.
        if (lines.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        val inflater = LayoutInflater.from(context)
        val rowLayout = when (style) {
            DescStyle.STEP -> if (rtl) ResourceIdsUpper.stepItemRtl else ResourceIdsUpper.stepItem
            DescStyle.BULLET -> if (rtl) ResourceIdsUpper.bulletItemRtl else ResourceIdsUpper.bulletItem
        }
        lines.forEachIndexed { index, line ->
            val row = inflater.inflate(rowLayout, textLayout, false)
            if (style == DescStyle.STEP) {
                // Numbers come from the position in the filtered list, not from the source text,
                // so "3. Stretch\n\n5. Hold" shows as rows 1 and 2.
                row.findViewById<TextView>(ViewIds.stepNumber)!!.text = (index + 1).toString()
            }
            row.findViewById<TextView>(ViewIds.itemText)!!.text = line
            textLayout.addView(row)
        }
    }

    private fun cleanLine(raw: String, style: DescStyle): String {
        var line = raw.trim()
        line = when (style) {
            // For example, "2) Bend your knee" becomes "Bend your knee"; only a prefix at the
            // start of the line is removed.
            DescStyle.STEP -> line.replace(stepPattern, "")
            DescStyle.BULLET -> line.replace(bulletPattern, "")
        }
        // The second trim removes whitespace left between a stripped marker and the text, and also
        // yields an empty string when a line held only a marker.
        return line.trim()
    }

    private enum class DescStyle { STEP, BULLET }

    companion object {
        /**
         * Matches leading digits followed by '.', ')' or '、', with optional whitespace around the
         * punctuation.
         */
        private val stepPattern = Regex("^\\d+\\s*[.)、]\\s*")
        /**
         * Matches one leading bullet character or hyphen plus any following whitespace; a line
         * such as "- Keep your back straight" loses only the "- ".
         */
        private val bulletPattern = Regex("^[•·・\\-]\\s*")
    }
}
