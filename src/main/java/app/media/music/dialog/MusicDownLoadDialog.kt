/*
 * A full-width dialog that cannot be cancelled by the user. It starts an audio download each time
 * it is shown and switches between a downloading view and a failure view. The binding wires the
 * failure view's retry to startDownload and the cancel action of both views to dismiss. When
 * AppSettings.musicDownloaded is already true, real progress is ignored and success plays a
 * stepped animation before reporting onStart. Otherwise progress is scaled to 90% and success
 * jumps to 100. Every callback first checks isShowing, so results that arrive after dismissal
 * change nothing.
 */
package app.media.music.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.media.music.dialog.base.BaseDialog
import app.popup.ActionCallback
import databinding.MusicDownloadDialogBinding
import app.audio.download.AudioDownloader
import app.audio.download.DownloadDialogController
import app.audio.download.DownloadListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.module.AppModule
import prefs.AppSettings

class MusicDownLoadDialog(context: Context) : BaseDialog(context) {

    var listener: DownloadDialogController.DownloadDialogListener? = null

    /**
     * This initializer runs before the init block, so setContentView has happened by the time
     * setupWindow adjusts the window.
     */
    private val binding = MusicDownloadDialogBinding.inflate(layoutInflater).apply {
        setContentView(root)
        musicDownloadingView.onDownloadMusicListener = object : ActionCallback {
            override fun execute() {}

            override fun cancel() {
                this@MusicDownLoadDialog.dismiss()
            }
        }
        musicDownloadFailView.onDownloadMusicListener = object : ActionCallback {
            override fun execute() {
                startDownload()
            }

            override fun cancel() {
                this@MusicDownLoadDialog.dismiss()
            }

        }
    }

    init {
        setupWindow()
    }

    private fun setupWindow() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    private fun startDownload() {
        binding.musicDownloadingView.visibility = View.VISIBLE
        binding.musicDownloadFailView.visibility = View.GONE
        val simulated = AppSettings.musicDownloaded
        // In simulated mode onProgress updates are dropped, so the bar is set to 0 here and stays
        // there until the animation runs.
        if (simulated) binding.musicDownloadingView.showDownloading(0)
        AudioDownloader.download(AppModule.self.getAppName(),  object : DownloadListener {
                override fun onProgress(progress: Int) {
                    if (!this@MusicDownLoadDialog.isShowing || simulated) return

                    // Real progress tops out at 90 so that the jump to 100 in onSuccess marks
                    // completion; e.g. a reported 50 shows as 45.
                    binding.musicDownloadingView.showProgress((progress*0.9).toInt())
                }

                override fun onSuccess() {
                    if (!this@MusicDownLoadDialog.isShowing) return
                    if (!simulated) {
                        binding.musicDownloadingView.showProgress(100)
                        listener?.onStart()
                        dismiss()
                    } else {
                        startSimulationAnim()
                    }
                }

                override fun onFailure() {
                    if (!this@MusicDownLoadDialog.isShowing) return

                    binding.apply {
                        musicDownloadingView.visibility = View.GONE
                        musicDownloadFailView.visibility = View.VISIBLE

                        // The failure view stays visible, so the user can retry through execute or
                        // close through cancel.
                        listener?.onFinish()
                    }
                }
            }
        )
    }

    private fun startSimulationAnim() {
        lifecycleScope.launch {
            // Steps 0, 10, …, 100 give eleven frames 100 ms apart, about 1.1 s before onStart and
            // dismiss.
            for (i in 0..100 step 10) {
                binding.musicDownloadingView.showDownloading(i)
                delay(100)
            }
            listener?.onStart()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        startDownload()
    }
}
