/*
 * Loads Lottie animation JSON for the current ActionFrames and plays it in a LottieAnimationView
 * inside an ActionPlayView. attach adds the views and installs a DataListener, and setActionFrames
 * picks the frames to play and posts loadData on the play view. loadData takes the JSON from a
 * cache shared by all players, or starts a thread that reads it from assets or a file, caches it
 * and reports it to the listener. The listener moves to the handler's thread and plays only if the
 * path still matches the current frames, so attach must come before setActionFrames, and stop cuts
 * off late results.
 */
package androidx.appcompat.widget.lottieplayer

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.appcompat.widget.actionplayview.ActionPlayView
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.lifecycle.data.vo.ActionFrames
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.decode.AoeUtils
import java.io.File
import java.util.Collections
import java.util.LinkedHashMap
import app.assets.AssetReader
import app.res.ids.ImageIds

open class LottiePlayer(context: Context) : BaseActionPlayer(context) {
    /**
     * Frames currently wanted; replaced by setActionFrames and compared against in dispatchData so
     * that stale loads are dropped.
     */
    private var frames = ActionFrames(emptyList())
    private var loadedData: String? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * player; loaded data is replayed there.
     */
    private val handler = Handler()
    private var playView: ActionPlayView? = null
    /**
     * The view is built by LottieViewFactory on the first read of lottieView, not in the
     * constructor.
     */
    private val lottieViewLazy: Lazy<LottieAnimationView> = lazy(LottieViewFactory(context))
    /**
     * Set by attach and cleared by stop; a background load that finishes while this is null is not
     * delivered.
     */
    private var listener: DataListener? = null
    val lottieView: LottieAnimationView
        get() = lottieViewLazy.value

    private fun resolvePath(actionFrames: ActionFrames): String {
        val path: String = actionFrames.currentPath
        val file = actionFrames.actionId
        // a path ending with the separator is a folder, so the action id is appended
        return if (path.takeLast(1) == File.separator) {
            // Example: path "anim/" with action id 12 gives "anim/12", while "anim/walk.json" is
            // returned unchanged.
            path + file
        } else {
            path
        }
    }

