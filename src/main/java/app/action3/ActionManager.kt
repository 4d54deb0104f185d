/*
 * Builds exercise data and frame animations for actions, choosing for each resource between the
 * locally recorded version (getActionMap) and the server download record (ActionDownloadStore).
 * buildActionResources picks the versions. buildExerciseVo and getOrCreateFrames load those
 * resources through the string tables in resourceMaps and cache the results per actionId in
 * module-level concurrent maps. buildWorkoutVo and buildWorkout combine a plan's ActionListVo list
 * with those caches into a WorkoutVo. preLoadLocalActions is meant to run first: it fills
 * resourceMaps, warms both caches and registers a listener that evicts cache entries when a
 * download changes.
 */
package app.action3

import android.text.TextUtils
import androidx.core.content.AppConfig
import androidx.core.content.db.ActionDownload
import androidx.core.content.res.ActionResource
import androidx.core.content.res.ActionResources
import androidx.core.content.res.AttrResource
import androidx.core.content.res.FrameFactory
import androidx.core.content.res.FrameResource
import androidx.core.content.res.ImageResource
import androidx.core.content.res.PathResource
import androidx.core.content.res.ResourceItem
import androidx.core.content.res.TextResource
import androidx.core.util.action.extensions.AssetsMerger
import androidx.core.util.action.extensions.debug
import androidx.core.util.action.extensions.getActionMap
import androidx.core.util.action.extensions.EditedWorkoutPlanSp
import androidx.core.util.action.extensions.MyPlanDataHelper
import androidx.core.util.action.extensions.isNegative
import androidx.lifecycle.data.vo.ActionFrames
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import app.action.ActionDownloadStore
import app.coroutine.CoroutineHelper
import app.exercise.ExerciseVo
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap

/**
 * Keyed by "${id}_$day": plan 5 on day 2 is stored under "5_2". Written by buildWorkoutVo.
 */
private var workoutCache = ConcurrentHashMap<String, WorkoutVo>()

/**
 * key 为actionId
 * */
private val exerciseCache: MutableMap<Int, ExerciseVo> = ConcurrentHashMap()

/**
 * Keyed by actionId and filled by getOrCreateFrames. clearFramesCache empties it, and the download
 * listener set in preLoadLocalActions removes single entries.
 */
private val framesCache: MutableMap<Int, ActionFrames> = ConcurrentHashMap()

/**
 * map 结构为 actionId : 字符串
 * key "2d_img" 为 frame 2D
 * key "attr" 为 属性
 * key "text" 为 文本
 * */
private val resourceMaps: MutableMap<String, MutableMap<Int, String>> = ConcurrentHashMap()

//用于标识当前动作资源所用的动作数据。
private var planTag: String? = null

/**
 * A unit set on the plan entry overrides the exercise's unit; otherwise the plan entry takes the
 * exercise's unit, so the ActionListVo is changed too. A timed unit "s" then forces twoSides off.
 * For example, plan unit null and exercise unit "s" gives the plan "s" and twoSides false.
 */
private fun applyUnit(exerciseVo: ExerciseVo, actionListVo: ActionListVo) {
    if (actionListVo.unit != null) {
        exerciseVo.unit = actionListVo.unit
    } else {
        actionListVo.unit = exerciseVo.unit
    }

    if (TextUtils.equals(exerciseVo.unit, "s")) {
        exerciseVo.twoSides = false
    }
}

/**
 * A missing version counts as -1. The server version wins when it is at least the local one and
 * not negative. Otherwise a local version of 0 or more is used and marked needDownload. With local
 * 3 and server 5 the resource gets 5. With local 3 and server -1 it gets 3 and needDownload. With
 * both at -1 nothing is added.
 */
fun addResourceWithVersion(
    resource: ActionResource,
    nativeDownload: ActionDownload?,
    actionDownload: ActionDownload?,
    resources: MutableList<ResourceItem>
) {
    val currentVersion = nativeDownload?.getVersion(resource.resourceId) ?: -1
    val newServerVersion = actionDownload?.getVersion(resource.resourceId) ?: -1
    if (newServerVersion >= currentVersion && newServerVersion >= 0) {
        resource.version = newServerVersion
        resources.add(resource)
    } else if (currentVersion >= 0) {
        resource.version = currentVersion
        resource.needDownload = true
        resources.add(resource)
    }
}

