/*
 * Builds the map from action id to ActionDownload. It returns the shared cache when that is
 * filled. Otherwise it reads the main mapping asset, appends an optional extra mapping asset and
 * refills the cache. Asset paths get the configured root directory as a prefix when it is set.
 * Mapping mode 1 reads plain text, and any other mode goes through AoeUtils.decodeAsset.
 */
package androidx.core.util.action.extensions

import app.action2.getActionDownloadCache
import app.action2.parseMappingJson
import android.content.Context
import androidx.core.content.AppConfig
import androidx.core.content.db.ActionDownload
import app.util.AppContextHolder
import app.assets.AssetReader
import com.google.android.decode.AoeUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

private const val extraMappingFileName = "extra_mapping.json"

private fun readExtraMapping(context: Context): String {
	val path: String = if (AppConfig.getRootDir().isNotEmpty()) {
		AppConfig.getRootDir() + File.separator + extraMappingFileName
	} else {
		extraMappingFileName
	}
	// Any read failure, such as a missing extra file, gives an empty string, which the caller
	// treats as having no extra mappings.
	return try {
		BufferedReader(InputStreamReader(context.assets.open(path), Charsets.UTF_8)).use { it.readText() }
	} catch (e: Exception) {
		e.printStackTrace()
		""
	}
}

/**
 * Creates the directory and an empty file on demand, so writeText always has a target.
 */
private fun getLocalMappingFile(context: Context): File {
	val dir = File(context.filesDir.absolutePath + File.separator + "action_mapping")
	if (!dir.exists()) {
		dir.mkdirs()
	}
	val file = File(dir, "local_mapping")
	if (!file.exists()) {
		file.createNewFile()
	}
	return file
}

fun getActionMap(): Map<Int, ActionDownload> {
	if (getActionDownloadCache().isNotEmpty()) {
		return getActionDownloadCache()
	}
	val path = if (AppConfig.getRootDir().isNotEmpty()) {
		AppConfig.getRootDir() + File.separator + AppConfig.getMappingFileName()
	} else {
		AppConfig.getMappingFileName()
	}
	val str = if (AppConfig.getMappingMode() == 1) {
		AssetReader.readText(AppConfig.getContext().assets, path)
	} else {
		AoeUtils.decodeAsset(AppConfig.getContext().assets, path)
	}
	// This stays null when the asset text is null or empty, and the function then returns an empty
	// map without touching the cache.
	var mappings: MutableList<ActionDownload>? = null

	if (!str.isNullOrEmpty()) {
		val start = System.currentTimeMillis()
		mappings = ArrayList()
		mappings.addAll(parseMappingJson(str))
		val extraMapping = readExtraMapping(AppConfig.getContext())
		if (extraMapping.isNotEmpty()) {
			mappings.addAll(parseMappingJson(extraMapping))
		}
		if (AppConfig.isSaveMappingEnabled()) {
			// The saved copy is sorted by actionId and written in the list's toString form.
			getLocalMappingFile(AppContextHolder.getAppContext()).writeText(mappings.sortedWith { a, b -> compareValues(a.actionId, b.actionId) }.toString())
		}

		debug("load local mapping time: ${System.currentTimeMillis() - start}")

	}
	if (mappings == null) {
		return HashMap()
	}
	val map: MutableMap<Int, ActionDownload> = HashMap()
	// Extra mappings come after the main ones, so an id found in both keeps the extra entry.
	for (mapping in mappings) {
		map[mapping.actionId] = mapping
	}
	// Clearing first means the cache holds only this load's entries.
	getActionDownloadCache().clear()
	getActionDownloadCache().putAll(map)
	return map
}
