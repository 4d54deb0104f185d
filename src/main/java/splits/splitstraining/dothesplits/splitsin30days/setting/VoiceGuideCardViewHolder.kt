/*
 * Drives a settings card with a voice switch, a coach-tips switch, a layer that opens voice
 * options and a volume seek bar. bindView copies the stored voice and tip settings into the
 * switches, sets whether the controls are enabled, and wires the listeners; onResume reads the
 * same two settings again so the switches follow changes made on other screens. The switch
 * handlers act only on a user's press. Each pressed change logs an analytics event, writes prefs,
 * may call syncCoach, and queues a sync job through SyncScheduler. The seek bar pauses speech
 * while it is dragged, then saves the new volume and speaks a test phrase.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.constraintlayout.helper.widget.Layer
import androidx.core.lg.sync.SyncScheduler
import androidx.lifecycle.LifecycleOwner
import com.cylalor.thirtydaylib.base.BaseLifeCycleViewHolder
import com.cylalor.thirtydaylib.utils.MySoundUtil
import databinding.VoiceGuideCardBinding
import viewclick.setOnClick
import sync.Cancelable
import sync.SyncTask
import sound.SoundManager
import sound.TtsHelper
import splits.splitstraining.dothesplits.splitsin30days.activities.VoiceOptionsActivity
import resources.R
import analytics.Analytics
import voicesettings.VoicePrefs

class VoiceGuideCardViewHolder(context: Context, lifecycleOwner: LifecycleOwner,
                               view: View) : BaseLifeCycleViewHolder(context, lifecycleOwner, view) {

    private var cancelable: Cancelable? = null
    /**
     * Bound lazily on first use to the view passed to the constructor, so bindView and onResume
     * work on the same binding.
     */
    private val binding by lazy { createBinding(view) }

    private fun createBinding(view: View): VoiceGuideCardBinding {
        return VoiceGuideCardBinding.bind(view)
    }

    private fun enableUi(enable: Boolean) {
        // Turning the card off dims the voice layout to 30% opacity and disables only the seek
        // bar; the switches are left as they are.
        binding.voiceLayout.alpha = if (enable) 1.0f else 0.3f
        binding.seekBar.isEnabled = enable
    }

    private fun voiceOptions(layer: Layer) {
        cancelable?.cancel()
        VoiceOptionsActivity.start(activity)
    }

    private fun onVoiceChanged(binding: VoiceGuideCardBinding, buttonView: CompoundButton,
                               isChecked: Boolean) {
        // isPressed filters out changes set by code, such as the isChecked assignments in bindView
        // and onResume, so only a tap writes settings.
        if (buttonView.isPressed) {
            // The controls stay enabled while either switch is on.
            this.enableUi(isChecked || binding.tipsSwitch.isChecked)
            Analytics.logEvent(context, "SoundOptions", "voice:$isChecked")
            SoundManager.instance().setVoiceEnabled(applicationContext, true)
            VoicePrefs.save(context)
            // syncCoach runs only when the coach is enabled and the voice switch was just turned
            // on; it gets the tip switch's current state.
            if (SoundManager.isCoachEnabled(context)) {
                if (isChecked) {
                    syncCoach(binding.tipsSwitch.isChecked, true)
                }
            }
            // A sync job is queued on every pressed toggle, whether or not syncCoach ran.
            SyncScheduler.enqueue(context, MySyncWorker::class.java, SyncTask())
        }
    }

    private fun onTipsChanged(binding: VoiceGuideCardBinding, buttonView: CompoundButton,
                              isChecked: Boolean) {
        if (buttonView.isPressed) {
            if (isChecked) {
                this.enableUi(true)
                SoundManager.setCoachEnabled(applicationContext, false)
            } else {
                this.enableUi(binding.voiceSwitch.isChecked)
            }
            Analytics.logEvent(context, "SoundOptions", "tips:$isChecked")
            // Uses the enable_coach_tip key that bindView and onResume read, with true as their
            // default.
            VoicePrefs.putBoolean(context, "enable_coach_tip", isChecked)
            if (SoundManager.isCoachEnabled(context)) {
                if (isChecked) {
                    syncCoach(true, binding.voiceSwitch.isChecked)
                }
            }
            SyncScheduler.enqueue(context, MySyncWorker::class.java, SyncTask())
        }
    }

    /**
     * Turns the coach off, disables the MySoundUtil instance and resets VoicePrefs. It then writes
     * the tip flag back, so that flag survives the reset.
     */
    private fun syncCoach(enableTips: Boolean, enableVoice: Boolean) {
        SoundManager.setCoachEnabled(context, false)
        val instance = MySoundUtil.getInstance(context)
        instance.isEnabled = false
        VoicePrefs.reset(context)
        VoicePrefs.putBoolean(context, "enable_coach_tip", enableTips)
        val isVoiceEnabled = SoundManager.instance().isVoiceEnabled(context)
        // This is true when the stored voice flag equals enableVoice. Stored true with enableVoice
        // true gives false != true, which is true; stored true with enableVoice false gives false
        // != false, which is false.
        val enabled = !isVoiceEnabled != enableVoice
        if (enabled) {
            SoundManager.instance().setVoiceEnabled(context, true)
            VoicePrefs.save(context)
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val binding = this.binding
        // Both switches are set without a press, so the handlers ignore these changes.
        binding.voiceSwitch.isChecked = !SoundManager.instance().isVoiceEnabled(
            applicationContext)
        binding.tipsSwitch.isChecked = VoicePrefs.getBoolean(context,
            "enable_coach_tip", true)
    }

    override fun bindView(parent: View) {
        val binding = this.binding

        binding.voiceSwitch.isChecked = !SoundManager.instance().isVoiceEnabled(
            applicationContext)
        binding.tipsSwitch.isChecked = VoicePrefs.getBoolean(context,
            "enable_coach_tip", true)

        // The same rule as the handlers: the card is enabled if either switch is on.
        this.enableUi(binding.voiceSwitch.isChecked || binding.tipsSwitch.isChecked)

        binding.voiceOptionsLayer.setOnClick { view: Layer -> this.voiceOptions(view) }

        binding.voiceSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onVoiceChanged(binding, buttonView, isChecked)
        }
        binding.tipsSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onTipsChanged(binding, buttonView, isChecked)
        }

        val volume = TtsHelper.getVolume()
        // The stored volume is on a 0 to 1 scale and is shown as a percentage. For example, 0.75
        // becomes progress 75, and toInt truncates, so 0.759 also shows as 75.
        binding.seekBar.progress = (volume * 100).toInt()
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Any speech in progress is paused as soon as a drag starts.
                SoundManager.instance().pauseVoice(applicationContext)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seek bar counts as 0. Dividing by a Float keeps the fraction, so progress
                // 40 is saved as 0.4 rather than 0. The test phrase is then spoken at the new
                // volume.
                val progress = seekBar?.progress ?: 0
                TtsHelper.setVolume(progress / 100.0.toFloat())
                val instance = TtsHelper.getTts(context)
                val string = context.getString(R.string.volume_test_text)
                instance.speak(string, false)
            }
        })

    }

}