/**
 * Applies the addResourceWithVersion rule to the attribute resource, the text resource and every
 * frame type from FrameFactory. A null framesType keeps all frame types. isMan's default is read
 * from AppConfig at each call. Resources with no usable version are left out, so the list can be
 * empty.
 */
fun buildActionResources(
    actionId: Int,
    nativeMap: Map<Int, ActionDownload>,
    downloadMap: Map<Int, ActionDownload>,
    framesType: Int? = null,
    isMan: Boolean = AppConfig.isMan(),
): ActionResources {
    val nativeDownload = nativeMap[actionId]
    val newServerDownload = downloadMap[actionId]
    val resourceList = mutableListOf<ResourceItem>()

    // 属性资源
    val attrResource = AttrResource(actionId, -1)
    val attrCurrentVersion = nativeDownload?.getVersion(attrResource.resourceId) ?: -1
    val attrNewServerVersion = newServerDownload?.getVersion(attrResource.resourceId) ?: -1
    // Same selection as addResourceWithVersion, written inline for the attribute resource.
    if (attrNewServerVersion >= attrCurrentVersion && attrNewServerVersion >= 0) {
        attrResource.version = attrNewServerVersion
        resourceList.add(attrResource)
    } else if (attrCurrentVersion >= 0) {
        attrResource.version = attrCurrentVersion
        attrResource.needDownload = true
        resourceList.add(attrResource)
    }

    // 文本信息
    val textResource = TextResource(actionId, -1)
    val txtCurrentVersion = nativeDownload?.getVersion(textResource.resourceId) ?: -1
    val txtNewServerVersion = newServerDownload?.getVersion(textResource.resourceId) ?: -1
    if (txtNewServerVersion >= txtCurrentVersion && txtNewServerVersion >= 0) {
        textResource.version = txtNewServerVersion
        resourceList.add(textResource)
    } else if (txtCurrentVersion >= 0) {
        textResource.version = txtCurrentVersion
        textResource.needDownload = true
        resourceList.add(textResource)
    }

    // Read once so every frame type built below uses the same isWhite value.
    val isWhite = AppConfig.isWhite()
    // 帧动画资源
    FrameFactory.getFrameTypes().forEach { itType ->
        if (framesType == null || framesType == itType) {
            val frame = FrameFactory.createFrame(itType, actionId, -1, isMan = isMan, isWhite = isWhite)
            addResourceWithVersion(frame, nativeDownload, newServerDownload, resourceList)
        }
    }
    return ActionResources(actionId, resourceList, 0)
}

/**
 * Only plan entries whose actionId is in exerciseVoMap get an entry. applyUnit works on
 * exerciseVo.copy() rather than on the instance from exerciseVoMap, so a plan's unit is not set on
 * the cached ExerciseVo. If an actionId repeats in the plan, the last entry's copy replaces the
 * earlier ones.
 */
private fun buildExerciseMap(
    exerciseVoMap: Map<Int, ExerciseVo>,
    actionListVos: List<ActionListVo>
): Map<Int, ExerciseVo> {
    val map = hashMapOf<Int, ExerciseVo>()

    actionListVos.forEach {
        if (exerciseVoMap.containsKey(it.actionId)) {
            val exerciseVo = exerciseVoMap[it.actionId]
            exerciseVo ?: return@forEach
            val copy = exerciseVo.copy()
            applyUnit(copy, it)
            map[it.actionId] = copy
        }
    }

    return map
}

fun clearFramesCache() {
    framesCache.clear()
}

/**
 * Builds frames for one action and one frame type without touching framesCache. Only this action's
 * server download is considered. Returns null if no resource of that type survives version
 * selection, or if loading left the frame list and both paths empty.
 */
fun buildActionFrames(id: Int,framesType: Int, isMan: Boolean): ActionFrames? {
    val downloadMap = hashMapOf(
        id to ActionDownloadStore.getDownload(id)
    )
    val actionResources = buildActionResources(
        id, getActionMap(),
        downloadMap, framesType, isMan
    )
    // Counts only resources of the requested type, so a mismatch in framesType yields null below.
    val frameCount = actionResources.resources.count { it.frameType == framesType }
    if (frameCount > 0) {
        val frames = ActionFrames(emptyList())
        frames.type = framesType
        frames.actionId = id
        frames.man = isMan
        frames.white = AppConfig.isWhite()

        fillFrames(actionResources, frames)

        if (frames.mActionFrames.isNotEmpty() || frames.manPath.isNotEmpty() || frames.womanPath.isNotEmpty()) {
            return frames
        }
    }

    return null
}

