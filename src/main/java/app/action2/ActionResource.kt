/*
 * Turns a JSON mapping of action resources into ActionDownload records and holds a process-wide
 * cache of them keyed by Int. It also has helpers that probe bundled assets and judge the device
 * from RAM and screen size. For each action, the parser builds a JSON object from resource keys to
 * sizes and stores its string form in the record. The cache is a ConcurrentHashMap returned by
 * reference, so any thread can read and change it.
 */
package app.action2

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import androidx.core.content.AppConfig
import androidx.core.content.db.ActionDownload
import androidx.core.content.db.ActionJson
import androidx.core.content.res.AttrResource
import androidx.core.content.res.FrameFactory
import androidx.core.content.res.TextResource
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Cache of ActionDownload objects
 */
private val actionDownloadCache = ConcurrentHashMap<Int, ActionDownload>()

/**
 * Existence is tested by opening the asset, and any exception counts as absent. The stream is
 * closed at once, since only the open matters.
 */
fun checkAssetExists(path: String): Boolean {
    val inputStream = try {
        AppConfig.getContext().assets.open(path)
    } catch (e: Exception) {
        if (AppConfig.isDebug()) {
            Log.d("checkIfAssetsExist", "not exit: $path")
        }
        return false
    }
    inputStream?.close()
    return true
}

/**
 * Example: [{"action_id":5,"attrs":120}] yields one ActionDownload for id 5 whose mapping holds
 * AttrResource(5, 120).toKey() to 120. Actions with no recognised entries are skipped. Any
 * JSONException, such as a missing action_id, returns an empty list and drops entries already
 * parsed.
 */
fun parseMappingJson(mappingJson: String): List<ActionDownload> {
    return try {
        val actionDownloadList = mutableListOf<ActionDownload>()
        val actionsArray = JSONArray(mappingJson)

        for (i in 0 until actionsArray.length()) {
            val actionObj = actionsArray.getJSONObject(i)
            val actionId = actionObj.getInt("action_id")
            val filesMapping = JSONObject()

            if (actionObj.has("attrs")) {
                // optInt gives 0 when the value is not a number. The frame sizes below use getInt
                // instead, which throws and aborts the whole parse.
                val attrsSize = actionObj.optInt("attrs")
                filesMapping.put(AttrResource(actionId, attrsSize).toKey(), attrsSize)
            }

            if (actionObj.has("text")) {
                val textSize = actionObj.optInt("text")
                filesMapping.put(TextResource(actionId, textSize).toKey(), textSize)
            }

            // Each frame type checks for its own key, then for up to four variants. In
            // createFrame, the first boolean is true for men and the second is true for white.
            for (bokeh in FrameFactory.getFrameTypes()) {
                val bokehSize = bokeh.toInt()
                val bokehSuffix = ActionJson.framesTypeToKey(bokehSize)

                if (actionObj.has(bokehSuffix)) {
                    val bokehObj = actionObj.getJSONObject(bokehSuffix)

                    if (bokehObj.has("men_white")) {
                        val size = bokehObj.getInt("men_white")
                        filesMapping.put(FrameFactory.createFrame(bokehSize, actionId, size, true, true).toKey(), size)
                    }
                    if (bokehObj.has("women_white")) {
                        val size = bokehObj.getInt("women_white")
                        filesMapping.put(FrameFactory.createFrame(bokehSize, actionId, size, false, true).toKey(), size)
                    }
                    if (bokehObj.has("men_black")) {
                        val size = bokehObj.getInt("men_black")
                        filesMapping.put(FrameFactory.createFrame(bokehSize, actionId, size, true, false).toKey(), size)
                    }
                    if (bokehObj.has("women_black")) {
                        val size = bokehObj.getInt("women_black")
                        filesMapping.put(FrameFactory.createFrame(bokehSize, actionId, size, false, false).toKey(), size)
                    }
                }
            }

            if (filesMapping.length() > 0) {
                val actionDownload = ActionDownload(actionId, filesMapping.toString())
                actionDownloadList.add(actionDownload)
            }
        }

        actionDownloadList
    } catch (e: JSONException) {
        Log.e("ActionResource", "convertMappingToActionDownloadList error", e)
        emptyList()
    }
}

/**
 * Get the ActionDownload cache map
 */
fun getActionDownloadCache(): ConcurrentHashMap<Int, ActionDownload> {
    return actionDownloadCache
}

fun getTotalRamMb(): Long {
    val am = AppConfig.getContext().applicationContext
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    // Bytes become mebibytes by integer division, so 3,000,000,000 bytes gives 2861.
    return mi.totalMem / 1024 / 1024
}

fun isLowPerformance(): Boolean {
    val totalRam = getTotalRamMb()
    val minSize = minOf(
        AppConfig.getContext().resources.displayMetrics.widthPixels,
        AppConfig.getContext().resources.displayMetrics.heightPixels
    )
    Log.e("ActionResource", "totalRam=${totalRam} minSize=$minSize")
    // Both limits are strict: 4096 MB with a 1080x2340 screen gives a minSize of 1080, so the
    // device is still reported as low performance.
    if (totalRam > 2048 && minSize > 1080) {
        return false
    }
    Log.e("ActionResource", "isLowPerformance=true")
    return true
}
