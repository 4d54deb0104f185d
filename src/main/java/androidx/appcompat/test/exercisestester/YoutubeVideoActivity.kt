/*
 * Plays an exercise video through YoutubeVideoUtil inside videoContainer and shows the video URL
 * as text. The action id and URL come from the intent and are read lazily. The player is created
 * on first access in onCreate, after setContentView, which also triggers both intent reads, and it
 * is destroyed in onDestroy. The listener's callbacks do nothing.
 */
package androidx.appcompat.test.exercisestester

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.test.exercisestester.databinding.ActivityYoutubeVideoBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import youtube.YoutubeVideoUtil

open class YoutubeVideoActivity : AppCompatActivity() {

    private val binding: ActivityYoutubeVideoBinding by viewBinding(ActivityYoutubeVideoBinding::bind)
    /**
     * Falls back to 0 when the "action_id" extra is absent.
     */
    private val actionId: Int by lazy { readActionId(this) }
    private val videoUrl: String? by lazy { readVideoUrl(this) }
    /**
     * Created lazily when onCreate first uses it, and creating it reads actionId and videoUrl.
     */
    private val player: YoutubeVideoUtil by lazy { createPlayer(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Exercise video"

        enableEdgeToEdge()
        // The layout must be set before binding is first read, because the player is attached to
        // binding.videoContainer.
        setContentView(R.layout.activity_youtube_video)

        player.initYoutubeWithListener(binding.videoContainer, PlayerListenerStub())
        // videoUrl is null when the "video_url" extra is missing, and the TextView then shows no
        // text.
        binding.tvVideoUrl.text = videoUrl
    }

    override fun onDestroy() {
        super.onDestroy()
        player.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Companion functions cannot reach instance state, so each one takes the activity as a
         * parameter.
         */
        private fun readActionId(activity: YoutubeVideoActivity) =
            activity.intent.getIntExtra("action_id", 0)

        private fun createPlayer(activity: YoutubeVideoActivity) = YoutubeVideoUtil(
            activity,
            activity.actionId,
            activity.videoUrl, ""
        )

        private fun readVideoUrl(activity: YoutubeVideoActivity) =
            activity.intent.getStringExtra("video_url")
    }

    /**
     * All three callbacks are empty, so readiness and errors are never reported on screen.
     */
    private class PlayerListenerStub : YoutubeVideoUtil.PlayerListener {
        override fun onReady() {
        }

        override fun onError(error: String) {
        }

        override fun onPlayError(errorCode: Int) {
        }
    }
}