    // sets LottieDrawable.systemAnimationsEnabled to true through reflection
    private fun enableSystemAnimations() {
        try {
            // If the view has no such field, the outer catch logs the error and nothing is
            // changed.
            val lottieDrawableField = lottieView.javaClass.getDeclaredField("lottieDrawable")
            lottieDrawableField.isAccessible = true
            val lottieDrawable = lottieDrawableField[lottieView]
            try {
                val field =
                    lottieDrawable.javaClass.getDeclaredField("systemAnimationsEnabled")
                field.isAccessible = true
                field[lottieDrawable] = true
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadData(assetManager: AssetManager?, target: ActionFrames) {
        val path = resolvePath(target)
        // The path is resolved before this check, but without an asset manager nothing is loaded
        // or reported.
        if (assetManager == null) {
            return
        }
        var cached: String? = null
        try {
            cached = dataCache[path]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty cached value counts as a miss, so such a path is read again on the next call.
        if (!cached.isNullOrEmpty()) {
            if (listener != null) {
                listener!!.onDataLoaded(path, cached)
            }
            return
        }
        // Each cache miss starts a new thread, so two requests for one path before the first
        // finishes both read the data.
        Thread { loadInBackground(path, assetManager) }.start()
    }

    @Synchronized
    fun readFileData(fileName: String?): String? {
        // A null name yields an empty string, which dispatchData ignores.
        if (fileName == null) {
            return ""
        }
        try {
            // When frames are ready the name goes to AoeUtils.e; otherwise the file is read as
            // text. Any exception is logged and yields an empty string.
            return if (BaseActionPlayer.isFramesReady()) {
                AoeUtils.e(fileName)
            } else {
                File(fileName).readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @Synchronized
    fun readAssetData(assetManager: AssetManager?, fileName: String?): String? {
        // Stays empty when either argument is null or reading throws, and that empty value is
        // still returned and cached by the caller.
        var data: String? = ""
        if (assetManager != null && fileName != null) {
            try {
                data = if (!BaseActionPlayer.isAssetsReady()) {
                    if (BaseActionPlayer.isWatermarkReady()) {
                        AssetReader.readText(assetManager, fileName)
                    } else {
                        AssetReader.readText(assetManager, fileName)
                    }
                } else {
                    AoeUtils.decodeAsset(assetManager, fileName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return data
    }

    open fun configureLottieView() {
        // Runs after attach has added the view, which gives it layout params to write into;
        // subclasses may override it.
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.layoutParams.width = LayoutParams.MATCH_PARENT
        lottieView.layoutParams.height = LayoutParams.MATCH_PARENT
    }

    override fun stop() {
        // Clearing listener also makes any background load still running skip its callback.
        try {
            lottieView.removeAllLottieOnCompositionLoadedListener()
            lottieView.removeAllAnimatorListeners()
            lottieView.removeAllUpdateListeners()
            listener = null
            if (playView != null) {
                playView!!.removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attach(view: ActionPlayView) {
        playView = view
        if (view.show2DWatermark) {
            val watermark = ImageView(context)
            watermark.setImageResource(ImageIds.imageResId)
            if (playView != null) {
                playView!!.addView(watermark)
            }
            watermark.layoutParams.width = LayoutParams.MATCH_PARENT
            watermark.layoutParams.height = LayoutParams.MATCH_PARENT
        }
        if (playView != null) {
            playView!!.addView(lottieView)
        }
        configureLottieView()
        listener = object : DataListener {
            override fun onDataLoaded(path: String, data: String?) {
                // Called on the loading thread, so delivery is posted to the handler before the
                // view is touched; cache hits from loadData also pass through here.
                handler.post { dispatchData(data, path) }
            }

            private fun dispatchData(data: String?, path: String) {
                if (data.isNullOrEmpty()) {
                    return
                }
                // data for frames that are no longer current is dropped
                if (path != resolvePath(frames)) {
                    return
                }
                lottieView.setAnimationFromJson(data, path)
                enableSystemAnimations()
                lottieView.playAnimation()
            }
        }
    }

    override fun setActionFrames(frames: ActionFrames?) {
        if (frames == null) return
        // If no frames can be selected, the current frames stay and nothing is loaded.
        val target = selectFrames(frames) ?: return
        this.frames = target
        if (playView != null) {
            // Nothing loads before attach sets playView. The lambda reads this.frames when it
            // runs, so queued posts load the latest frames.
            playView!!.post { loadData(context.assets, this.frames) }
        }
    }

    override fun pause() {
        // Only pauses a running animation, and resume below only acts when the animation is not
        // running.
        if (!lottieView.isAnimating) return
        lottieView.pauseAnimation()
    }

    override fun resume() {
        if (lottieView.isAnimating) return
        lottieView.resumeAnimation()
    }

    override fun isPlaying(): Boolean = lottieView.isAnimating

    fun selectFrames(frames: ActionFrames): ActionFrames? {
        var target: ActionFrames? = frames
        // frames of another type fall back to the downloaded frames of type 1
        if (frames.type != 1) {
            // Example: frames of type 2 yield their map entry under key 1, or null if that key is
            // absent.
            target = frames.downloadedActionFramesMap[1]
            return target
        }
        return target
    }

    private fun loadInBackground(path: String, assets: AssetManager?) {
        val data = if (BaseActionPlayer.isAssetPath(path)) {
            readAssetData(
                assets,
                BaseActionPlayer.extractAssetPath(path)
            )
        } else {
            readFileData(path)
        }
        loadedData = data
        // Non-null results are cached under the resolved path even when empty. The listener also
        // receives null or empty data, which dispatchData drops.
        if (data != null) {
            try {
                dataCache[path] = data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        listener?.onDataLoaded(path, data)
    }

    interface DataListener {
        fun onDataLoaded(path: String, data: String?)
    }

    companion object {
        /**
         * Shared by every LottiePlayer and keyed by resolved path; synchronized because background
         * threads write it while loadData reads it. Entries are never removed here.
         */
        private val dataCache: MutableMap<String, String> =
            Collections.synchronizedMap(LinkedHashMap())
    }
}
