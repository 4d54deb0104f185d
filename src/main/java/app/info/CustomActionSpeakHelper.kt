/*
 * Adds safety-tip playback to the base speech helper for actions whose id is mapped in
 * ActionCategoryMap, but only while the safety-tip setting allows it. The two speakActionStart
 * overloads, speakTips and speakActionForecast each decide whether to take over. When they do, the
 * speech they start ends in a listener that calls scheduleFor with a delay: 1000 ms after the
 * action name, 3000 ms after a tip, or 5000 ms from action start when both voice guide and coach
 * tips are off. scheduleFor gives SpeakScheduler a callback into speakSafetyTip. The scheduler's
 * speaking flag, set there and cleared by SafetyTipListener, is what speakDoTimerAction checks to
 * skip the half-time cue, and setPaused keeps the scheduler's pause in step.
 */
package app.info

import android.content.Context
import logging.Logger
import app.datetime.AppPreferences
import safety.tips.ActionCategoryMap
import safety.tips.SafetyTip
import safety.tips.SafetyTipPicker
import safety.tips.SpeakScheduler
import safety.tips.SpeakingFlag
import speakhelper.BaseSpeakHelper
import speakhelper.ttsTextEquals
import speech.TtsText
import splits.splitstraining.dothesplits.splitsin30days.utils.FixedTipActionPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.SafetyTipHelper
import tts.SpeakDoneListener
import voice.ReportEvent
import workoutdata.SharedData

/**
 * 自定义动作的 SpeakHelper：满足安全提示条件的动作由本类接管部分播报，
 * 并通过 SpeakScheduler 插播安全提示；暂停/恢复时同步暂停/恢复调度。
 */
