package faq

import android.content.Context
import app.assets.AssetReader
import app.util.AppContextHolder
import app.util.isReady
import org.json.JSONObject

/**
 * Maps a FAQ question key to its related-workout section, read from the asset
 * faq/faq_sections.json: an object keyed by question key, each value
 * `{"layout": "single" | "horizontal_scroll", "title": <string name>, "items": [{"workoutId": <id>, "icon": <drawable name>}]}`.
 * A key without an entry, an entry without a known title string or without items, a missing
 * asset or invalid JSON give no section.
 */
object FaqSectionParser {

    private const val ASSET_PATH = "faq/faq_sections.json"

    enum class FaqSectionLayout { SINGLE, HORIZONTAL_SCROLL }

    class FaqSectionItem(private val workoutId: Long, private val iconRes: Int) {
        fun getWorkoutId(): Long = workoutId
        fun getIconRes(): Int = iconRes
    }

    class FaqSection(private val layout: FaqSectionLayout, private val titleRes: Int, private val items: List<FaqSectionItem>) {
        fun getLayout(): FaqSectionLayout = layout
        fun getTitleRes(): Int = titleRes
        fun getItems(): List<FaqSectionItem> = items
    }

    /** Read once; null until the application context is set. */
    @Volatile private var sections: Map<String, FaqSection>? = null

    fun parse(key: String?): FaqSection? {
        key ?: return null
        if (!isReady()) return null
        val all = sections ?: load(AppContextHolder.getAppContext()).also { sections = it }
        return all[key]
    }

    private fun load(context: Context): Map<String, FaqSection> {
        val content = AssetReader.readText(context.assets, ASSET_PATH) ?: return emptyMap()
        val root = runCatching { JSONObject(content) }.getOrNull() ?: return emptyMap()
        val res = context.resources
        val result = HashMap<String, FaqSection>()
        for (key in root.keys()) {
            val obj = root.optJSONObject(key) ?: continue
            val layout = when (obj.optString("layout")) {
                "single" -> FaqSectionLayout.SINGLE
                "horizontal_scroll" -> FaqSectionLayout.HORIZONTAL_SCROLL
                else -> continue
            }
            val titleRes = res.getIdentifier(obj.optString("title"), "string", context.packageName)
            if (titleRes == 0) continue
            val array = obj.optJSONArray("items") ?: continue
            val items = ArrayList<FaqSectionItem>()
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val workoutId = item.optLong("workoutId", -1L)
                if (workoutId < 0) continue
                val iconName = item.optString("icon")
                val iconRes = if (iconName.isEmpty()) 0 else res.getIdentifier(iconName, "drawable", context.packageName)
                items.add(FaqSectionItem(workoutId, iconRes))
            }
            if (items.isEmpty()) continue
            result[key] = FaqSection(layout, titleRes, items)
        }
        return result
    }
}