/**
 * A cached entry is returned as is, even if the AppConfig gender or colour has changed since it
 * was built. A new entry uses the default frame type and fromDownload = false.
 */
fun getOrCreateFrames(action: ActionResources): ActionFrames {
    var frames = framesCache[action.actionId]
    if (frames == null) {
        frames = ActionFrames(emptyList())
        frames.type = AppConfig.getDefaultFrameType()
        frames.actionId = action.actionId
        frames.man = AppConfig.isMan()
        frames.white = AppConfig.isWhite()
        frames.fromDownload = false
        fillFrames(action, frames)
        framesCache[frames.actionId] = frames
    }
    return frames
}

/**
 * The first ImageResource and the first PathResource are passed in before the loop. The loop then
 * passes every resource, including those two, in list order. FrameResource items are handled only
 * inside the loop. While preLoadLocalActions has not filled resourceMaps, the maps passed here are
 * null.
 */
fun fillFrames(action: ActionResources, actionFrames: ActionFrames): ActionFrames {
    val img = action.resources.filterIsInstance(ImageResource::class.java).firstOrNull()
    if (img != null) {
        loadActionFrames(img, actionFrames, resourceMaps["2d_img"])
    }

    val path = action.resources.filterIsInstance(PathResource::class.java).firstOrNull()
    if (path != null) {
        loadActionPaths(path, actionFrames)
    }

    action.resources.forEach {
        if (it is ImageResource) {
            loadActionFrames(it, actionFrames,  resourceMaps["2d_img"])
        } else if (it is PathResource) {
            loadActionPaths(it, actionFrames)
        } else if (it is FrameResource) {
            loadFrameResource(it, actionFrames, it.frameType)
        }
    }
    return actionFrames
}

/**
 * Rebuilds the whole default workout (id 100000) on each call just to return its exercise map.
 */
fun getDefaultExerciseMap(): Map<Int, ExerciseVo> {
    val workoutVo = buildWorkout()
    return workoutVo.exerciseVoMap
}

/**
 * Returns null when buildExerciseList gives an empty list.
 */
fun getExerciseVo(actionId: Int): ExerciseVo? {
    return buildExerciseList(listOf(actionId)).getOrNull(0)
}

/**
 * A cached ExerciseVo is reused only when its name is non-empty. Otherwise a fresh one is loaded
 * from the first attribute and text resources and replaces the cache entry. A missing resource
 * leaves its fields at their defaults.
 */
fun buildExerciseVo(action: ActionResources): ExerciseVo? {
    val exerciseVo = exerciseCache[action.actionId]
    // 包含基础属性则不重复加载
    if (!exerciseVo?.name.isNullOrEmpty()) {
        return exerciseVo
    }

    val exerciseVo1 = ExerciseVo()
    val attrResource = action.resources.filterIsInstance(AttrResource::class.java).firstOrNull()
    attrResource?.apply {
        loadExerciseAttrs(this, exerciseVo1,  resourceMaps["attr"])
    }

    val textResource = action.resources.filterIsInstance(TextResource::class.java).firstOrNull()
    textResource?.apply {
        loadExerciseText(
            AppConfig.getContext(),
            this,
            exerciseVo1,
            resourceMaps["text"]
        )
    }
    exerciseVo1.actionId = action.actionId
    exerciseCache[action.actionId] = exerciseVo1

    return exerciseVo1
}

/**
 * Results follow the order of actionIdList, and duplicate ids produce duplicate entries. Server
 * downloads are read on every call.
 */
fun buildExerciseList(actionIdList: List<Int>): List<ExerciseVo> {
    if (actionIdList.isEmpty()) {
        return emptyList()
    }

    // toMap keeps the last download when an actionId appears more than once.
    val newServerMaps =
        ActionDownloadStore.getAllDownloads().map { Pair(it.actionId, it) }.toMap()

    val exerciseList = mutableListOf<ExerciseVo>()

    val actionMap: Map<Int, ActionDownload> = getActionMap()
    actionIdList.forEach {
        val actionResources = buildActionResources(it, actionMap, newServerMaps, null)
        val exerciseVo = buildExerciseVo(actionResources)
        exerciseVo?.apply {
            exerciseList.add(this)
        }
    }

    return exerciseList
}

