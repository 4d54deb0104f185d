/*
 * Drives a two-row RecyclerView for workout sound settings. A fixed list of SettingItem entries
 * supplies the view types; onCreateViewHolder turns type 1 into the options holder and any other
 * type into a plain action row. onBindViewHolder passes each holder the listener or callback held
 * at that moment, and the setters do not refresh the list, so a value set after binding reaches a
 * row only when it binds again. The options holder reads voice, coach-tip and safety-tip state
 * from SoundSettings and AppPreferences, saves changes the user makes, starts a user-data sync
 * after each switch change, and stores the seek bar volume when a drag ends.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import app.analytics.Events
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.backup.sync.SyncManager
import androidx.recyclerview.widget.RecyclerView
import click.setOnThrottledClick
import com.cylalor.thirtydaylib.utils.MySoundUtil
import app.ui.binding.RoundSettingsBinding
import app.datetime.AppPreferences
import experiment.Exp1125Flag
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import items.LayerClickListener
import items.SettingsSyncWorker
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.SafetyTipHelper
import tts.SoundPrefs
import app.tts.SoundSettings

class WorkoutSettingAdapter(private val context: Context) : RecyclerView.Adapter<WorkoutSettingAdapter.SettingViewHolder>() {

    /**
     * Fixed order: the options block is position 0 and the action row is position 1; the list size
     * is the item count.
     */
    private val items: List<SettingItem> = listOf(
        SettingItem.OptionsItem,
        SettingItem.ActionItem
    )

    private var itemClickCallback: (() -> Unit)? = null
    private var layerClickListener: LayerClickListener? = null

    override fun getItemViewType(position: Int): Int = items[position].itemType
    override fun getItemCount(): Int = items.size

    fun setItemClickCallback(callback: (() -> Unit)?) {
        this.itemClickCallback = callback
    }

    fun setLayerClickListener(listener: LayerClickListener?) {
        this.layerClickListener = listener
    }

    /**
     * Holders are matched by class, not position, so each gets only what it uses; the options
     * holder is bound without the three optional change callbacks.
     */
    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        when (holder) {
            is OptionsViewHolder -> holder.bindOptions(layerClickListener)
            is ActionViewHolder -> holder.bindClickAction(itemClickCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val inflater = LayoutInflater.from(context)
        // Type 1 is OptionsItem; every other type, including ActionItem's 2, becomes an action
        // row.
        return if (viewType == 1) {
            OptionsViewHolder(RoundSettingsBinding.inflate(inflater, parent, false), context)
        } else {
            ActionViewHolder(inflater.inflate(ResourceIdsUpper.workoutSettingActionLayout, parent, false))
        }
    }

    abstract class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class OptionsViewHolder(
        private val binding: RoundSettingsBinding,
        private val context: Context
    ) : SettingViewHolder(binding.root) {

        /**
         * Dims the content to 30% opacity and blocks the volume seek bar while no sound option is
         * on.
         */
        private fun updateSeekBarState(enabled: Boolean) {
            binding.llContent.alpha = if (enabled) 1f else 0.3f
            binding.seekbarMenuNotify.isEnabled = enabled
        }

        /**
         * Called after a switch is turned on while voice is enabled. It unmutes both sound paths,
         * marks the sound options as changed, and rewrites the coach tip and, only when the
         * feature is on, the safety tip with the values passed in.
         */
        private fun syncTipSettings(coachTip: Boolean, safetyTip: Boolean, voiceEnabled: Boolean) {
            SoundSettings.setVoiceMuted(context, false)
            MySoundUtil.getInstance(context).setMuted(false)
            AppPreferences.markSoundOptionsModified(context)
            AppPreferences.saveTimedBoolean(context, "enable_coach_tip", coachTip)
            if (SafetyTipHelper.isFeatureEnabled(context)) {
                AppPreferences.saveTimedBoolean(context, "enable_safety_tip", safetyTip)
            }
            // Only switch the voice when its current state differs from the requested one
            if (SoundSettings.getInstance().isEnabled(context).not() != voiceEnabled) {
                // tvItem3 shows isEnabled().not(), so voiceEnabled is compared with that same
                // inverted value: isEnabled true with voiceEnabled true differ and the setter
                // runs, while isEnabled false with voiceEnabled true match and nothing is written.
                SoundSettings.getInstance().setEnabled(context, true)
                AppPreferences.markVoiceModified(context)
            }
        }

        /**
         * The three change callbacks default to null and run only after a touch-driven change has
         * been saved and synced.
         */
        fun bindOptions(
            layerClickListener: LayerClickListener?,
            onSoundSwitchChanged: ((Boolean) -> Unit)? = null,
            onCoachTipChanged: ((Boolean) -> Unit)? = null,
            onSafetyTipChanged: ((Boolean) -> Unit)? = null
        ) {
            // With the safety tip feature off, its switch and description are hidden, and its
            // stored value is neither read nor listened to.
            val safetyTipEnabled = SafetyTipHelper.isFeatureEnabled(context)
            val safetyVisibility = if (safetyTipEnabled) View.VISIBLE else View.GONE
            binding.tvContentDescription.visibility = safetyVisibility
            binding.tvItem2.visibility = safetyVisibility

            // The voice switch is checked when SoundSettings reports not enabled; coach and safety
            // tips count as on when nothing is stored.
            binding.tvItem3.isChecked = SoundSettings.getInstance().isEnabled(context.applicationContext).not()
            binding.tvItem1.isChecked = AppPreferences.getBoolean2(context, "enable_coach_tip", true)
            if (safetyTipEnabled) {
                binding.tvItem2.isChecked = AppPreferences.getBoolean2(context, "enable_safety_tip", true)
            }

            // A lambda so each call reads the switch's current state; it stays false while the
            // feature is off, even if the hidden switch is checked.
            val isSwitchChecked = { safetyTipEnabled && binding.tvItem2.isChecked }

            // The volume controls stay usable while at least one of voice, coach tip or safety tip
            // is on.
            updateSeekBarState(
                binding.tvItem3.isChecked || binding.tvItem1.isChecked || isSwitchChecked()
            )

            binding.clTitle.setOnThrottledClick {
                layerClickListener?.onClick()
            }

            // isPressed limits handling to changes made by touch, so setting isChecked from code,
            // as above, does not log, save or sync.
            binding.tvItem3.setOnCheckedChangeListener { view, isChecked ->
                if (view.isPressed) {
                    updateSeekBarState(
                        isChecked || binding.tvItem1.isChecked || isSwitchChecked()
                    )
                    Events.logCustomEvent(context, "SoundOptions", "voice:$isChecked")
                    SoundSettings.getInstance().setEnabled(context.applicationContext, true)
                    AppPreferences.markVoiceModified(context)
                    // Tip settings are rewritten only when this switch is turned on and voice is
                    // enabled.
                    if (SoundSettings.isVoiceEnabled(context) && isChecked) {
                        syncTipSettings(binding.tvItem1.isChecked, binding.tvItem2.isChecked, true)
                    }
                    // Each handled change starts a user-data sync whose merge runs through
                    // MySyncWorker.
                    SyncManager.syncUserData(context, MySyncWorker::class.java, SettingsSyncWorker())
                    onSoundSwitchChanged?.invoke(isChecked)
                }
            }

            binding.tvItem1.setOnCheckedChangeListener { view, isChecked ->
                if (view.isPressed) {
                    // Turning the coach tip on enables the volume controls at once; turning it off
                    // keeps them on only while voice or the safety tip is on, so voice off with
                    // safety on leaves them enabled.
                    if (isChecked) {
                        updateSeekBarState(true)
                        SoundSettings.setVoiceMuted(context.applicationContext, false)
                    } else {
                        updateSeekBarState(binding.tvItem3.isChecked || isSwitchChecked())
                    }
                    Events.logCustomEvent(context, "SoundOptions", "tips:$isChecked")
                    AppPreferences.saveTimedBoolean(context, "enable_coach_tip", isChecked)
                    if (SoundSettings.isVoiceEnabled(context) && isChecked) {
                        syncTipSettings(true, binding.tvItem2.isChecked, binding.tvItem3.isChecked)
                    }
                    SyncManager.syncUserData(context, MySyncWorker::class.java, SettingsSyncWorker())
                    onCoachTipChanged?.invoke(isChecked)
                }
            }

            // The listener is attached only when the feature is on, which is also when the switch
            // is visible.
            if (safetyTipEnabled) {
                binding.tvItem2.setOnCheckedChangeListener { view, isChecked ->
                    if (view.isPressed) {
                        if (isChecked) {
                            updateSeekBarState(true)
                            SoundSettings.setVoiceMuted(context.applicationContext, false)
                        } else {
                            // When turned off, this switch is left out, so the controls depend on
                            // voice and coach tip alone.
                            updateSeekBarState(binding.tvItem3.isChecked || binding.tvItem1.isChecked)
                        }
                        Events.logCustomEvent(context, "SoundOptions", "safety:$isChecked")
                        AppPreferences.saveTimedBoolean(context, "enable_safety_tip", isChecked)
                        if (SoundSettings.isVoiceEnabled(context) && isChecked) {
                            syncTipSettings(binding.tvItem1.isChecked, true, binding.tvItem3.isChecked)
                        }
                        SyncManager.syncUserData(context, MySyncWorker::class.java, SettingsSyncWorker())
                        onSafetyTipChanged?.invoke(isChecked)
                        // Also reports the click for the test group from Exp1125Flag, with open or
                        // close as the extra value.
                        AppEventSender.sendTestGroupEvent(
                            Exp1125Flag.obtain(),
                            "safety_button_click",
                            extraValue = if (isChecked) "open" else "close"
                        )
                    }
                }
            }

            // Stored volume is a 0 to 1 fraction shown as 0 to 100 progress, so 0.75 shows as 75;
            // toInt truncates any fraction of a step.
            binding.seekbarMenuNotify.progress = (SoundPrefs.getVolume() * 100.0f).toInt()
            binding.seekbarMenuNotify.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Moves during a drag are ignored; sound settings are preloaded when a drag
                // starts, and only the final position is stored.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    SoundSettings.getInstance().preload(context.applicationContext)
                }
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Progress 40 is stored as 0.4, and a null seek bar stores 0; the preference
                    // keyed by soundPrefKey is then set to false.
                    SoundPrefs.setVolume((seekBar?.progress ?: 0) / 100.0f)
                    SoundPrefs.prefs(context).setBoolean(context.getString(ResourceIds.soundPrefKey), false)
                }
            })
        }
    }

    class ActionViewHolder(view: View) : SettingViewHolder(view) {
        fun bindClickAction(action: (() -> Unit)?) {
            // The whole action row is the click target, throttled against repeated taps; a null
            // action makes the tap do nothing.
            itemView.setOnThrottledClick { action?.invoke() }
        }
    }
}