class CustomActionSpeakHelper(
    sharedData: SharedData,
    private val getCurrTick: () -> Int,
) : BaseSpeakHelper(sharedData) {

    companion object {
        private const val TAG = "CustomActionSpeakHelper"

        /**
         * Runs as the scheduler's fire callback and returns without speaking when the picker has
         * no tip for this action. The played tip is recorded after the forced speak is issued.
         */
        private fun speakSafetyTip(
            context: Context,
            actionId: Int,
            helper: CustomActionSpeakHelper
        ) {
            // 按 actionId 选一个安全提示，没有可播的则跳过
            val picker = SafetyTipPicker
            val tip = picker.pickTip(context, actionId) ?: return

            val text = context.getString(tip.messageResId)
            Logger.forTag(TAG)
                .i("say safety tip: ${tip.name} -> '$text' (actionId=$actionId)")

            Logger.forTag("StrainTips").i("Say safety tip: ${tip.name} -> '$text")

            // Marked speaking before TTS starts so a half-time tick during playback is suppressed;
            // only SafetyTipListener clears it, when the matching text finishes.
            helper.scheduler.setSpeaking(true)
            ReportEvent.speakForced(context, text, false, SafetyTipListener(text, helper, tip), true)
            picker.recordPlayed(context, tip)

            SpeakingFlag.startSpeaking()
        }
    }

    private val scheduler = SpeakScheduler()
    /**
     * Written by setPaused and read in scheduleFor; volatile makes a write on one thread visible
     * to reads on another.
     */
    @Volatile
    private var paused: Boolean = false

    /** 通用：是否可以播报安全提示（开关 + 映射表） */
    private fun canSpeakSafetyTip(context: Context, actionId: Int): Boolean {
        // Both the user setting and a category mapping for the action id are required; either one
        // missing turns off every takeover path below.
        if (!SafetyTipHelper.shouldShowSafetyTip(context)) return false
        if (!ActionCategoryMap.isMapped(actionId)) return false
        return true
    }

    /** 两个 speakActionStart 入口共用：all-off 时启动基线 */
    private fun speakActionStart(context: Context?, via: String) {
        // 启动新基线前先取消上一轮未完成的调度
        scheduler.cancelPending()

        // Falls back to action id 0 when there is no current action. That id then goes through the
        // mapping check like any other.
        val actionId = sharedData.currentAction?.actionId ?: 0
        if (context == null) return
        if (!canSpeakSafetyTip(context, actionId)) return

        val vgOff = ReportEvent.isVoiceGuideOff(context)
        val coachOn = AppPreferences.getBoolean2(context, "enable_coach_tip", true)
        Logger.forTag("CustomActionSpeakHelper")
            .d("speakActionStart[$via]: actionId=$actionId vgOff=$vgOff coachOff=${!coachOn}")

        // Only the all-off combination schedules from action start. In every other case the first
        // safety tip comes from listeners attached by speakTips or speakExercise, or not at all.
        if (vgOff && !coachOn) {
            Logger.forTag("CustomActionSpeakHelper")
                .i("speakActionStart[$via]: all-off branch, schedule 5s from DoAction entry")
            scheduleFor(context, actionId, 5000L)
        }
    }

    /** speakTips 入口用：固定提示动作命中时，把 ttsText 替换为 currTips 的第一条。 */
    private fun pickTip(context: Context?, ttsText: String?): String? {
        if (context == null) return ttsText
        val planId = sharedData.currentPlan().id
        val prefs = FixedTipActionPrefs
        // The substitution happens only for fixed-action plans whose intro tip the prefs say is
        // still due. Marking it spoken limits it to one play per plan. With empty currTips nothing
        // is marked and the original text is kept.
        if (prefs.isFixedAction(planId)) {
            if (prefs.shouldSpeakIntroTip(context, planId)) {
                val intro = sharedData.currTips
                if (intro.isNotEmpty()) {
                    prefs.markIntroTipSpoken(context, planId)
                    return sharedData.currTips[0]
                }
            }
        }
        return ttsText
    }

    /**
     * @param delayMs 首次播报安全提示前的延迟
     */
    private fun scheduleFor(context: Context, actionId: Int, delayMs: Long) {
        val action = sharedData.currentAction
        val time = action?.time ?: 0
        // Same half-time formula as speakDoTimerAction, so both agree on the tick. For example,
        // time 40 gives 21, time 30 gives 16, and time 29 gives -1, which no tick matches.
        val halfTime = if (time >= 30) time / 2 + 1 else -1
        if (paused) Logger.forTag("CustomActionSpeakHelper")
            .d("scheduleFor: defer because paused (actionId=$actionId delayMs=$delayMs)")
        // The current paused value is passed along so a schedule made while paused can be held by
        // the scheduler instead of firing.
        scheduler.scheduleFire(
            delayMs, time, halfTime, getCurrTick, paused
        ) { speakSafetyTip(context, actionId, this) }
    }

    /**
     * VG 开启、教练提示关闭时接管动作播报：
     * 播完动作名后由 onDone 调度首次安全提示。
     */
    private fun speakExercise(context: Context, actionId: Int) {
        val reportEvent = ReportEvent
        // This takeover only makes sense with the voice guide on, so it returns when the guide is
        // off.
        if (reportEvent.isVoiceGuideOff(context)) return

        val action = sharedData.currentAction ?: return
        val content = sharedData.currentActionContent() ?: return

        try {
            // Set before the segments are queued; ExerciseSpeakListener clears it when the last
            // segment finishes.
            speaking = true
            val nextStr = getNextStr(context)
            reportEvent.speak(context, nextStr, false)
            val timeStr = action.time.toString()
            reportEvent.speak(context, timeStr, false)
            if (sharedData.needSecondStr()) {
                reportEvent.speak(context, getSecondStr(context), false)
            }

            // Each listener is bound to the text of the segment it is attached to. Every onDone
            // call is compared against that text, so only that segment triggers scheduling.
            val tipListener: (String) -> SpeakDoneListener = { expected ->
                ExerciseSpeakListener(expected, this, actionId, context)
            }

            // One-sided actions end with the action name. Two-sided ones speak the name, then half
            // the time using integer division (45 becomes "22"), and end with the first-side
            // string, which carries the listener.
            if (!content.twoSides) {
                val actionName = content.name!!
                reportEvent.speakWithListener(context, actionName, false, tipListener(actionName))
            } else {
                val actionName = content.name
                reportEvent.speak(context, actionName, false)
                val halfTimeStr = "" + action.time / 2
                reportEvent.speak(context, halfTimeStr, false)
                val firstStr = getFirstStr(context)!!
                reportEvent.speakWithListener(context, firstStr, false, tipListener(firstStr))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 延迟播出提示文本，播完后由 onDone 调度安全提示 */
    private fun speakTipDelayed(context: Context, text: String, silent: Boolean, delayMs: Long, actionId: Int) {
        // The speaking flag is set inside the posted block, so it turns on only when playback
        // actually starts after delayMs. The formatted text is both spoken and given to the
        // listener as the expected text, so the two compare equal.
        handler.postDelayed({
            speaking = true
            val tipText = formatTipText(false, text)
            ReportEvent.speakTtsText(
                context, TtsText(tipText, 1), silent,
                TipSpeakListener(tipText, this, actionId, context), true
            )
        }, delayMs)
    }

    /** 取消尚未执行的安全提示调度 */
    fun cancel() {
        scheduler.cancelPending()
    }

    fun setPaused(value: Boolean) {
        // Repeating the same value is ignored, so the scheduler is never snapshotted twice or
        // resumed without a pause.
        if (paused == value) return

        paused = value
        Logger.forTag(TAG).d("setPaused($value)")
        if (value) {
            scheduler.pauseAndSnapshot()
        } else {
            scheduler.resumeIfSnapshot()
        }
    }

    /**
     * Both overloads run the base announcement first, then the shared private step; via only tags
     * the log.
     */
    override fun speakActionStart(context: Context?) {
        Logger.forTag(TAG).d("speakActionStart(no-listener)")
        super.speakActionStart(context)
        speakActionStart(context, "no-listener")
    }

    override fun speakActionStart(context: Context?, listener: SpeakDoneListener?) {
        Logger.forTag(TAG).d("speakActionStart(listener)")
        super.speakActionStart(context, listener)
        speakActionStart(context, "listener")
    }

    /** 半时提示与安全提示冲突时跳过：仅当 tick 命中半时点且安全提示正在播报时 suppress。
     * 半时计算与 scheduleFor 一致：time >= 30 → time/2+1，否则 -1（始终不命中）。*/
    override fun speakDoTimerAction(
        context: Context?, tick: Int,
        enableCoachTips: Boolean, silent: Boolean
    ) {
        val time = sharedData.currentAction?.time ?: 0
        val halfTick = if (time >= 30) time / 2 + 1 else -1

        // The half-time cue is dropped only when the tick hits the half-time point while a safety
        // tip is playing; otherwise the base timer behavior runs unchanged.
        if (tick == halfTick && scheduler.isSpeaking()) {
            Logger.forTag("CustomActionSpeakHelper")
                .i("speakDoTimerAction: suppress half-time tick=$tick (safety tip speaking)")
            return
        }
        super.speakDoTimerAction(context, tick, enableCoachTips, silent)
    }

    /** 满足安全提示条件时接管提示播报：延迟播出提示，播完后再调度安全提示。*/
    override fun speakTips(
        context: Context?,
        ttsText: String?,
        silent: Boolean, scheduleInterval: Long
    ) {
        val actionId = sharedData.currentAction?.actionId ?: 0
        // The substituted text is computed before the takeover check, so super also receives it
        // when no takeover happens.
        val tipText = pickTip(context, ttsText)
        // The takeover needs a context, an eligible action and non-empty text. Null or empty text
        // falls through to super.
        if (context != null && canSpeakSafetyTip(context, actionId)
            && tipText != null
            && tipText.isNotEmpty()) {
                Logger.forTag("CustomActionSpeakHelper")
                    .i("speakTips: take over actionId=$actionId tip='${tipText.take(40)}...'")

                speakTipDelayed(context, tipText, silent, scheduleInterval, actionId)
            return
        }

        super.speakTips(context, tipText, silent, scheduleInterval)
    }

    /** VG 开启且教练提示关闭时接管 speakExercise，其余情况交给 super。*/
    override fun speakActionForecast(context: Context, enableCoachTips: Boolean) {
        val actionId = sharedData.currentAction?.actionId ?: 0
        if (!canSpeakSafetyTip(context, actionId)) {
            super.speakActionForecast(context, enableCoachTips)
            return
        }
        val vgOff = ReportEvent.isVoiceGuideOff(context)
        val coachOff = !AppPreferences.getBoolean2(context, "enable_coach_tip", true)
        Logger.forTag("CustomActionSpeakHelper")
            .d("speakActionForecast: actionId=$actionId vgOff=$vgOff coachOff=$coachOff enableCoachTips=$enableCoachTips")

        // Only voice guide on with coach tips off uses speakExercise; every other combination
        // keeps the base forecast.
        if (!vgOff && coachOff) {
            Logger.forTag("CustomActionSpeakHelper")
                .i("speakActionForecast: VG-only branch, take over speakExercise")
            speakExercise(context, actionId)
        } else {
            super.speakActionForecast(context, enableCoachTips)
        }
    }

    private class SafetyTipListener(
        private val expectedText: String,
        private val helper: CustomActionSpeakHelper,
        private val tip: SafetyTip
    ) : SpeakDoneListener {
        override fun onDone(text: String) {
            // onDone may report other utterances, so only the safety tip's own text clears the
            // flag.
            if (!ttsTextEquals(text, expectedText)) return
            helper.scheduler.setSpeaking(false)
            Logger.forTag("CustomActionSpeakHelper")
                .d("safety tip TTS finished: ${tip.name}")
        }
    }

    private class ExerciseSpeakListener(
        private val expectedText: String,
        private val helper: CustomActionSpeakHelper,
        private val actionId: Int,
        private val context: Context
    ) : SpeakDoneListener {
        override fun onDone(text: String) {
            // 只在最后一段（带回调的那段）播完时调度，其它段跳过
            if (!ttsTextEquals(text, expectedText)) {
                Logger.forTag("CustomActionSpeakHelper")
                    .d("speakExercise onDone skipped (text='$text' expected='$expectedText')")
                return
            }

            // Clears the flag set in speakExercise, then schedules the first safety tip 1000 ms
            // out.
            helper.speaking = false
            Logger.forTag("CustomActionSpeakHelper")
                .i("action-name TTS finished (text='$text'), schedule +3s (actionId=$actionId)")
            // 动作名播完 → 1s 后接第一条安全提示
            helper.scheduleFor(context, actionId, 1000L)
        }
    }

    private class TipSpeakListener(
        private val expectedText: String,
        private val helper: CustomActionSpeakHelper,
        private val actionId: Int,
        private val context: Context
    ) : SpeakDoneListener {
        override fun onDone(text: String) {
            if (!ttsTextEquals(text, expectedText)) return

            // Clears the flag set in speakTipDelayed, then schedules the safety tip 3000 ms out.
            helper.speaking = false
            Logger.forTag("CustomActionSpeakHelper")
                .i("tip TTS finished, schedule +3s (actionId=$actionId)")
            // 提示播完 → 3s 后调度安全提示
            helper.scheduleFor(context, actionId, 3000L)
        }
    }
}
