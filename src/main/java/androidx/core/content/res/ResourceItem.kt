package androidx.core.content.res

import androidx.core.content.AppConfig
import androidx.core.content.db.ActionDownload
import androidx.core.content.db.ActionJson
import app.action.ActionDownloadStore
import app.action2.ActionFileStore
import app.action2.checkAssetExists
import java.io.File

/**
 * One file set of an action (its attributes, its texts, or one kind of frames), found under
 * actions/<actionId>/<folder>/<version>/data, in the assets (below AppConfig's root dir) or, once
 * downloaded, in filesDir/actions. [resourceId] is its key in the version JSON of the mapping and
 * of the download store.
 */
abstract class ResourceItem(val actionId: Int, var version: Int) {

    /** Key of this resource in a version JSON. */
    abstract val resourceId: String

    /** Folder of this resource inside the action's folder. */
    protected abstract val folder: String

    /** Frames type of a frames resource, -1 for attributes and texts. */
    open val frameType: Int = -1

    /**
     * Set when the bundled version is used because no downloaded copy is at least as new: the
     * files are then read from the assets, and a download may bring a newer copy.
     */
    var needDownload: Boolean = false

    val isFromAssets: Boolean
        get() = needDownload

    /** actions/<actionId>/<folder>/<version>/data */
    private val dataPath: String
        get() = "actions/$actionId/$folder/$version/data"

    /** The data folder in the assets. */
    protected val assetDataDir: String
        get() = if (AppConfig.getRootDir().isNotEmpty()) AppConfig.getRootDir() + File.separator + dataPath else dataPath

    /** The data folder once downloaded. */
    protected val downloadDataDir: File
        get() = File(ActionFileStore.getActionsDir(AppConfig.getContext()), dataPath.removePrefix("actions/"))

    /** The bundled file (or folder) of this resource. */
    abstract val assetPath: String

    /** The downloaded file (or folder) of this resource. */
    abstract val downloadFile: File

    fun toKey(): String = resourceId

    /** The archive a download brings; it unzips into the data folder beside it. */
    val downloadZip: File
        get() = File(downloadDataDir.parentFile, "data.zip")

    /** The archive's address below the download base address. */
    val url: String
        get() = AppConfig.resourceBaseUrl + "actions/$actionId/$folder/$version.zip"

    /** Whether this version is already downloaded and unzipped. */
    val isUnzipped: Boolean
        get() = (ActionDownloadStore.getDownload(actionId)?.getVersion(resourceId) ?: -1) >= version

    /** Not yet downloaded at this version, and newer than the bundled one or not in the assets. */
    fun needsDownload(bundled: ActionDownload?): Boolean =
        !isUnzipped && (version > (bundled?.getVersion(resourceId) ?: -1) || !checkAssetExists(assetPath))

    /** Records the unzipped version, so readers take the downloaded files from now on. */
    fun onUnzipped() = ActionDownloadStore.setVersionAttribute(actionId, resourceId, version)
}

typealias ActionResource = ResourceItem

/** The attributes JSON of an action: a single file. */
class AttrResource(actionId: Int, version: Int) : ResourceItem(actionId, version) {
    override val resourceId: String get() = ActionJson.JSON_ATTRS_NAME
    override val folder: String get() = "attrs"
    override val assetPath: String get() = "$assetDataDir/data"
    override val downloadFile: File get() = File(downloadDataDir, "data")
}

/** The texts of an action: a folder holding one file per language. */
class TextResource(actionId: Int, version: Int) : ResourceItem(actionId, version) {
    override val resourceId: String get() = ActionJson.JSON_TEXT_NAME
    override val folder: String get() = "text"
    override val assetPath: String get() = assetDataDir
    override val downloadFile: File get() = downloadDataDir
}

/**
 * One kind of frames of an action for one figure (man or woman) and one background (white or
 * black), for example 2d/men_white. Video kinds are a single file.
 */
open class FrameResource(
    actionId: Int,
    version: Int,
    override val frameType: Int,
    val isMan: Boolean,
    val isWhite: Boolean,
) : ResourceItem(actionId, version) {

    /** men_white, men_black, women_white or women_black, as in the mapping JSON. */
    private val figureKey: String
        get() = when {
            isMan && isWhite -> ActionJson.JSON_MEN_WHITE_NAME
            isMan -> ActionJson.JSON_MEN_BLACK_NAME
            isWhite -> ActionJson.JSON_WOMEN_WHITE_NAME
            else -> ActionJson.JSON_WOMEN_BLACK_NAME
        }

    override val resourceId: String get() = ActionJson.framesTypeToKey(frameType) + "_" + figureKey
    override val folder: String get() = ActionJson.framesTypeToKey(frameType) + "/" + figureKey
    override val assetPath: String get() = "$assetDataDir/data"
    override val downloadFile: File get() = File(downloadDataDir, "data")

    /** Whether the frames file is bundled in the assets. */
    fun hasAsset(): Boolean = checkAssetExists(assetPath)
}

/** 2D frames: a folder with a "config" list of images and the images. */
class ImageResource(actionId: Int, version: Int, isMan: Boolean, isWhite: Boolean) :
    FrameResource(actionId, version, FrameFactory.TYPE_IMAGE, isMan, isWhite) {
    override val assetPath: String get() = assetDataDir
    override val downloadFile: File get() = downloadDataDir
}

/** Path (lottie) frames: one animation file. */
class PathResource(actionId: Int, version: Int, isMan: Boolean, isWhite: Boolean) :
    FrameResource(actionId, version, FrameFactory.TYPE_PATH, isMan, isWhite)

object FrameFactory {
    const val TYPE_IMAGE = 0
    const val TYPE_PATH = 1

    /** Every frames type the version JSON can name (see ActionJson.framesTypeToKey). */
    @JvmStatic
    fun getFrameTypes(): List<Int> = (0..7).toList()

    @JvmStatic
    fun createFrame(type: Int, actionId: Int, version: Int, isMan: Boolean, isWhite: Boolean): FrameResource =
        when (type) {
            TYPE_IMAGE -> ImageResource(actionId, version, isMan, isWhite)
            TYPE_PATH -> PathResource(actionId, version, isMan, isWhite)
            else -> FrameResource(actionId, version, type, isMan, isWhite)
        }
}

/** The resources of one action that have a version, bundled or downloaded. */
class ActionResources(val actionId: Int, val resources: List<ResourceItem>, var progress: Int)
