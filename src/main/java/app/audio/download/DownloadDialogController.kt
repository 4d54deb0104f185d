/*
 * Keeps at most one MusicDownLoadDialog open and relays its start and finish events to the
 * controller's listener. show dismisses any previous dialog first. The relay reads the
 * controller's listener field when each event fires, so a listener assigned after show still
 * receives events.
 */
package app.audio.download

import androidx.appcompat.app.AppCompatActivity
import app.media.music.dialog.MusicDownLoadDialog

/**
 * 下载对话框控制器
 */
class DownloadDialogController {
    private var dialog: MusicDownLoadDialog? = null
    var listener: DownloadDialogListener? = null

    interface DownloadDialogListener {
        fun onStart()
        fun onFinish()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun dismiss() {
        dismissDialog()
    }

    /**
     * The old dialog is dismissed and the reference cleared before a new one is built, so show can
     * be called repeatedly without stacking dialogs.
     */
    fun show(context: AppCompatActivity) {
        dismissDialog()
        dialog = MusicDownLoadDialog(context).apply {
            listener = object : DownloadDialogListener {
                override fun onStart() {
                    // The qualified this reaches the controller's listener rather than the
                    // dialog's own listener property that is being assigned.
                    this@DownloadDialogController.listener?.onStart()
                }

                override fun onFinish() {
                    this@DownloadDialogController.listener?.onFinish()
                }
            }
        }
        dialog?.show()
    }
}
