/*
 * Shows an empty-list panel whose title is a tip with an underlined, clickable download word.
 * Tapping the panel calls onEmptyViewClick. Tapping the word, when NameNormalizer.canClick allows
 * it, calls onTipsClick and briefly flashes a light gray background behind the word.
 * setupMusicTipsView rebuilds the whole spanned title for each background color, so one flash
 * takes three builds: transparent, gray, then transparent again after 200 ms.
 */
package app.media.music.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.LinearFrameBinding
import click.setOnThrottledClick
import helper.NameNormalizer
import music.R
import span.SpanBuilder

class MusicListEmptyView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding = LinearFrameBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    interface MusicListEmptyClickListener {
        fun onTipsClick()

        fun onEmptyViewClick()
    }

    var onMusicListEmptyClickListener: MusicListEmptyClickListener? = null

    init {
        binding.frame.setOnThrottledClick {
            onMusicListEmptyClickListener?.onEmptyViewClick()
        }

        // A transparent highlight hides the default tap highlight on the clickable span, so the
        // visible flash comes only from the span background.
        binding.title.highlightColor = Color.TRANSPARENT
        // 0 is the value of Color.TRANSPARENT, so the word starts with no background.
        setupMusicTipsView(0)
    }

    private fun setupMusicTipsView(backgroundColor: Int) {
        val subString = context.getString(R.string.action_download)
        // The download text is formatted into the tip, so splitting the tip around it gives the
        // text before and after the clickable word.
        val tooltips: String = context.getString(R.string.no_music_tips, subString)
        binding.title.run {
            SpanBuilder.with(this).append(
                NameNormalizer.textBefore(tooltips, subString)
            ).append(subString).setUnderline().setBackgroundColor(backgroundColor).setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (NameNormalizer.canClick()) {
                            setupMusicTipsView(Color.LTGRAY)
                            binding.title.highlightColor = Color.LTGRAY
                            onMusicListEmptyClickListener?.onTipsClick()
                            this@MusicListEmptyView.postDelayed({
                                setupMusicTipsView(Color.TRANSPARENT)
                                binding.title.highlightColor = Color.TRANSPARENT
                            }, 200L)
                        }
                    }

                    // This override does not call super, so it sets only the link color; the
                    // underline comes from setUnderline.
                    override fun updateDrawState(paint: TextPaint) {
                        paint.color = ContextCompat.getColor(
                            this@MusicListEmptyView.context,
                            R.color.music_tips_link
                        )
                    }
                }
            ).append(
                NameNormalizer.textAfter(tooltips, subString)
            ).create()
        }
    }
}
