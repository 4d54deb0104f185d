/*
 * Publishes a tick once a second from a dedicated HandlerThread. Each message 101 writes
 * SystemClock.elapsedRealtime() into elapsedTimeFlow and schedules the next tick 1000 ms later.
 * startTimer begins the loop, pauseTimer cancels pending ticks, and stopTimer also quits the
 * thread.
 */
package app.music.panel

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.MusicLogger

/**
 * 音乐定时器
 */
class MusicTimerHelper {

    private var handlerThread = HandlerThread("handler-thread")

    private var handler: Handler? = null

    init {
        try {
            handlerThread.start()
            // If starting the thread fails, the exception is swallowed and handler stays null, so
            // every later call does nothing through the safe calls.
            ensureHandler()
        } catch (ex: Exception) {
        }
    }

 companion object {
    /**
     * Lives in the companion object, so every instance writes to the same flow; the value is a
     * timestamp, not a duration.
     */
    private val mutableElapsedTime = MutableStateFlow(0L)
    val elapsedTimeFlow: StateFlow<Long> = mutableElapsedTime
    }

    private fun cancelTimerMessages() {
       val musicLogger =  MusicLogger.forTag("broad")
        musicLogger.info("MusicTimerHelper cancel 取消定时")
        handler?.removeCallbacksAndMessages(null)
    }

    private fun ensureHandler() {
        try {
            if (handler == null && handlerThread.looper != null) {
                handler = object : Handler(handlerThread.looper) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        if (msg.what == 101) {
                            mutableElapsedTime.value=SystemClock.elapsedRealtime()
                            // Rescheduling goes through the field, so the loop ends once stopTimer
                            // sets it to null.
                            handler?.sendEmptyMessageDelayed(101, 1000L)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The thread is quit and no new one is created, so a later startTimer on this instance does
     * not tick again.
     */
    fun stopTimer() {
        cancelTimerMessages()
        //销毁handler
        handler = null
        //停止线程
        handlerThread.quit()
        val musicLogger =  MusicLogger.forTag("broad")
        musicLogger.info("MusicTimerHelper stopTimer 停止计时")
    }

    fun pauseTimer() {
        cancelTimerMessages()
        val musicLogger =  MusicLogger.forTag("broad")
        musicLogger.info("MusicTimerHelper pauseTimer 暂停计时")
    }

    fun startTimer() {
        cancelTimerMessages()
        ensureHandler()
        handler?.sendEmptyMessage(101)
        val musicLogger =  MusicLogger.forTag("broad")
        musicLogger.info("MusicTimerHelper startTimer 开始计时")
    }

}