/**
 * Null or empty input gives null. Each distinct actionId is loaded once into exerciseVoMap and
 * framesMap. buildExerciseMap then applies the plan's units to copies. The result is stored in
 * workoutCache under "${id}_$day".
 */
fun buildWorkoutVo(id: Long, day: Int = 0,actionListVos: List<ActionListVo>?): WorkoutVo? {
    actionListVos ?: return null
    if (actionListVos.isEmpty()) return null

    val newServerMaps =
        ActionDownloadStore.getAllDownloads().map { Pair(it.actionId, it) }.toMap()

    val actionMap: Map<Int, ActionDownload> = getActionMap()
    val exerciseVoMap = hashMapOf<Int, ExerciseVo>()
    val framesMap = hashMapOf<Int, ActionFrames>()

    actionListVos.map {
        it.actionId
    }.distinct().forEach {
        val actionResources = buildActionResources(it, actionMap, newServerMaps, null)
        val exerciseVo = buildExerciseVo(actionResources)
        val frames = getOrCreateFrames(actionResources)
        if (exerciseVo != null) {
            exerciseVoMap[it] = exerciseVo
        }
        framesMap[it] = frames
    }
    val actionMap2 = buildExerciseMap(exerciseVoMap, actionListVos)
    val workoutVo = WorkoutVo(id, actionListVos, framesMap, actionMap2 )
    workoutCache["${id}_$day"] = workoutVo
    return workoutVo
}

/**
 * A negative id is a custom plan, and a missing plan becomes an empty list, which makes
 * buildWorkoutVo return null. For other ids, the actions saved by EditedWorkoutPlanSp are used, or
 * the WorkoutPlanCache list for that day when none are saved.
 */
fun getWorkoutPlan(id: Long, day: Int): WorkoutVo? {
    var actions: List<ActionListVo>? = if (id.isNegative()) {
        //自定义计划
        val trainingPlan = MyPlanDataHelper.getMyTrainingPlan(id)
        trainingPlan?.actions ?: arrayListOf()
    } else {
        //默认计划。
        var actionsInSP: List<ActionListVo>? = EditedWorkoutPlanSp(id, day).getPlanActions()
        // A missing or empty saved list falls back to the bundled plan.
        if( actionsInSP.isNullOrEmpty() ){
            val planActions = WorkoutPlanCache.getDayActionList(id, day)
            actionsInSP = planActions
        }
        actionsInSP
    }
    return buildWorkoutVo(id, day, actions)
}

/**
 * Loads every action known locally or from the server, not only the plan's actions. The framesMap
 * and exerciseVoMap built here go into every branch below.
 */
