package reports

import android.content.Context
import kotpref.BasePrefs
import reportcard.ReportCardType
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * The report page's card order and which cards are shown, as edited in ReportSettingActivity. The
 * order is stored as comma-joined card ids and the switches as "id:1"/"id:0" pairs; a card missing
 * from the stored values is shown, after the stored ones.
 */
object ReportSettings : BasePrefs() {

    override val prefName: String = "report_settings"

    private var cardOrder by stringPref(key = "card_order", default = "")
    private var cardVisibility by stringPref(key = "card_visibility", default = "")

    private val defaultOrder = ReportCardType.values().map { it.id }

    /** The stored card order, every known card once, new cards appended. */
    fun defaultConfigList(): MutableList<Int> {
        val stored = cardOrder.split(",").mapNotNull { it.trim().toIntOrNull() }
            .filter { ReportCardType.of(it) != null }.distinct()
        return (stored + defaultOrder.filter { it !in stored }).toMutableList()
    }

    /** Each card's switch; cards without a stored switch are on. */
    fun defaultStatusMap(): HashMap<Int, Boolean> {
        val map = HashMap<Int, Boolean>()
        defaultOrder.forEach { map[it] = true }
        cardVisibility.split(",").forEach { pair ->
            val parts = pair.split(":")
            val id = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return@forEach
            if (ReportCardType.of(id) != null && parts.size == 2) map[id] = parts[1].trim() == "1"
        }
        // A card that cannot be switched off is always shown.
        defaultOrder.filter { !isSwitchable(it) }.forEach { map[it] = true }
        return map
    }

    fun persist(configList: List<Int>, statusMap: Map<Int, Boolean>) {
        cardOrder = configList.joinToString(",")
        cardVisibility = statusMap.entries.joinToString(",") { "${it.key}:${if (it.value) 1 else 0}" }
    }

    /** The history card stays on the page; the others can be hidden. */
    fun isSwitchable(id: Int): Boolean = id != ReportCardType.HISTORY.id

    fun iconRes(id: Int): Int = when (ReportCardType.of(id)) {
        ReportCardType.HISTORY -> R.drawable.report_card_history
        ReportCardType.HEALTH_TRACKER -> R.drawable.report_card_health
        ReportCardType.WEIGHT -> R.drawable.report_card_weight
        ReportCardType.BODY_STATS -> R.drawable.report_card_body
        ReportCardType.BMI -> R.drawable.report_card_bmi
        ReportCardType.WORKOUT, null -> R.drawable.report_card_workout
    }

    fun labelText(context: Context, id: Int): String = context.getString(
        when (ReportCardType.of(id)) {
            ReportCardType.HISTORY -> R.string.report_card_history
            ReportCardType.HEALTH_TRACKER -> R.string.report_card_health
            ReportCardType.WEIGHT -> R.string.report_card_weight
            ReportCardType.BODY_STATS -> R.string.report_card_body
            ReportCardType.BMI -> R.string.report_card_bmi
            ReportCardType.WORKOUT, null -> R.string.report_card_workout
        }
    )
}
