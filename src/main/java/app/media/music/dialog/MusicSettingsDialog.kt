/*
 * A bottom sheet for editing the music on/off switch and the volume. Volume is previewed live, and
 * both values are written to AppSettings only on apply. Seek-bar progress 0–100 maps to volume
 * 0–1, and each drag end sends the preview through listener.onVolumeChanged. Cancelling restores
 * the stored volume. The button reads apply when either control differs from the stored settings
 * and close otherwise; pressing it saves, calls onSettingsApplied and dismisses.
 */
package app.media.music.dialog

import android.content.Context
import android.widget.SeekBar
import app.media.music.dialog.base.BaseBottomSheetDialog
import click.setOnThrottledClick
import databinding.MusicSettingsDialogBinding
import app.module.AppModule
import res.R
import prefs.AppSettings

/**
 * 设置
 */
class MusicSettingsDialog (context: Context) : BaseBottomSheetDialog(context) {

    var listener: SettingsListener? = null

    private val binding = MusicSettingsDialogBinding.inflate(layoutInflater).apply {

        setContentView(root)
        roundClipLayout.setOnThrottledClick { AppModule.self.dismissDialog(this@MusicSettingsDialog) }
        applyButton.setOnThrottledClick {
            // E.g. progress 75 becomes 0.75; the listener fires only when that differs from the
            // stored volume.
            val volume = volumeSeekBar.progress / 100f
            if (volume != AppSettings.volume) {
                AppSettings.volume = volume
                listener?.onVolumeChanged(volume)
            }
            AppSettings.musicSwitchOn = musicSwitch.isChecked
            listener?.onSettingsApplied()
            dismiss()
        }
    }

    init {
        binding.musicSwitch.apply {
            isChecked = AppSettings.musicSwitchOn
            // Toggling only relabels the button; nothing is saved until apply is pressed.
            setOnCheckedChangeListener { buttonView, isChecked -> updateConfirmText() }
        }
        binding.volumeSeekBar.apply {
            // A stored 0.5 shows as progress 50; toInt truncates any fraction.
            progress = (AppSettings.volume * 100).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { }
                override fun onStartTrackingTouch(seekBar: SeekBar?) { }
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    listener?.onVolumeChanged(binding.volumeSeekBar.progress / 100f)
                    updateConfirmText()
                }
            })
        }

        // Cancel reverts a previewed but unsaved volume to the stored value; the dismiss that
        // follows apply does not trigger this.
        setOnCancelListener{
            listener?.onVolumeChanged(AppSettings.volume)
        }
    }

    private fun updateConfirmText() {
        val isSwitchChanged = (binding.musicSwitch.isChecked != AppSettings.musicSwitchOn)
        val isVolumeChanged = (binding.volumeSeekBar.progress / 100f != AppSettings.volume)
        if (isSwitchChanged || isVolumeChanged) {
            binding.applyButton.text = context.getString(R.string.apply)
        } else {
            binding.applyButton.text = context.getString(R.string.close)
        }
    }

    override fun onStart() {
        super.onStart()
        // 点击对话框外的区域触发消失状态
        setCanceledOnTouchOutside(AppModule.self.isDebugMode())
    }

    /**
     * onVolumeChanged carries both previews and saved changes; onSettingsApplied comes after apply
     * has written both settings.
     */
    interface SettingsListener {
        fun onVolumeChanged(volume: Float)
        fun onSettingsApplied()
    }

}
