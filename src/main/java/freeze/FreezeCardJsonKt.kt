/*
 * Converts freeze cards to and from a JSON array of objects holding an "acquire" day and, once
 * used, a "consumed" day.
 */
package freeze

import org.json.JSONArray
import org.json.JSONObject

fun String.parseFreezeCards(): List<FreezeCard> {
    if (isEmpty()) return emptyList()
    // Malformed JSON gives an empty list instead of throwing.
    return runCatching {
        val arr = JSONArray(this)
        ArrayList<FreezeCard>(arr.length()).also { list ->
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val acquire = obj.optLong("acquire", 0L)
                // Entries without a positive acquire value are dropped.
                if (acquire <= 0L) continue
                val consumed: Long? = if (obj.has("consumed")) obj.optLong("consumed") else null
                list.add(FreezeCard(acquire, consumed))
            }
        }
    }.getOrDefault(emptyList())
}

fun List<FreezeCard>.toJson(): String {
    val arr = JSONArray()
    forEach { card ->
        val obj = JSONObject()
        obj.put("acquire", card.acquireDayStart)
        // Unused cards omit the key, which the parser reads back as null.
        card.consumedForDay?.let { obj.put("consumed", it) }
        arr.put(obj)
    }
    return arr.toString()
}
