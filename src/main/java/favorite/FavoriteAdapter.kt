/*
 * Shows WorkoutData items as list rows and sends row taps to an optional listener. The adapter
 * only inflates rows and hands each item to its holder. Each bind picks one of two looks. If
 * ExploreLockHelper marks the item's id as reserved, the row shows a status image with the
 * subtitle. Otherwise it shows an icon with a duration in minutes. The holder looks up its views
 * again on every bind, while the icon's corner radius is set only once, when the holder is
 * created.
 */
package favorite

import adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylalor.explore.view.IconView
import splits.training.explore.ExploreLockHelper
import extensions.dpToPx
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import listener.ActionItemListener
import workoutdata.WorkoutData

/**
 * BaseRecyclerAdapter drives the create and bind calls. A null listener makes row taps do nothing.
 */
class FavoriteAdapter(
    private val context: Context,
    private val clickListener: ActionItemListener<WorkoutData>?
) : BaseRecyclerAdapter<WorkoutData, FavoriteAdapter.FavoriteViewHolder>()  {

    override fun onBindViewHolder(
        holder: FavoriteAdapter.FavoriteViewHolder,
        item: WorkoutData
    ) {
        holder.bind(item, clickListener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FavoriteAdapter.FavoriteViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v = inflater.inflate(ResourceIdsUpper.item_favorite, parent, false)
        return FavoriteViewHolder(v)
    }

    class FavoriteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            data: WorkoutData,
            listener: ActionItemListener<WorkoutData>?
        ) {
            val title = itemView.findViewById<TextView>(ViewIds.tv_title)!!
            val info = itemView.findViewById<TextView>(ViewIds.tv_info)!!
            val statusImage = itemView.findViewById<ImageView>(ViewIds.iv_status)!!
            val iconView = itemView.findViewById<IconView>(ViewIds.icon_view)!!
            title.text = data.title

            // Both branches set the visibility of both image views, so a recycled row never keeps
            // the previous item's look. INVISIBLE keeps the hidden view's space in the layout.
            if (ExploreLockHelper.isReservedId(data.id)) {
                info.text = data.subtitle
                statusImage.setImageResource(ExploreLockHelper.getStatusRes(data.id))
                statusImage.visibility = View.VISIBLE
                iconView.visibility = View.INVISIBLE
            } else {
                iconView.setImage(data.image)
                if (data.gradient != null) {
                    iconView.setGradient(data.gradient)
                }
                iconView.visibility = View.VISIBLE
                statusImage.visibility = View.INVISIBLE
                // Rounds the duration to whole minutes, half up. For example, 89 gives 119 / 60 =
                // 1 and 90 gives 120 / 60 = 2. A zero or negative duration shows 0.
                val min = if (data.duration > 0) (data.duration + 30) / 60 else 0
                val str = itemView.context.getString(ResourceIds.duration_minutes, "" + min)
                info.text = str
            }

            // The listener is replaced on every bind, so a tap always reports the item currently
            // bound to this holder.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                notifyClick(
                    listener,
                    data,
                    this,
                    v
                )
            })

        }

        init {
            val iconView = itemView.findViewById<IconView>(ViewIds.icon_view)!!
            // The radius is half of 43 dp. It does not depend on the item, so it is set once per
            // holder rather than on every bind.
            iconView.setRadius(43.dpToPx() / 2)
        }



        companion object {

            private fun notifyClick(
                listener: ActionItemListener<WorkoutData>?,
                data: WorkoutData,
                holder: FavoriteViewHolder,
                v: View?
            ) {
                if (listener != null) {
                    // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
                    // before the tap was delivered.
                    listener.onItemClick(data, holder.adapterPosition)
                }
            }
        }
    }
}
