/*
 * Builds a reusable app bar by inflating a fixed layout into itself, finding its layer, title and
 * subtitle views, and applying title and subtitle text from XML attributes. Clicks on the layer
 * and on the subtitle are passed to whichever AppBarClickListener is set when the click happens,
 * so the listener can be assigned after construction.
 */
package app.media.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import click.setOnThrottledClick
import music.R

class MusicCommonAppBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * These are nullable because findViewById returns null when the inflated layout lacks the id,
     * and every use goes through a safe call.
     */
    private var layer: Layer? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null


    interface AppBarClickListener {
        fun onLayerClick()

        fun onSubtitleClick()
    }

    /**
     * This is read on each click rather than captured in init, so setting or replacing it later
     * takes effect; while it is null, clicks do nothing.
     */
    var onAppBarClickListener: AppBarClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.music_common_app_bar, this)
        layer = findViewById(R.id.app_bar_layer)
        titleView = findViewById(R.id.app_bar_title)
        subtitleView = findViewById(R.id.app_bar_subtitle)

        layer?.setOnThrottledClick {
            onAppBarClickListener?.onLayerClick()
        }

        subtitleView?.setOnThrottledClick {
            onAppBarClickListener?.onSubtitleClick()
        }

        // This runs after the click handlers are wired, and the array is recycled before the
        // values are applied because the strings have already been read out.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MusicCommonAppBar,
        )
        val title: String? =
            typedArray.getString(R.styleable.MusicCommonAppBar_title)
        val subtitle: String? =
            typedArray.getString(R.styleable.MusicCommonAppBar_subtitle)
        typedArray.recycle()
        setTitle(title)
        setSubtitle(subtitle)
    }


    /**
     * A null, empty or whitespace-only value hides the subtitle with GONE and keeps its old text,
     * so "  " hides it while "Live" shows it.
     */
    fun setSubtitle(title: String?) {
        if (title.isNullOrBlank()) {
            subtitleView?.visibility = View.GONE
        } else {
            subtitleView?.visibility = View.VISIBLE
            subtitleView?.text = title
        }
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
