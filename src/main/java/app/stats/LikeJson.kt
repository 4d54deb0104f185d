/*
 * Converts LikeData to and from JSON shaped as {"likeMap":[{"key":k,"value":v},...]}.
 */
package app.stats

import org.json.JSONArray
import org.json.JSONObject

fun LikeData.toJson(): String = buildJson(this)

fun String.fromJson2(): LikeData = parseJson(this)

private fun buildJson(data: LikeData): String {
    val list = JSONArray()
    data.likeMap.forEach { (k, v) ->
        list.put(JSONObject().apply {
            put("key", k)
            put("value", v)
        })
    }
    return JSONObject().apply {
        put("likeMap", list)
    }.toString()
}

private fun parseJson(json: String): LikeData {
    // An empty string or a missing likeMap array gives empty data; malformed entries make org.json
    // throw JSONException.
    if (json.isEmpty()) {
        return LikeData()
    }
    val arr = JSONObject(json).optJSONArray("likeMap") ?: JSONArray()
    val map = hashMapOf<Int, Int>()
    for (i in 0 until arr.length()) {
        val obj = arr.getJSONObject(i)
        map[obj.getInt("key")] = obj.getInt("value")
    }
    return LikeData(map)
}
