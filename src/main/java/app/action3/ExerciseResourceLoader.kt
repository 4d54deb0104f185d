/*
 * Fills an ExerciseVo and an ActionFrames from per-action resources that come either from bundled
 * assets or from downloaded files. The attribute and text loaders parse JSON into ExerciseVo
 * fields, while the frame, path and frame-resource loaders build an ActionFrames entry in the
 * downloaded-frames map under slot 0, slot 1 or frameType. They copy that entry into the target's
 * active data only when the target's getType() matches the slot. An optional assetsMap, passed in
 * by the caller and keyed by actionId, caches raw asset text, including empty strings for missing
 * data, so that later calls skip re-reading. The attribute, text and single-frame loaders catch
 * and print exceptions, which can leave the target partly filled.
 */
package app.action3

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import androidx.core.content.AppConfig
import androidx.core.content.res.AttrResource
import androidx.core.content.res.FrameResource
import androidx.core.content.res.ImageResource
import androidx.core.content.res.PathResource
import androidx.core.content.res.TextResource
import androidx.core.util.action.extensions.ExerciseVideoFiles
import androidx.core.util.action.extensions.warn
import androidx.lifecycle.data.vo.ActionFrame
import androidx.lifecycle.data.vo.ActionFrames
import app.exercise.ActionLibrary
import app.exercise.ExerciseProfile
import app.exercise.ExerciseTip
import app.exercise.ExerciseVo
import com.google.android.decode.AoeUtils
import crypto.AssetReader
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

// 动作资源加载工具函数，用于加载文本、属性和帧资源

fun getVersionName(context: Context): String {
    // Returns whatever ActionLibrary.resolveLanguage yields. loadExerciseText uses the result as
    // the file name of the text resource.
    return ActionLibrary.resolveLanguage(context)
}

/**
 * Builds tips in array order. getInt and getString throw on a missing type or text, which stops
 * the loop, but the tips parsed before that entry are still returned.
 */
