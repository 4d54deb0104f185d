/*
 * Lists exercises, each with an id-name title, a description and a video icon. Tapping the name
 * speaks the exercise name, and tapping the icon opens YoutubeVideoActivity for that exercise.
 * Both taps go through ClickUtils.setOnIntervalClick, and listeners are set again on each bind so
 * a recycled row acts on its current item.
 */
package privevio

import adapter.BaseRecyclerAdapter
import app.ids.ViewIds
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.test.exercisestester.YoutubeVideoActivity
import androidx.recyclerview.widget.RecyclerView
import app.exercise.ExerciseVo
import app.tts.SoundSettings
import click.ClickUtils

class VideoAdapter : BaseRecyclerAdapter<ExerciseVo, VideoAdapter.VideoViewHolder>() {

    override fun onBindViewHolder(holder: VideoViewHolder, item: ExerciseVo) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        val view = inflater.inflate(StreakInfo.itemVideo, parent, false)
        return VideoViewHolder(view)
    }

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        fun bind(item: ExerciseVo) {
            val txtName = itemView.findViewById<TextView>(ViewIds.txtName)!!
            // For example, exercise 12 named Plank shows "12-Plank".
            txtName.text = "${item.id}-${item.name}"
            val txtDesc = itemView.findViewById<TextView>(ViewIds.txtDesc)!!
            txtDesc.text = item.description
            val imgVideo = itemView.findViewById<ImageView>(ViewIds.imgVideo)!!
            // A null or empty video URL hides the icon with GONE, so it takes no space and cannot
            // be tapped.
            imgVideo.visibility = if (TextUtils.isEmpty(item.videoUrl)) View.GONE else View.VISIBLE
            ClickUtils.setOnIntervalClick(txtName){
                openLink(itemView, item, it)
            }
            ClickUtils.setOnIntervalClick(imgVideo){
                playVideo(itemView, item, it)
            }
        }

        private fun openLink(view1: View, item: ExerciseVo, view: TextView) {
            SoundSettings.getInstance().speak(view1.context, item.name, true)
        }

        private fun playVideo(view1: View, item: ExerciseVo, view: ImageView) {
            startVideoActivity(view1.context, item)
        }


        /**
         * The activity receives the exercise id under action_id and the video URL under video_url,
         * both read from the bound item.
         */
        private fun startVideoActivity(context: Context, item: ExerciseVo) {
            val intent = Intent(context, YoutubeVideoActivity::class.java)
            intent.putExtra("action_id", item.id)
            intent.putExtra("video_url", item.videoUrl)
            context.startActivity(intent)
        }
    }

}
