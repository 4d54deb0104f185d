/*
 * Lists ExerciseTip texts. Tapping a row has the tip text spoken aloud through SoundSettings
 * rather than opening anything.
 */
package privevio

import adapter.BaseRecyclerAdapter
import app.ids.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.exercise.ExerciseTip
import app.tts.SoundSettings

class LinkAdapter : BaseRecyclerAdapter<ExerciseTip, LinkAdapter.LinkViewHolder>() {

    override fun onBindViewHolder(holder: LinkViewHolder, item: ExerciseTip) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LinkViewHolder {
        val view = inflater.inflate(StreakInfo.itemLink, parent, false)
        return LinkViewHolder(view)
    }

    class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ExerciseTip) {
            val linkText = itemView.findViewById<TextView>(ViewIds.txtLink)!!
            linkText.text = item.text
            // The listener is replaced on each bind, so a recycled row speaks its current tip.
            itemView.setOnClickListener {
                openLink(itemView, item, it)
            }
        }

        private fun openLink(rootView: View, item: ExerciseTip, view: View) {
            // Only the root view's context and the tip text are used; the clicked view argument is
            // ignored.
            SoundSettings.getInstance().speak(rootView.context, item.text, true)
        }
    }

}
