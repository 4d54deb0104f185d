/*
 * Saves and restores a two-level map: sections named "text", "attr" and "2d_img", each mapping Int
 * keys to strings. The map is stored as a single JSON file under filesDir/assets_merge. The file
 * name comes from the app's version code, version name and data version. saveAssets serialises the
 * non-empty sections. loadAssets reads that file back into a map owned by the caller, replacing
 * only the sections the file contains. Integer keys become JSON names on save, for example 12
 * becomes "12", and parseJsonMap turns them back into Int.
 */
package androidx.core.util.action.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.action3.getVersionName
import util.MapUtils
import androidx.core.content.AppConfig
import java.io.File
import org.json.JSONObject

object AssetsMerger {

    // 正在合并的标志
    private var isMerging: Boolean = false

    // 存储合并文件
    private fun getAssetsMergeDir(context: Context): String {
        // The folder is created on demand so that saveAssets can create the file inside it.
        return ensureDirectory(context.filesDir.absolutePath + File.separator + "assets_merge")
    }

    private fun parseJsonMap(jsonObject: JSONObject): MutableMap<Int, String> {
        val map = mutableMapOf<Int, String>()
        val keysIterator = jsonObject.keys()
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            val value = jsonObject.optString(key)
            // A name that is not an integer makes toInt() throw NumberFormatException; loadAssets
            // does not catch it, so the exception reaches its caller.
            map[key.toInt()] = value
        }
        return map
    }

    /**
     * The file name encodes the version code, the version name and, when non-empty, AppConfig.getDataVersion(). For
     * example, code 120 and name "3.1" give "v_120_lan_3.1". A new app build therefore reads a
     * different file.
     */
    private fun getMergeFilePath(): String {
        val filesDir = getAssetsMergeDir(AppConfig.getContext())
        val versionName = getVersionName(AppConfig.getContext())
        val packageInfo = AppConfig.getContext().getPackageInfoOrNull()
        // If the package info cannot be read, the version code 0 is used, giving names such as
        // "v_0_lan_3.1".
        val versionCode = packageInfo?.versionCode ?: 0
        val prefix = if (AppConfig.getDataVersion().isNotEmpty()) {
            "v_${versionCode}_lan_${versionName}_${AppConfig.getDataVersion()}"
        } else {
            "v_${versionCode}_lan_${versionName}"
        }
        return filesDir + File.separator + prefix
    }

    /**
     * The absolute path is returned whether or not mkdirs succeeded.
     */
    private fun ensureDirectory(path: String) = File(path).apply {
        if (!exists()) {
            mkdirs()
        }
    }.absolutePath

    /**
     * Defaults to this app's own package with no flags. It queries through the application context
     * when there is one, and a NameNotFoundException gives null instead of an exception.
     */
    fun Context.getPackageInfoOrNull(
        packageName: String = this.packageName,
        flags: Int = 0
    ): PackageInfo? {
        return try {
            (applicationContext ?: this).packageManager.getPackageInfo(packageName, flags)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * A missing or empty file leaves the caller's map unchanged. Each section found replaces that
     * key's whole inner map, and sections absent from the file keep whatever the map already held.
     * Malformed JSON throws JSONException out of this method.
     */
    fun loadAssets(map: MutableMap<String, MutableMap<Int, String>>) {
        val assetsFile = File(getMergeFilePath())
        if (!assetsFile.exists()) {
            return
        }
        val jsonStr = assetsFile.readText()
        if (jsonStr.isNotEmpty()) {
            val json = JSONObject(jsonStr)
            // 分别解析 text、attr、2d_img
            if (json.has("text")) {
                val jsonObject = json.getJSONObject("text")
                map["text"] = parseJsonMap(jsonObject)
            }

            if (json.has("attr")) {
                val jsonObject = json.getJSONObject("attr")
                map["attr"] = parseJsonMap(jsonObject)
            }

            if (json.has("2d_img")) {
                val jsonObject = json.getJSONObject("2d_img")
                map["2d_img"] = parseJsonMap(jsonObject)
            }
        }
    }

    /**
     * A section is written only when MapUtils.isNotEmpty passes for it, so missing or empty
     * sections are left out of the file. Every exception is printed and not rethrown, so a failed
     * save is silent to the caller.
     */
    fun saveAssets(map: Map<String, Map<Int, String>>) {
        try {
            isMerging = true
            val json = JSONObject()
            if(MapUtils.isNotEmpty(map["text"])) {
                val textMap = JSONObject()
                map?.get("text")?.forEach {
                    textMap.put(it.key.toString(), it.value)
                }
                json.put("text", textMap)
            }
            if(MapUtils.isNotEmpty(map["attr"])) {
                val attrMap = JSONObject()
                map?.get("attr")?.forEach {
                    attrMap.put(it.key.toString(), it.value)
                }
                json.put("attr", attrMap)
            }
            if(MapUtils.isNotEmpty(map["2d_img"])) {
                val img2dMap = JSONObject()
                map?.get("2d_img")?.forEach {
                    img2dMap.put(it.key.toString(), it.value)
                }
                json.put("2d_img", img2dMap)
            }
            val jsonStr = json.toString()
            val mergePath = getMergeFilePath()
            val mergeFile = File(mergePath)
            if (!mergeFile.exists()) {
                mergeFile.createNewFile()
            }
            // writeText replaces the whole previous content of the file for this version.
            mergeFile.writeText(jsonStr)
            debug("mergeAndSaveAssetsFile success ")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
