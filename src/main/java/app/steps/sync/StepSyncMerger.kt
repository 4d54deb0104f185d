/*
 * Merges step records from a remote JSON payload with those in local storage, saves the result and
 * returns it as JSON. mergeRemoteSteps parses both lists, combines them by date in mergeSteps,
 * saves each merged record through StepInfoStore and then re-initializes StepUtils. toJsonArray
 * and fromJsonArray read and write the same layout: date, stepsTotal, caloriesTotal, timeStamp and
 * an hourMap keyed by hour number.
 */
package app.steps.sync

import android.content.Context
import app.step.settings.StepInfoStore
import app.stepcounter.StepUtils
import com.zaldadex.pedometer.model.HourInfo
import com.zaldadex.pedometer.model.StepInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet

object StepSyncMerger {

    private fun loadLocalSteps(context: Context): List<StepInfo> =
        StepInfoStore.queryAllInfos(context, false).orEmpty()

    /**
     * An empty string or a payload without a StepMerger key gives an empty list. A non-empty
     * string that is not a JSON object throws JSONException.
     */
    private fun parseRemoteSteps(remoteData: String): List<StepInfo> =
        if (remoteData.isNotEmpty() && JSONObject(remoteData).has("StepMerger")) {
            fromJsonArray(JSONObject(remoteData).getJSONArray("StepMerger"))
        } else {
            emptyList<StepInfo>()
        }

    /**
     * Either list being null gives an empty map. Remote records claim each date first. A local
     * record for the same date is passed to mergeHour on the remote object, so that remote
     * instance is the one kept. Records whose hasData() is false are skipped on both sides.
     */
    private fun mergeSteps(remote: List<StepInfo>?, local: List<StepInfo>?): HashMap<Long, StepInfo> {
        if (remote == null || local == null) return hashMapOf()

        val resultMap = HashMap<Long, StepInfo>(remote.size)
        val remainingDates = HashSet<Long>(local.size)

        for (remoteInfo in remote) {
            if (!remoteInfo.hasData()) continue
            // If two remote records share a date, the later one in the list wins.
            resultMap[remoteInfo.mDate] = remoteInfo
            remainingDates.add(remoteInfo.mDate)
        }

        for (localInfo in local) {
            if (!localInfo.hasData()) continue
            val target = resultMap[localInfo.mDate]
            if (target == null) {
                resultMap[localInfo.mDate] = localInfo
            } else {
                target.mergeHour(localInfo)
            }
            remainingDates.remove(localInfo.mDate)
        }

        return resultMap
    }

    private fun toJsonArray(list: List<StepInfo>): JSONArray {
        val out = JSONArray()
        // An exception stops the loop, so only the items written before it are returned.
        try {
            list.forEach { info ->
                val item = JSONObject()
                item.put("date", info.mDate)
                item.put("stepsTotal", info.totalSteps)
                item.put("caloriesTotal", info.totalCalorie)
                item.put("timeStamp", info.timeStamp)
                val hourJson = JSONObject()
                for ((hour, hourInfo) in info.mHourMap) {
                    hourJson.put(hour.toString(), hourInfo.toJSONObject())
                }
                item.put("hourMap", hourJson)
                out.put(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out
    }

    private fun fromJsonArray(data: JSONArray): List<StepInfo> {
        val out = mutableListOf<StepInfo>()
        val size = data.length()
        for (index in 0 until size) {
            val json = data.getJSONObject(index)
            val date = json.getLong("date")
            val stepsTotal = json.getInt("stepsTotal")
            val calTotal = json.getDouble("caloriesTotal")
            val timeStamp = json.getLong("timeStamp")
            val hourMap = hashMapOf<Int, HourInfo>()
            val hourJson = json.getJSONObject("hourMap")
            val hourIt = hourJson.keys()
            while (hourIt.hasNext()) {
                val hourStr = hourIt.next() ?: continue
                // A non-numeric hour key throws NumberFormatException, and a missing field throws
                // JSONException.
                val hour = hourStr.toInt()
                val singleHour = hourJson.getJSONObject(hourStr)
                hourMap[hour] = HourInfo(singleHour)
            }
            // The totals and timestamp are assigned after construction, so the object keeps the
            // values read from JSON.
            out.add(StepInfo(date, hourMap).apply {
                totalSteps = stepsTotal
                totalCalorie = calTotal
                this.timeStamp = timeStamp
            })
        }
        return out
    }

    /**
     * 合并远端步数到本地
     * @param context 用于读写本地步数
     * @param remoteJson 远端返回的步数数据 JSON 字符串
     * @return 本地合并后的步数 JSONArray
     */
    fun mergeRemoteSteps(context: Context, remoteJson: String): JSONArray {
        val remoteList = parseRemoteSteps(remoteJson)
        val localList = loadLocalSteps(context)

        val merged = mergeSteps(remoteList, localList)

        val sortedDates = merged.keys.toMutableList()
        sortedDates.sort()

        val stepToSave = mutableListOf<StepInfo>()
        // The dates are sorted ascending and walked backwards, so records are saved and returned
        // newest first. For example, dates 100, 300 and 200 come out as 300, 200, 100.
        for (index in sortedDates.indices.reversed()) {
            merged[sortedDates[index]]?.let { stepToSave.add(it) }
        }

        stepToSave.forEach {
            StepInfoStore.saveInfo(context, it)
        }

        // currentDate is reset to -1 before tryInitSteps, and the service update is requested
        // last.
        StepUtils.currentDate = -1L
        StepUtils.tryInitSteps(context)
        StepUtils.requestServiceUpdate(context)

        return toJsonArray(stepToSave)
    }
}
