/*
 * Builds a download row inside a parent layout and changes its title, icon, progress bar and
 * buttons from an integer state given to setState. The constructor inflates the layout, finds each
 * child view, routes the action button to onClick and adds the row to the parent at once. Button
 * taps reach the optional DownloadListener.
 */
package app.workout.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds

class DownloadHolder(
    private val context: Context,
    private val position: Int,
    parent: ViewGroup,
    private val listener: DownloadListener?
) : View.OnClickListener {
    /**
     * Receives the row's button taps. When no listener was given, the holder skips every call.
     */
    interface DownloadListener {
        fun start()

        fun onPause()

        fun onResume()

        fun onRemove()

        fun onCancel()
    }

    /**
     * Holds the last value passed to setState and starts at 0. onClick and isErrorState read it.
     */
    private var state = 0
    private val titleView: TextView

    private val subtitleView: TextView
    private val iconView: ImageView
    private val progressBar: ProgressBar


    private val actionView: TextView
    private val cancelView: View
    private val pauseView: View
    private val percentView: TextView

    /**
     * Chooses buttons from position, which is fixed at construction. A position of 100 shows the
     * action button wired straight to start. Positions 1..99 show pause (onPause), cancel
     * (onRemove) and a percent text; for example 45 fills downloadPercent with "45%". Any other
     * position shows only the action button. Setting actionView's listener here replaces the
     * holder itself, so onClick stops handling that button.
     */
    private fun refreshStatus() {
        progressBar.max = 100
        progressBar.visibility = View.GONE
        if (position == 100) {
            actionView.visibility = View.VISIBLE
            pauseView.visibility = View.GONE
            cancelView.visibility = View.GONE
            subtitleView.text = context.getString(ResourceIds.downloadDone)
            actionView.setOnClickListener {
                listener?.start()
            }
        } else if (position in 1..99) {
            actionView.visibility = View.GONE
            pauseView.visibility = View.VISIBLE
            cancelView.visibility = View.VISIBLE
            pauseView.setOnClickListener {
                listener?.onPause()
            }
            cancelView.setOnClickListener {
                listener?.onRemove()
            }
            percentView.text = context.getString(ResourceIds.downloadPercent, "$position%")
        } else {
            actionView.visibility = View.VISIBLE
            pauseView.visibility = View.GONE
            cancelView.visibility = View.GONE
        }
    }

    fun isErrorState(): Boolean {
        // True only while the last state set was 2, the one state that shows the progress bar.
        return state == 2
    }

    fun setProgress(progress: Int) {
        // Visible only in state 2, which also resets the bar to 0.
        progressBar.progress = progress
    }

    fun setState(state: Int) {
        // Resets the views shared by all states, so each branch turns on only what it needs.
        // refreshStatus may show pause and cancel again for state 0.
        progressBar.visibility = View.GONE
        pauseView.visibility = View.GONE
        cancelView.visibility = View.GONE
        this.state = state
        // Values outside 0..3 just leave these three views hidden. Each branch catches and prints
        // any exception, so a failed lookup leaves the row partly updated.
        when (state) {
            0 -> try {
                iconView.visibility = View.GONE
                titleView.isAllCaps = true
                titleView.text = context.getString(ResourceIds.downloadTitle)
                refreshStatus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            2 -> try {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
                iconView.visibility = View.GONE
                titleView.isAllCaps = false
                titleView.text = context.getString(ResourceIds.downloading)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            1 -> try {
                iconView.visibility = View.VISIBLE
                titleView.isAllCaps = true
                titleView.text = context.getString(ResourceIds.downloadPaused)
                iconView.setImageResource(DrawableRes.pausedIcon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            3 -> try {
                iconView.visibility = View.GONE
                titleView.isAllCaps = true
                titleView.text = context.getString(ResourceIds.downloadTitle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {
        if (listener == null) {
            return
        }
        // Only the action button is handled, and states 2 and unknown values do nothing.
        if (v.id == ViewIds.actionButton) {
            when (state) {
                0 -> {
                    listener.start()
                }
                1 -> {
                    listener.onResume()
                }
                3 -> listener.onCancel()
            }
        }
    }

    companion object {
        /**
         * Has the same numeric value as View.GONE.
         */
        const val hiddenVisibility = 8
    }

    init {
        val view =
            LayoutInflater.from(parent.context).inflate(ResourceIdsUpper.downloadLayout, parent, false)
        titleView = view.findViewById<TextView>(ViewIds.titleText)!!
        iconView = view.findViewById<ImageView>(ViewIds.iconImage)!!
        progressBar = view.findViewById<ProgressBar>(ViewIds.downloadProgress)!!
        actionView = view.findViewById<TextView>(ViewIds.actionButton)!!
        cancelView = view.findViewById<View>(ViewIds.cancelButton)!!
        pauseView = view.findViewById<View>(ViewIds.pauseButton)!!
        subtitleView = view.findViewById<TextView>(ViewIds.itemSubtitleText)!!
        percentView = view.findViewById<TextView>(ViewIds.percentText)!!
        actionView.setOnClickListener(this)
        parent.addView(view)
    }
}
