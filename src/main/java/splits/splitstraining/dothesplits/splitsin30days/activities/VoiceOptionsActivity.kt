/*
 * Builds a voice settings screen as a single group of six rows, each of which logs a click event
 * and then hands off to TtsHelper. The rows test the engine, switch engines, find more engines,
 * pick a voice language, download voice data and open the system TTS settings. The engine-switch
 * and language rows set a one-shot onReady Runnable that speaks a test phrase once the engine is
 * ready and then clears itself. Activity results are forwarded to TtsHelper, so flows it starts
 * from this screen can finish here.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.analytics.Events
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import base.BaseToolbarActivity
import com.zj.lib.setting.base.BaseRowDescriptor
import com.zj.lib.setting.view.GroupDescriptor
import databinding.ActivityVoiceOptionsBinding
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import java.util.Locale
import com.zj.lib.setting.view.NormalRowDescriptor
import screenlog.ScreenLogger
import screenstat.ScreenStat
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import tts.TtsHelper
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

class VoiceOptionsActivity : BaseToolbarActivity() {

    /**
     * Bound lazily from the activity's root view, so it can be used only after the layout from
     * getLayoutId has been set.
     */
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityVoiceOptionsBinding.bind(findRootView(activity))
    }

    private fun createTtsSettingsRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.ttsSettingsRow)
            .setIconRes(DrawableRes.icTtsSettings)
            .setTitleRes(ResourceIds.systemTtsSettings)
            .setShowArrow(false)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击系统TTS设置")
                TtsHelper.openTtsSettings(this@VoiceOptionsActivity)
            }
    }

    private fun createMoreEnginesRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.moreEnginesRow)
            .setIconRes(DrawableRes.icMoreEngines)
            .setTitleRes(ResourceIds.moreTtsEngines)
            .setShowArrow(true)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击更多TTS引擎")
                TtsHelper.openMoreEngines(this@VoiceOptionsActivity)
            }
    }

    private fun buildRows(): List<GroupDescriptor> {
        // All six rows share one group, and their order here is the order shown on screen.
        return ArrayList<GroupDescriptor>().apply {
            val group = GroupDescriptor()
            group.addRow(createTestRow())
                .addRow(createEngineSwitchRow())
                .addRow(createMoreEnginesRow())
                .addRow(createLanguageRow())
                .addRow(createDownloadRow())
                .addRow(createTtsSettingsRow())
                .setShowDivider(true)
                .headerPaddingTop(14)
            add(group)
        }
    }

    companion object Launcher {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            Intent(activity, VoiceOptionsActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }

    private fun createDownloadRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.downloadTtsRow)
            .setIconRes(DrawableRes.icDownloadTts)
            .setTitleRes(ResourceIds.downloadTtsData)
            .setShowArrow(true)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击下载TTS数据")
                TtsHelper.downloadVoiceData(this@VoiceOptionsActivity)
            }
    }

    private fun registerTtsCallback() {
        // The activity is attached before onReady is set, so the callback is in place before the
        // engine reports ready.
        TtsHelper.getInstance(this).attach(this)
        // The Runnable sets onReady to null after speaking, so the test phrase plays once per tap
        // on the switch row and not on later ready events.
        TtsHelper.getInstance(this).onReady = Runnable {
            TtsHelper.getInstance(this@VoiceOptionsActivity.applicationContext)
                .speak(getString(ResourceIds.ttsTestText))
            TtsHelper.getInstance(this@VoiceOptionsActivity.applicationContext).onReady = null
        }
    }

    private fun createTestRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.testTtsRow)
            .setIconRes(DrawableRes.icTestTts)
            .setTitleRes(ResourceIds.testTtsEngine)
            .setShowArrow(true)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击测试TTS引擎")
                // Speaks at once without waiting for a ready callback, unlike the switch and
                // language rows.
                TtsHelper.getInstance(this@VoiceOptionsActivity)
                    .speak(getString(ResourceIds.ttsTestText))
            }
    }

    private fun createEngineSwitchRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.switchEngineRow)
            .setIconRes(DrawableRes.icSwitchEngine)
            .setTitleRes(ResourceIds.switchTtsEngine)
            .setShowArrow(true)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击切换TTS引擎")
                registerTtsCallback()
            }
    }

    /**
     * Turns the stored voice code into a display name in the UI locale. For example, "en-US"
     * splits into [en, US] and in an English UI gives "English-United States", while "fr" gives
     * "French". Only the first two segments are used. An empty code gives the default-language
     * text, and a null code passes the empty check and throws at raw!!.
     */
    private fun getVoiceLanguageLabel(): String {
        val raw = TtsHelper.getVoiceLanguageCode(this)
        if (raw == "") {
            return getString(ResourceIds.defaultVoiceLanguage)
        }
        val segments = raw!!.split("-".toRegex())
        // Trailing empty segments are removed, so "-" splits to [, ] and then to nothing, which
        // falls through to the else branch and returns the raw code.
        val nonEmpty = segments.dropLastWhile { it.isEmpty() }.toTypedArray()
        val locale = resources.configuration.locale
        return when {
            nonEmpty.size == 1 -> {
                Locale(nonEmpty[0]).getDisplayLanguage(locale)
            }
            nonEmpty.size > 1 -> {
                val voiceLocale = Locale(nonEmpty[0], nonEmpty[1])
                voiceLocale.getDisplayLanguage(locale) + "-" + voiceLocale.getDisplayCountry(
                    locale
                )
            }
            else -> raw
        }
    }

    private fun createLanguageRow(): BaseRowDescriptor {
        return NormalRowDescriptor(ViewIds.voiceLanguageRow)
            .setIconRes(DrawableRes.icVoiceLanguage)
            .setTitleRes(ResourceIds.voiceLanguage)
            .setSubtitle(getVoiceLanguageLabel())
            .setShowArrow(true)
            .action {
                Events.logClick(this@VoiceOptionsActivity, "Setting-点击Voice Language")
                TtsHelper.getInstance(this@VoiceOptionsActivity).showLanguageDialog(
                    this@VoiceOptionsActivity,
                    DialogInterface.OnClickListener { _, _ ->
                        TtsHelper.getInstance(this@VoiceOptionsActivity).onReady = Runnable {
                            try {
                                TtsHelper.getInstance(this@VoiceOptionsActivity)
                                    .speak(getString(ResourceIds.ttsTestText))
                                TtsHelper.getInstance(this@VoiceOptionsActivity).onReady = null
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            }

    }

    override fun setupContent() {
        super.setupContent()
        ScreenLogger.track(this)
        ScreenStat.track(this)
        binding.containerView.let {
            // Colors are set after setData but before buildRows, so the rows are created with
            // these colors.
            it.setData(buildRows(), null)
            it.setHeaderColor(ColorIds.settingText)
            it.setDividerColor(ColorIds.settingDivider)
            it.setRightTextColor(ColorIds.settingText)
            it.buildRows()
        }
    }

    override fun setupViews() {
        super.setupViews()
        WindowInsetsHelper.applyInsetPadding(binding.root)
        initToolbar()
        setToolbarTitle(getString(ResourceIds.voiceOptionsTitle).uppercase(Locale.ROOT))
        // Must run after the title is set, because the title view is found by comparing its text
        // with toolbar.title.
        fixToolbarTitle(binding.toolbar)
    }

    fun fixToolbarTitle(toolbar: Toolbar) {
        val childCount = toolbar.childCount
        // Only the first TextView whose text equals the title is changed; if none matches, the
        // toolbar is left as it is.
        for (i in 0 until childCount) {
            val child = toolbar.getChildAt(i)
            if (child is TextView && child.text == toolbar.title) {
                val params = child.layoutParams as Toolbar.LayoutParams
                // 将宽度修改为 MATCH_PARENT
                params.width = Toolbar.LayoutParams.MATCH_PARENT
                child.layoutParams = params
                break
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded after super, whatever the request code, and TtsHelper decides
        // which ones to act on.
        TtsHelper.getInstance(this).handleActivityResult(
            this,
            requestCode, resultCode, data
        )
    }

    override fun getLayoutId(): Int {
        // Applies the system bar style as a side effect before the layout id is returned, so it
        // takes effect before the content is inflated.
        WindowInsetsHelper.setSystemBarStyle(this)
        return ResourceIdsUpper.voiceOptionsLayout
    }
}