private fun parseTips(jsonArray: JSONArray): List<ExerciseTip> {
    val tips = ArrayList<ExerciseTip>()
    try {
        val len = jsonArray.length()
        for (i in 0..<len) {
            val tipObj = jsonArray.getJSONObject(i)
            val type = tipObj.getInt("type")
            val text = unescapeText(tipObj.getString("text"))
            tips.add(ExerciseTip(type, text))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return tips
}

/**
 * 加载动作属性
 */
fun loadExerciseAttrs(resource: AttrResource, exerciseVo: ExerciseVo, assetsMap: MutableMap<Int, String>?) {
    // isFromAssets selects the bundled asset branch; otherwise the JSON is read from the downloaded
    // file downloadFile. Only the asset branch uses assetsMap, which caches the raw JSON by resource id.
    var attrJson: String? = null
    try {
        if (resource.isFromAssets) {
            // On a cache hit, a cached empty string falls through to the empty check below, so a
            // missing asset is read only once per map.
            if (assetsMap != null && assetsMap.containsKey(resource.actionId)) {
                attrJson = assetsMap[resource.actionId]
            } else {
                val configFile = resource.assetPath
                val assetManager = AppConfig.getContext().assets
                attrJson = readAssetText(assetManager, configFile)
                if (assetsMap != null) {
                    val json = attrJson
                    // A null read is cached as "" so that the next call hits the cache instead of
                    // decoding the asset again.
                    if (json == null || json.length == 0) {
                        warn("loadAttrs fromAssets " + resource.actionId + " data is empty")
                    }
                    assetsMap.put(resource.actionId, json ?: "")
                }
            }
        } else {
            // The downloaded branch never reads or writes assetsMap.
            val attrsFilePath = resource.downloadFile.absolutePath
            attrJson = AoeUtils.e(attrsFilePath)
        }

        // Returning here leaves every field of exerciseVo untouched.
        if (attrJson == null || attrJson.length == 0) {
            warn("loadAttrs  " + resource.actionId + " attrsJson is empty")
            return
        }

        // getInt, getString and getBoolean throw if id, unit, videoUrl, levelid or alternation is
        // missing, which aborts before any field is assigned. The opt calls default instead:
        // optInt gives 0, and optDouble without a fallback gives NaN, so a missing "mankaluli"
        // stores NaN.
        val attrsObj = JSONObject(attrJson)
        val id = attrsObj.getInt("id")
        val unit = attrsObj.getString("unit")
        val videoUrl = attrsObj.getString("videoUrl")
        val levelId = attrsObj.getString("levelid")
        val muscleName = attrsObj.optString("muscle", "")
        val alternation = attrsObj.getBoolean("alternation")
        val kaluli = attrsObj.optDouble("kaluli", 0.0)
        // Lets callers tell an absent "kaluli" key from an explicit 0.0, since both leave kaluli
        // at 0.0.
        val hasKaluli = attrsObj.has("kaluli")
        val etype = attrsObj.optInt("etype")
        val manKaluli = attrsObj.optDouble("mankaluli")
        val womanKaluli = attrsObj.optDouble("womankaluli")
        val classId = attrsObj.optInt("classid")

        exerciseVo.id = id
        exerciseVo.unit = unit
        exerciseVo.videoUrl = videoUrl
        exerciseVo.alternation = alternation
        exerciseVo.muscle = muscleName
        exerciseVo.refreshMuscle()
        exerciseVo.classId = classId
        exerciseVo.levelId = levelId
        exerciseVo.etype = etype
        exerciseVo.kaluli = kaluli
        exerciseVo.manKaluli = manKaluli
        exerciseVo.womanKaluli = womanKaluli
        exerciseVo.hasKaluli = hasKaluli

        // Each list is parsed in its own try block, so a failure in one list leaves that list
        // empty or partial while the others still load. Every list is assigned even when its key
        // is absent, in which case it is empty.
        val qicai: ArrayList<String> = ArrayList<String>()
        try {
            if (attrsObj.has("qicai")) {
                val qicaiIds = attrsObj.optJSONArray("qicai")
                if (qicaiIds != null && qicaiIds.length() > 0) {
                    val len = qicaiIds.length()
                    for (i in 0..<len) {
                        val qicaiId: String = qicaiIds.optString(i)
                        qicai.add(qicaiId)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exerciseVo.qicai = qicai

        val mainQicai: ArrayList<Int> = ArrayList<Int>()
        try {
            if (attrsObj.has("mainqicai")) {
                val mainQicaiIds = attrsObj.optJSONArray("mainqicai")
                if (mainQicaiIds != null && mainQicaiIds.length() > 0) {
                    val len = mainQicaiIds.length()
                    for (i in 0..<len) {
                        // optInt returns 0 for a non-numeric element, so ["3","x"] becomes [3, 0].
                        val qicai = mainQicaiIds.optInt(i)
                        mainQicai.add(qicai)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exerciseVo.mainQicai = mainQicai

        val helpQicai: ArrayList<Int> = ArrayList<Int>()
        try {
            if (attrsObj.has("helpqicai")) {
                val helpQicaiIds = attrsObj.optJSONArray("helpqicai")

                if (helpQicaiIds != null && helpQicaiIds.length() > 0) {
                    val len = helpQicaiIds.length()
                    for (i in 0..<len) {
                        val qicai = helpQicaiIds.optInt(i)
                        helpQicai.add(qicai)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exerciseVo.helpQicai = helpQicai

        val groupActions: ArrayList<Int> = ArrayList<Int>()
        try {
            if (attrsObj.has("groupactions")) {
                val groupActionIds = attrsObj.optJSONArray("groupactions")
                if (groupActionIds != null) {
                    for (i in 0..<groupActionIds.length()) {
                        val a = groupActionIds.optInt(i)
                        groupActions.add(a)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exerciseVo.groupActions = groupActions

        val replaceActions: ArrayList<Int> = ArrayList<Int>()
        try {
            if (attrsObj.has("replaceaction")) {
                val replaceActionIds = attrsObj.optJSONArray("replaceaction")
                if (replaceActionIds != null) {
                    for (i in 0..<replaceActionIds.length()) {
                        val a = replaceActionIds.optInt(i)
                        replaceActions.add(a)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        exerciseVo.replaceActions = replaceActions

        // optString returns "" when the key is absent, so customFields keeps whatever value it
        // already had.
        val customFieldsJson = attrsObj.optString("customfields")
        if (customFieldsJson.length > 0) {
            exerciseVo.customFields = ExerciseProfile(customFieldsJson)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 加载单帧动作资源
 */
fun loadActionFrames(frameResource: ImageResource, actionFrames: ActionFrames, assetsMap: MutableMap<Int, String>?) {
    // Single-frame data always goes into slot 0 of the downloaded-frames map.
    try {
        if (frameResource.isFromAssets) {
            val assetBasePath = frameResource.assetPath
            var frameConfigFile: String? = null
            // Like the other loaders, this caches raw text keyed only by actionId.
            if (assetsMap != null && assetsMap.containsKey(frameResource.actionId)) {
                frameConfigFile = assetsMap[frameResource.actionId]
            } else {
                // For example, assetPath "frames/5" reads the asset "frames/5/config".
                val configFile = "$assetBasePath/config"
                val assetManager = AppConfig.getContext().assets
                frameConfigFile = readAssetText(assetManager, configFile)
                if (frameConfigFile == null || frameConfigFile.length == 0) {
                    warn("loadAttrs loadText " + frameResource.actionId + " data is empty")
                    assetsMap?.put(frameResource.actionId, "")
                } else {
                    assetsMap?.put(frameResource.actionId, frameConfigFile)
                }
            }
            // TextUtils.isEmpty is true for both null and "", so a missing config returns without
            // touching actionFrames.
            if (TextUtils.isEmpty(frameConfigFile)) {
                return
            }

            val actionFramesJson = JSONArray(frameConfigFile)
            val frameList = ArrayList<ActionFrame>()
            for (i in 0..<actionFramesJson.length()) {
                val actionFrameObj = actionFramesJson.getJSONObject(i)
                val name = actionFrameObj.getString("name")
                val speed = actionFrameObj.getInt("speed")
                val actionFrame = ActionFrame("file:///android_asset/$assetBasePath/$name", speed)
                frameList.add(actionFrame)
            }
            val frames = ActionFrames(frameList)
            frames.setMan(frameResource.isMan)
            frames.setWhite(frameResource.isWhite)
            frames.setActionId(frameResource.actionId)
            frames.type = 0
            frames.setFromDownload(false)
            // Slot 0 is replaced on every call, but the active frame list is refilled only when
            // the target is currently showing type 0.
            actionFrames.getDownloadedActionFramesMap()[0] = frames
            if (actionFrames.getType() == 0) {
                actionFrames.mActionFrames.clear()
                actionFrames.mActionFrames.addAll(frameList)
            }
        } else {
            val assetBasePath = frameResource.downloadFile
            // The config is expected to sit directly inside the download directory, as
            // "<downloadFile>/config".
            val frameConfigFile = File(assetBasePath, "config").absolutePath
            val frameConfig = AoeUtils.e(frameConfigFile)
            // Any read or parse failure throws here and is caught below, which leaves actionFrames
            // unchanged.
            val actionFramesJson = JSONArray(frameConfig)
            val frameList = ArrayList<ActionFrame>()
            for (i in 0..<actionFramesJson.length()) {
                val actionFrameObj = actionFramesJson.getJSONObject(i)
                val name = actionFrameObj.getString("name")
                val speed = actionFrameObj.getInt("speed")
                // Frame names resolve against the download directory and are stored as absolute
                // file paths, not asset URLs.
                val path = File(assetBasePath, name)
                val actionFrame = ActionFrame(path.absolutePath, speed)
                frameList.add(actionFrame)
            }
            val frames = ActionFrames(frameList)
            frames.setMan(frameResource.isMan)
            frames.setWhite(frameResource.isWhite)
            frames.setActionId(frameResource.actionId)
            frames.type = 0
            frames.setFromDownload(true)
            actionFrames.getDownloadedActionFramesMap()[0] = frames
            if (actionFrames.getType() == 0) {
                actionFrames.mActionFrames.clear()
                actionFrames.mActionFrames.addAll(frameList)
                // Only this branch marks the target itself as downloaded; the asset branch leaves
                // that flag as it was.
                actionFrames.setFromDownload(true)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * AppConfig.getMappingMode() == 1 selects the AssetReader reader; any other value selects AoeUtils.c. A null or
 * empty result is logged and still returned, and callers check it.
 */
fun readAssetText(assetManager: AssetManager, configFile: String): String? {
    val ret: String?
    val fileVer = AppConfig.getMappingMode()
    if (fileVer == 1) {
        ret = AssetReader.readDynamicEncrypted(assetManager, configFile)
    } else {
        ret = AoeUtils.decodeAsset(assetManager, configFile)
    }
    if (ret == null || ret.length == 0) {
        warn("load assets json failed, DynamicEncrypt only")
    }

    return ret
}

/**
 * 加载路径动画资源
 */
fun loadActionPaths(pathResource: PathResource, actionFrames: ActionFrames) {
    // Path frames go in slot 1 and carry no frame list. isMan decides whether the man or the woman
    // path is set.
    if (pathResource.isFromAssets) {
        val assetPath = pathResource.assetPath
        // Path entries carry an empty frame list, because their content is the single path set
        // below.
        val frames = ActionFrames(emptyList<ActionFrame?>())
        frames.setMan(pathResource.isMan)
        frames.setWhite(pathResource.isWhite)
        frames.setActionId(pathResource.actionId)
        frames.type = 1
        frames.setFromDownload(false)


        // The URL points at assetPath itself with no file appended.
        var path: String? = "file:///android_asset/$assetPath"
        if (pathResource.isMan) {
            frames.setManPath(path)
        } else {
            frames.setWomanPath(path)
        }

        // Slot 1 is always overwritten, even when the target is showing another type.
        actionFrames.getDownloadedActionFramesMap()[1] = frames
        // Both paths are copied from frames, though only the one chosen by isMan was set above.
        if (actionFrames.getType() == 1) {
            actionFrames.setManPath(frames.getManPath())
            actionFrames.setWomanPath(frames.getWomanPath())
        }
    } else {
        // The download file itself is used as the path, unlike the frame loader, which reads a
        // config inside the directory.
        val assetPath = pathResource.downloadFile
        val frames = ActionFrames(emptyList<ActionFrame?>())
        frames.setMan(pathResource.isMan)
        frames.setWhite(pathResource.isWhite)
        frames.setActionId(pathResource.actionId)
        frames.type = 1
        frames.setFromDownload(true)

        if (pathResource.isMan) {
            frames.setManPath(assetPath.absolutePath)
        } else {
            frames.setWomanPath(assetPath.absolutePath)
        }

        actionFrames.getDownloadedActionFramesMap()[1] = frames
        if (actionFrames.getType() == 1) {
            actionFrames.setManPath(frames.getManPath())
            actionFrames.setWomanPath(frames.getWomanPath())
            actionFrames.setFromDownload(true)
        }
    }
}

/**
 * 加载文本资源
 */
fun loadExerciseText(context: Context, textResource: TextResource, exerciseVo: ExerciseVo, assetsMap: MutableMap<Int, String>?) {
    try {
        // The language is resolved once, so that both branches use the same file name.
        val version = getVersionName(context)
        var exerciseTextJson: String? = null
        if (textResource.isFromAssets) {
            // A cached empty string is rejected by the empty check below, just as in
            // loadExerciseAttrs.
            if (assetsMap != null && assetsMap.containsKey(textResource.actionId)) {
                exerciseTextJson = assetsMap[textResource.actionId]
            } else {
                // For example, assetPath "text/12" with language "en" reads "text/12/en".
                val configFile = textResource.assetPath + "/" + version
                val assetManager = AppConfig.getContext().assets
                exerciseTextJson = readAssetText(assetManager, configFile)
                if (assetsMap != null) {
                    val json = exerciseTextJson
                    if (json == null || json.length == 0) {
                        warn("loadText fromAssets " + textResource.actionId + " data is empty")
                    }

                    assetsMap.put(textResource.actionId, json ?: "")
                }
            }
        } else {
            // Downloaded text lives at "<downloadFile>/<language>".
            val textResourceFile = File(textResource.downloadFile, version)
            exerciseTextJson = AoeUtils.e(textResourceFile.absolutePath)
        }

        if (exerciseTextJson == null || exerciseTextJson.length == 0) {
            warn("loadText  " + textResource.actionId + " textJson is empty")
            return
        }

        val jsonObj = JSONObject(exerciseTextJson)
        // name, introduce and tips are required. A missing tips array throws after name and
        // introduce have already been assigned, leaving tips as it was.
        val name = unescapeText(jsonObj.getString("name"))
        val intro = unescapeText(jsonObj.getString("introduce"))
        exerciseVo.name = name
        exerciseVo.introduce = intro

        val tipsArray = jsonObj.getJSONArray("tips")
        exerciseVo.tips = parseTips(tipsArray)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Bundled resources touch frames only when frameType is the active type. If hasAsset() is true they get
 * an asset URL. Types 2 and 3 use the file from ExerciseVideoFiles.getVideoFile only if it exists and is non-empty;
 * otherwise the path is left as is. Downloaded resources are always stored in the map under
 * frameType.
 */
fun loadFrameResource(resource: FrameResource, frames: ActionFrames, frameType: Int) {
    if (resource.isFromAssets) {
        // The asset branch never writes to the downloaded-frames map; it only updates the active
        // paths.
        if (frames.getType() == frameType) {
            if (resource.hasAsset()) {
                val assetPath = resource.assetPath
                // The target chooses the man or woman slot by its own isMan, not by the
                // resource's.
                if (frames.isMan()) {
                    var path: String? = "file:///android_asset/" + assetPath
                    frames.setManPath(path)
                } else {
                    var path: String? = "file:///android_asset/" + assetPath
                    frames.setWomanPath(path)
                }
            } else if (frameType == 2 || frameType == 3) {
                // This uses the video file resolved for this actionId, sex and frameType.
                val videoFile = ExerciseVideoFiles.getVideoFile(AppConfig.getContext(), resource.actionId.toString(), resource.isMan, frameType)
                if (videoFile.exists() && videoFile.length() > 0) {
                    if (frames.isMan()) {
                        frames.setManPath(videoFile.absolutePath)
                    } else {
                        frames.setWomanPath(videoFile.absolutePath)
                    }
                }
            }
        }
    } else {
        val fileDir = resource.downloadFile
        val newFrameData = ActionFrames(emptyList<ActionFrame?>())
        newFrameData.setMan(resource.isMan)
        newFrameData.setWhite(resource.isWhite)
        newFrameData.setActionId(resource.actionId)
        newFrameData.type = frameType
        newFrameData.setFromDownload(true)

        if (resource.isMan) {
            newFrameData.setManPath(fileDir.absolutePath)
        } else {
            newFrameData.setWomanPath(fileDir.absolutePath)
        }

        // put replaces any earlier entry for this frameType.
        frames.getDownloadedActionFramesMap().put(frameType, newFrameData)
        if (frames.getType() == frameType) {
            frames.setManPath(newFrameData.getManPath())
            frames.setWomanPath(newFrameData.getWomanPath())
            frames.setFromDownload(true)
        }
    }
}

/**
 * Replaces literal two-character escapes with their characters, so a backslash followed by n
 * becomes a newline. A null input returns "".
 */
fun unescapeText(text: String?): String {
    if (text != null) {
        var unescapedText = text.replace("\\n", "\n")
        unescapedText = unescapedText.replace("\\'", "'")
        // This handles a backslash before the typographic apostrophe, which the plain-quote
        // replacement above does not match.
        unescapedText = unescapedText.replace("\\’", "’")
        unescapedText = unescapedText.replace("\\\"", "\"")
        return unescapedText
    }

    return ""
}
