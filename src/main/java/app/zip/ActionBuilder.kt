package app.zip

import androidx.core.content.db.ActionJson
import androidx.core.content.res.ActionResources
import androidx.core.util.action.extensions.getActionMap
import app.action.ActionMappingStore
import app.action2.parseMappingJson
import app.action3.buildActionResources

/**
 * The resources of an action to download: the versions of the mapping against the bundled ones,
 * the attributes, the texts and the frames of [framesTypes] (all frames when [isFrameFilterSkip]),
 * only the first of them when [useS3JsonParser].
 */
fun buildAction(
    actionId: Int,
    actionMappingMap: Map<Int, ActionJson> = ActionMappingStore.getAllMappings().associateBy { it.actionId },
    framesTypes: List<Int>,
    isMan: Boolean,
    isFrameFilterSkip: Boolean,
    useS3JsonParser: Boolean = false,
): ActionResources {
    val mapping = actionMappingMap[actionId]
    val remote = if (mapping == null) emptyMap() else parseMappingJson("[${mapping.json}]").associateBy { it.actionId }
    val all = buildActionResources(actionId, getActionMap(), remote, null, isMan).resources
    val frames = all.filter { it.frameType >= 0 && (isFrameFilterSkip || it.frameType in framesTypes) }
    return ActionResources(actionId, all.filter { it.frameType < 0 } + if (useS3JsonParser) frames.take(1) else frames, 0)
}
