/*
 * Plays an ActionFrames sequence as a flip-book of bitmaps in an ImageView that it adds to an
 * ActionPlayView. setActionFrames shows the first frame at once. A single-thread executor then
 * decodes each following frame off the UI thread and posts it to a Handler on the constructing
 * thread's looper, which shows it and schedules the next decode, so only one decode runs at a
 * time. currentIndex wraps to 0 after the last frame. cancelAll plus removeMessages(0) breaks this
 * loop, and stopPlayback also shuts the executor down for good.
 */
package androidx.appcompat.widget.actionplayview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.data.vo.ActionFrames

import app.res.ids.ImageIds

import com.google.android.decode.AoeUtils

import crypto.GifStreamReader

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 单帧图处理
 *
 */
open class ImagePlayer(context: Context) : BaseActionPlayer(context) {

    companion object

    /**
     * A message with what 0 carries a decoded frame; showing it and then scheduling the next task
     * keeps the decode-and-show cycle going until messages or tasks are cleared.
     */
    private inner class FrameHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val thumbBitmap = msg.obj as Bitmap
                showBitmap(thumbBitmap)
                scheduleFrame()
            } else {
                super.handleMessage(msg)
            }
        }

    }

    private var actionFrames = ActionFrames(emptyList())

    private var playing = false
    /**
     * Looper.myLooper() must be non-null, so the player has to be built on a looper thread,
     * normally the main thread where views may be touched.
     */
    private var handler: Handler? = FrameHandler(Looper.myLooper()!!)
    private var executor = Executors.newSingleThreadExecutor()
    /**
     * Maps each submitted task to its Future so cancelAll can reach both; a task that completes
     * removes itself.
     */
    private val tasks = ConcurrentHashMap<FrameTask, Future<*>>()

    /**
     * Volatile because the worker thread advances it while setActionFrames resets it on the
     * caller's thread.
     */
    @Volatile
    private var currentIndex = 0
    private var imageView: ImageView? = null
    private var actionView: ActionPlayView? = null

    private fun isValidBitmap(bitmap: Bitmap?): Boolean {
        return bitmap != null && !bitmap.isRecycled
    }

    /**
     * Detaches the current bitmap before setting the new one and recycles it only afterwards, so
     * the view never draws a recycled bitmap; passing null just clears and recycles the current
     * one.
     */
    private fun showBitmap(bitmap: Bitmap?) {
        val oldBitmap: Bitmap? = if (imageView?.drawable != null) {
            val oldBitmapDrawable: BitmapDrawable = imageView?.drawable as BitmapDrawable
            val oldBitmap2: Bitmap? = oldBitmapDrawable.bitmap
            if ((oldBitmap2 == null) || (oldBitmap2?.isRecycled == true)) {
                null
            } else {
                imageView?.setImageBitmap(null)
                oldBitmap2
            }
        } else {
            null
        }

        bitmap?.let {
            if (isValidBitmap(bitmap)) { // 确保图片有效
                imageView?.setImageBitmap(bitmap)
            }
        }

        oldBitmap?.let {
            if (isValidBitmap(oldBitmap)) {
                oldBitmap.recycle()
            }
        }
    }

    /**
     * Does nothing once stopPlayback has shut the executor down, which ends the cycle.
     */
    private fun scheduleFrame() {
        if (!executor.isShutdown) {
            val frameRunnable: FrameTask = FrameTask()
            val future: Future<*> = executor.submit(frameRunnable)
            tasks[frameRunnable] = future
        }
    }

    private inner class FrameTask : Runnable {
        private val running = AtomicBoolean()

        fun cancel() {
            running.set(false)
        }

        override fun run() {
            // Mark this task as running.
            running.set(true)

            if (!running.get()) return

            // Wraps the index, e.g. with 3 frames an index of 3 becomes 0.
            if (currentIndex >= actionFrames.size()) {
                this@ImagePlayer.currentIndex = 0
            }
            // A single frame was already shown by setActionFrames, so nothing is decoded or posted
            // and the cycle stops.
            if (actionFrames.size() > 1) {
                val frame = actionFrames.getFrame(currentIndex)
                // A failed decode returns without posting, which halts the cycle.
                val frameBitmap = loadBitmap(frame.url) ?: return
                // A task cancelled while decoding posts nothing.
                if (!running.get()) {
                    frameBitmap.recycle()
                    return
                }
                val msg: Message = Message.obtain()
                msg.what = 0
                msg.obj = frameBitmap
                // Keeps at most one frame message pending. With 3 frames, index 0 waits for frame
                // 2's rate and index 2 waits for frame 1's rate, passed to sendMessageDelayed as
                // milliseconds.
                handler?.removeMessages(0)
                // The delay is the rate of the frame shown before this one.
                handler?.sendMessageDelayed(
                    msg,
                    actionFrames.getFrame((if (currentIndex == 0) actionFrames.size() else currentIndex) - 1).rate
                )
                // Advances after posting so the next task decodes the following frame.
                this@ImagePlayer.currentIndex++
            }
            tasks.remove(this)
        }

    }

    /**
     * Returns null on any decode failure, and the stream is closed in finally. Assets take the
     * AoeUtils.d branch only when isAssetsReady() is true, and other paths only when
     * isFramesReady() is true. With the companion flags as set, assets decode through
     * GifStreamReader and files through AoeUtils.d.
     */
    private fun loadBitmap(actionImage: String): Bitmap? {
        var frameBitmap: Bitmap? = null
        var inputStream: InputStream? = null
        var errMsg: String = ""
        try {
            val isAssetPath = isAssetPath(actionImage)
            inputStream = openStream(context, actionImage, isAssetPath)
            if ((isAssetPath && isAssetsReady() || !isAssetPath && isFramesReady())) {
                val fileData = AoeUtils.d(inputStream)
                frameBitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.size)
            } else {
                frameBitmap = BitmapFactory.decodeStream(GifStreamReader(inputStream))
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            errMsg = "图片解密失败-OOM-" + e.javaClass + " " + e.message
        } catch (ioes: IOException) {
            ioes.printStackTrace()
            errMsg = "图片解密失败-IO-" + ioes.javaClass + " " + ioes.message
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (inputStream != null) inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs on every call, successes included, with an empty message then.
            Log.e("ImagePlayer", "loadBitmap: $errMsg")
        }
        return frameBitmap
    }

    /**
     * Always clears the pending frame and all tasks first, so unpausing restarts one cycle from
     * currentIndex rather than adding a second.
     */
    fun setPaused(isPaused: Boolean) {
        Log.v("ImagePlayer", "setPaused=$isPaused")
        handler?.removeMessages(0)
        cancelAll()
        if (!isPaused) {
            playing = true
            scheduleFrame()
        } else {
            playing = false;
        }
    }

    /**
     * Afterwards the handler is null and the executor is shut down, so this player cannot play
     * again; exitPlayback also removes every child of the host view, the watermark included.
     */
    fun stopPlayback(exitPlayback: Boolean) {
        Log.v("ImagePlayer", "stop")
        playing = false
        setPaused(true)
        handler?.removeCallbacksAndMessages(null)
        handler = null
        if (!executor.isShutdown) {
            executor.shutdownNow()
        }
        showBitmap(null)
        if (exitPlayback) {
            if (null != imageView?.parent) {
                try {
                    (imageView?.parent as ViewGroup).removeAllViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        cancelAll()
    }

    override fun stop() {
        stopPlayback(true)
    }

    /**
     * Clears each task's running flag so a task mid-decode discards its bitmap, and cancels its
     * Future with interruption.
     */
    private fun cancelAll() {
        var frameRunnable: FrameTask
        var future: Future<*>?
        for (entry: MutableMap.MutableEntry<FrameTask, Future<*>> in tasks) {
            frameRunnable = entry.key
            future = entry.value
            frameRunnable.cancel()
            future.cancel(true)
        }
        tasks.clear()
    }

    /**
     * The watermark is added first so the frame ImageView sits above it. The -1 sizes mean
     * MATCH_PARENT, and the layout params exist because addView gives each child default ones.
     */
    override fun attach(actionPlayView: ActionPlayView) {
        actionView = actionPlayView

        if (actionPlayView.show2DWatermark) {
            ImageView(context).also {
                it.setImageResource(ImageIds.imageResId)
                actionView?.addView(it)
                it.layoutParams.width = -1
                it.layoutParams.height = -1
            }
        }
        imageView = ImageView(context)

        actionView?.addView(imageView)
        imageView?.layoutParams?.width = -1
        imageView?.layoutParams?.height = -1
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun pause() {
        setPaused(true)
    }

    /**
     * Type 0 frames play as given; any other type plays the entry at key 0 of
     * downloadedActionFramesMap, or nothing if that entry is absent.
     */
    fun resolveFrames(actionFrames: ActionFrames): ActionFrames? {
        if (actionFrames.getType() != 0) {
            val linkFrames: ActionFrames? = actionFrames.downloadedActionFramesMap[0]
            if (linkFrames != null) {
                return linkFrames
            } else {
                return null
            }
        } else {
            return actionFrames;
        }
    }

    /**
     * Null or unresolved frames leave the current playback untouched.
     */
    override fun setActionFrames(actionFrames: ActionFrames?) {
        if (actionFrames == null) {
            return
        }
        val linkFrames = resolveFrames(actionFrames)
        if (linkFrames == null) {
            return
        }
        // Stops the old sequence before swapping so none of its frames are shown afterwards.
        handler?.removeMessages(0)
        cancelAll()
        this.actionFrames = linkFrames
        currentIndex = 0

        // Frame 0 is decoded on the calling thread; any exception while reading or showing it is
        // caught, and playback still starts.
        try {
            val frame = this.actionFrames.getFrame(currentIndex)
            val image: String = frame.url
            val frameBitmap = loadBitmap(image)
            frameBitmap?.let {
                showBitmap(frameBitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The first worker task then decodes frame 1.
        currentIndex++
        setPaused(false)
    }

    /**
     * Reloads the current frames from frame 0 and starts the cycle.
     */
    override fun resume() {
        setActionFrames(actionFrames)
        setPaused(false)
    }

    /**
     * Asset paths open through AssetManager with the marker stripped, and anything else is read as
     * a file path.
     */
    @Throws(IOException::class)
    fun openStream(context: Context, imagePath: String, isAssetsPath: Boolean): InputStream {
        if (isAssetsPath) {
            val assetsName = extractAssetPath(imagePath)
            return context.assets.open(assetsName)
        } else {
            return FileInputStream(imagePath)
        }
    }
}