fun buildWorkout(id: Long = 100000L, day: Int = 0): WorkoutVo {
    val newServerMaps = ActionDownloadStore.getAllDownloads().map { Pair(it.actionId, it) }.toMap()

    val actionIdList = mutableListOf<Int>()
    val actionMap: Map<Int, ActionDownload> = getActionMap()
    actionIdList.addAll(actionMap.keys)
    actionIdList.addAll(newServerMaps.map { it.value.actionId })

    val exerciseVoMap = hashMapOf<Int, ExerciseVo>()
    val framesMap = hashMapOf<Int, ActionFrames>()
    actionIdList.distinct().forEach {
        val actionResources = buildActionResources(it, actionMap, newServerMaps)
        val exerciseVo = buildExerciseVo(actionResources)
        val frames = getOrCreateFrames(actionResources)
        if (exerciseVo != null) {
            exerciseVoMap[it] = exerciseVo
        }
        framesMap[it] = frames
    }
    val workoutVo: WorkoutVo
    if (id == 100000L) {
        // The default id builds one entry per loaded exercise, with rest 10 and time 30 for unit
        // "s", otherwise 10. A timed exercise gets unit "s", time 30 and rest 10.
        val actionListVos = exerciseVoMap.values.map {
            val actionListVo = ActionListVo()
            actionListVo.actionId = it.actionId
            actionListVo.rest = 10
            actionListVo.unit = it.unit
            actionListVo.time = if (actionListVo.unit == "s") 30 else 10
            actionListVo
        }
        workoutVo = WorkoutVo(
            100000L,
            actionListVos,
            framesMap,
            buildExerciseMap(exerciseVoMap, actionListVos)
        )
    } else {

        if (id.isNegative()) {
            //自定义计划
            val trainingPlan = MyPlanDataHelper.getMyTrainingPlan(id)
            val actions: List<ActionListVo> = trainingPlan?.actions ?: arrayListOf()
            val actionVoMap = buildExerciseMap(exerciseVoMap, actions)
            workoutVo = WorkoutVo(id, actions, framesMap, actionVoMap)
        } else {
            //默认计划。
            var actions = EditedWorkoutPlanSp(id, day).getPlanActions()
            // Only workoutId and dataList are taken from workoutVo2. If it is null, the workout
            // gets id -1 and an empty list. The exercise map passed on is exerciseVoMap without
            // plan units applied.
            val workoutVo2 = if( actions.isNullOrEmpty() ) {
                getWorkoutPlan(id, day)
            }else{
                buildWorkoutVo(id, actionListVos = actions)
            }
            workoutVo = WorkoutVo(
                workoutVo2?.workoutId ?: -1,
                workoutVo2?.dataList ?: emptyList(),
                framesMap,
                exerciseVoMap
            )
        }
    }
    return workoutVo
}

/**
 * 预加载本地动作资源，并填充动作缓存。
 */
fun preLoadLocalActions() {
    // Runs on Dispatchers.Default. Nothing here waits for it, so the build functions can run
    // before resourceMaps is filled.
    CoroutineHelper.launch(Dispatchers.Default) {
        val start = System.currentTimeMillis()
        //获取合并了的文件内容。
        AssetsMerger.loadAssets(resourceMaps)
        // True when AssetsMerger put any entry into resourceMaps.
        val merge = resourceMaps.isNotEmpty()
        if(merge){
            debug("preLoadLocalActions had merge file : text${resourceMaps["text"]?.size},attr${resourceMaps["attr"]?.size},2D image ${resourceMaps["2d_img"]?.size}")
        }else{
            // Without merged assets, empty "text", "attr" and "2d_img" maps are added, so the
            // loaders below get non-null maps instead of null.
            val textMap = mutableMapOf<Int, String>()
            resourceMaps["text"] = textMap
            val attrMap = mutableMapOf<Int, String>()
            resourceMaps["attr"] = attrMap
            val frameMap = mutableMapOf<Int, String>()
            resourceMaps["2d_img"] = frameMap
            debug("preLoadLocalActions NO merge fil")
        }
        //设置本次使用的资源plantag。
        planTag = getVersionName(AppConfig.getContext())

        // Same id collection as buildWorkout. The loop only warms exerciseCache and framesCache
        // and discards the results.
        val newServerMaps = ActionDownloadStore.getAllDownloads().map { Pair(it.actionId, it) }.toMap()
        val actionIdList = mutableListOf<Int>()
        val actionMap: Map<Int, ActionDownload> = getActionMap()
        actionIdList.addAll(actionMap.keys)
        actionIdList.addAll(newServerMaps.map { it.value.actionId })
        actionIdList.distinct().forEach {
            val actionResources = buildActionResources(it, actionMap, newServerMaps)
            buildExerciseVo(actionResources)
            getOrCreateFrames(actionResources)
        }

        // Set after warming. A frames change drops the framesCache entry and any other change
        // drops the exerciseCache entry, so the next getOrCreateFrames or buildExerciseVo call
        // rebuilds it.
        ActionDownloadStore.setListener { actionId, isFrames -> // 清除该动作的缓存
            debug("clear cache action[$actionId], isFrames = $isFrames")
            if (isFrames) {
                framesCache.remove(actionId)
            } else {
                exerciseCache.remove(actionId)
            }
        }

        // resourceMaps is saved only when nothing was merged at start, after the warming loop has
        // used these maps.
        if( !merge ){
            //缓存本次的数据。
            AssetsMerger.saveAssets(resourceMaps)
        }

        debug("preLoadLocalActions total time ${System.currentTimeMillis()-start}")
    }
}
