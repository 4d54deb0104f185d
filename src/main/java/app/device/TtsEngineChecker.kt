/*
 * Checks that one TTS engine package is installed, then that voice data for the preferred language
 * is installed. start registers a package-added receiver. When that engine is installed, or when
 * recheck is called, checkEngineExist reports the result; if the engine exists, it opens the
 * engine's install screen and moves to CHECK_DATA. In that step, retryCurrentStep starts a
 * main-looper poll that creates a fresh TextToSpeech every 5 seconds until the voice shows no
 * "notInstalled" feature, then moves to CHECK_COMPLETE. stop unregisters the receiver and cancels
 * polling.
 */
package app.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.tts.TextToSpeech
import app.tts.SoundSettings
import app.tts.TtsEngines
import app.tts.TtsLocales
import app.tts.TtsPreferences

/**
 * 引擎检测流程如下：
 *
 * 1. Engine存在检测：
 * 检测当前手机是否安装了“Google语音引擎”，
 * 也通过广播接收器监听其安装。
 * 2. Data安装检测：
 * 用当前设置的语言调用TextToSpeech的setLanguage方法，
 * 再通过voice.getFeatures()中是否包含“notInstalled”确定语音数据包（Data）是否已安装。
 * 3. 检测通过：
 * 如果“Google语音引擎”和语音数据包（Data）均已安装，则进入CHECK_COMPLETE。
 */
class TtsEngineChecker(private val context: Context,
                       private var listener: TtsCheckListener?) {

    private var tts: TextToSpeech? = null

    /**
     * Only checkEngineExist and the init callback change this value, and it only moves forward.
     */
    private var step = TtsCheckStep.CHECK_ENGINE_EXIST

    private val handler: CheckHandler = CheckHandler(Looper.getMainLooper())

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_PACKAGE_ADDED == action) {
                try {
                    val packageName = intent.data?.schemeSpecificPart ?: ""
                    // Other packages are ignored, and the receiver stays registered.
                    if (packageName == "com.google.android.tts") {
                        checkEngineExist()
                        unregisterPackageReceiver()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    interface TtsCheckListener {
        fun onEngineChecked(exist: Boolean)
        fun onDataChecked(success: Boolean)
        fun onStepChanged(currStep: TtsCheckStep)
    }

    /**
     * 用一个handler来轮询开启检测引擎是否安装完成
     */
    private inner class CheckHandler(looper: Looper): Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                // If initTts throws, the next line is skipped and polling stops.
                initTts()
                // 循环延迟检测
                sendEmptyMessageDelayed(0, 5000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 开启检测引擎是否安装完成 */
    private fun initTts() {
        tts = TextToSpeech(context, TextToSpeech.OnInitListener {
            val langCode = TtsPreferences.getVoiceLanguage()
            val defaultLocale = TtsLocales.getLocale(context, langCode)
            tts?.isLanguageAvailable(defaultLocale)
            tts?.setLanguage(defaultLocale)
            var dataAvailable = false
            tts?.voice?.apply {
                // Example: features {"notInstalled"} gives false. A null feature set counts as
                // available, but a null voice leaves the value false.
                dataAvailable = (features?.any { it?.contains("notInstalled") == true } ?: false).not()
            }
            listener?.onDataChecked(dataAvailable)
            if (dataAvailable) {
                // Drops the pending 5-second poll so no further engine is created.
                handler.removeCallbacksAndMessages(null)
                step = TtsCheckStep.CHECK_COMPLETE
                listener?.onStepChanged(step)
            }

            // 销毁引用
            tts?.shutdown()
            // Each poll shuts its engine down, so the next poll starts with a new instance.
            tts = null
        }, TtsPreferences.getTtsEngineName())
    }

    /**
     * 广播接收器-监听应用程序安装状态
     */
    private fun registerPackageReceiver() {
        try {
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            // Package-added broadcasts carry package: URIs, so the filter matches only with this
            // scheme.
            filter.addDataScheme("package")
            context.registerReceiver(receiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转到“Google语音引擎“安装界面（Data）
     */
    private fun launchDataInstall() {
        // This temporary engine is used only to list installed engines.
        val tmpTts = TextToSpeech(context, null)
        val engineInfo: TextToSpeech.EngineInfo? = TtsEngines.findEngine("com.google.android.tts",
                tmpTts.engines)
        tmpTts.shutdown()
        // This is recorded even when the engine is not found.
        TtsPreferences.setHasCheckedDefaultEngine(true)
        if (null != engineInfo) {
            SoundSettings.instance.installEngine(context, engineInfo)
        }
    }

    private fun unregisterPackageReceiver() {
        try {
            // An unregistered receiver makes this throw, and the exception is caught, so calling
            // it twice is tolerated.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否已经安装 Google Tts
     */
    private fun checkEngineExist() {
        if (step == TtsCheckStep.CHECK_ENGINE_EXIST) {
            val engineExist = TtsEngines.isTtsInstalled(context)
            listener?.onEngineChecked(engineExist)

            if (engineExist) {
                launchDataInstall()
                step = TtsCheckStep.CHECK_DATA
                listener?.onStepChanged(step)
            }
        }
    }

    fun start() {
        // No check runs here; recheck gives the current state.
        registerPackageReceiver()
    }

    fun stop() {
        unregisterPackageReceiver()
        handler.removeCallbacksAndMessages(null)
    }

    fun recheck() {
        checkEngineExist()
    }

    fun retryCurrentStep() {
        when (step) {
            TtsCheckStep.CHECK_ENGINE_EXIST -> checkEngineExist()
            TtsCheckStep.CHECK_DATA -> {
                // Clearing first keeps only one poll chain running.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessage(0)
            }
            TtsCheckStep.CHECK_COMPLETE -> {
            }
        }
    }
}
