/*
 * Provides feedback helpers for the app: it logs workout and action events through Logger, sends
 * feedback with an optional crash log, and shows a confirmation overlay afterwards. sendFeedback
 * and onFeedbackSuccessfully share loadingState. Sending runs on GlobalScope and sets the state to
 * true 200 ms after the send call returns. A collector started by onFeedbackSuccessfully shows the
 * overlay while its owner is resumed and then resets the state to false. A StateFlow keeps its
 * value, so a success that arrives while the screen is paused is still shown on the next resume.
 */
package com.cylalor.thirtydaylib.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import splits.training.explore.ExploreLockHelper
import feedback2.FeedbackUtils
import feedback2.Logger
import app.ids.ResourceIds
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import promo.SlideOverlay
import speech.SpeechConfig
import feedback.FeedbackFiles
import app.tts.TtsPreferences

object SplitsFeedBackUtil {
    /**
     * True means feedback was sent and its confirmation overlay has not yet been shown. Only this
     * object writes it, and the public loadingFlow is read-only.
     */
    private val loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loadingState.asStateFlow()

    private fun buildEngineInfo(context: Context): String {
        val sb = StringBuffer()
        // This builds one line of the form "engine <name> / <language>, ttsLabel:<label>, useTTS1:
        // <bool>", which is sent with the feedback.
        sb.append("engine ${TtsPreferences.getTtsEngineName()}")
            .append(" / ")
            .append(TtsPreferences.getVoiceLanguage())
            .append(", ttsLabel:").append(TtsPreferences.getTtsEngineLabel())
            .append(", useTTS1: ${SpeechConfig.getInstance().useTts1()}")
        return sb.toString()
    }

    private fun hasStoragePermission(context: Context?): Boolean {
        // A null context maps to -100. That value can never equal PERMISSION_GRANTED, so the
        // method returns false.
        val result = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } ?: -100
        return result == PackageManager.PERMISSION_GRANTED
    }


    private fun showPlaceholder(context: Context?, group: ViewGroup?) {
        // Without a context or a container, nothing is shown.
        if (context == null || group == null) return
        SlideOverlay.showStyleC(
            context,
            group,
            context.getString(ResourceIds.feedback_sent))
    }

    /**
     * 记录 动作信息的展示
     * */
    fun logActionShown(actionId: Int?, tag: String) {
        Logger.log("show ActionInfo: {actionId: $actionId , tag: $tag}")
    }

    /**
     * 记录 一组训练的完成
     * */
    fun logWorkoutFinish(examExerciseId: Long?, day: Int?, tag: String) {
        // 根据训练id区分类型，再拼上当前天数
        if(examExerciseId == null || day == null) return
        // An id accepted by isExploreId, say N, gives "dis_N", and an id accepted by isNoneType
        // gives "custom". For any other id, day 0 becomes "d1": id 301 gives "plan_inter_d1", id
        // 302 gives "plan_ad_d1", and any other id gives "plan_be_d1".
        val workoutParam = if(ExploreLockHelper.isExploreId(examExerciseId)) {
            "dis_${examExerciseId}"
        } else {
            if(ExploreLockHelper.isNoneType(examExerciseId)) {
                "custom";
            } else {
                val dayInfoStr = "d${day+1}"
                val offerPref = if(examExerciseId == 301L) {
                    "inter"
                } else if(examExerciseId == 302L){
                    "ad"
                } else {
                    "be"
                }
                "plan_${offerPref}_${dayInfoStr}"
            }
        }
        Logger.log("Workout Finish: { $workoutParam , tag: $tag }")
    }

    /**
     * 记录 一次训练开始
     * */
    fun logWorkoutStart(workoutParam: String) {
        Logger.log("Workout Start: { $workoutParam }")
    }

    /**
     * 该方法用于反馈完成后，对view进行操作
     */
    fun onFeedbackSuccessfully(owner: LifecycleOwner?, context: Context?, group: ViewGroup?) {
        if (owner == null || context == null || group == null) return
        // repeatOnLifecycle starts collecting each time the owner reaches RESUMED and cancels when
        // it drops below that state. lifecycleScope ends the whole job when the owner is
        // destroyed.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only true values pass the filter. Resetting the state to false afterwards means
                // each sent feedback shows the overlay once, and the false value the reset emits
                // is filtered out.
                loadingFlow
                    .filter { it }
                    .collectLatest {
                        showPlaceholder(context, group)
                        loadingState.value = false
                    }
            }
        }
    }


    /**
     * 提交反馈（附带崩溃日志）
     */
    fun sendFeedback(context: Context, feedback: String) {
        // crash.log is attached only when storage permission is granted and the file exists. If
        // getting its Uri fails, the error is printed and feedback is sent without the attachment.
        val hasPermission = hasStoragePermission(context)
        val emailAttachmentList = ArrayList<Uri>()
        val file: File
        if (hasPermission) {
            file = File(
                CrashLogUtils.getLogDir(context) + "/crash.log"
            )
            if (file.exists()) try {
                FeedbackFiles.getUriForFile(context, file, context.packageName)?.let { emailAttachmentList.add(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // GlobalScope keeps the send running even if the calling screen goes away.
        GlobalScope.launch {
            FeedbackUtils.sendFeedBackWithLogFile(
                context, feedback,
                buildEngineInfo(context),
                emailAttachmentList, showToast = true
            )
            // The success flag is set only after sendFeedBackWithLogFile returns and a further 200
            // ms has passed.
            delay(200)
            loadingState.value = true
        }
    }
}
