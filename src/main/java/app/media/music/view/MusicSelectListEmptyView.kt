/*
 * Shows the empty-list hint, built from the download tips string with the download action word
 * turned into a colored clickable link. setupMusicTipsView rebuilds the spanned text with a given
 * link background. A click that NameNormalizer allows shows light gray, notifies
 * onMusicSelectListEmptyClickListener, and restores transparent after 200 ms.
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
import c5.R
import databinding.LinearTitleBinding
import helper.NameNormalizer
import span.SpanBuilder

// 选择列表为空时的提示视图
class MusicSelectListEmptyView: ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    private val binding: LinearTitleBinding

    init {

        binding = LinearTitleBinding.inflate(LayoutInflater.from(context), this, true)

        // The text view's own highlight stays transparent except during the 200 ms click flash.
        binding.title.highlightColor = Color.TRANSPARENT

        setupMusicTipsView(Color.TRANSPARENT)
    }

    // 提示文案，其中的下载关键字可点击
    private fun setupMusicTipsView(backgroundColor: Int) {
        val context = context
        val const = context.getString(R.string.action_download)
        // The action word is inserted into the tips string and then used to split it, so only that
        // word gets the click span and the text on either side stays plain.
        val element = context.getString(R.string.music_download_tips, const)
        SpanBuilder.with(binding.title)
            .append(NameNormalizer.textBefore(element, const))
            .append(const)
            .setBackgroundColor(backgroundColor)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Clicks are ignored unless NameNormalizer.canClick() returns true.
                    if (NameNormalizer.canClick()) {
                        // The whole span text is rebuilt with a gray background, since the
                        // background is applied when the text is built.
                        setupMusicTipsView(Color.LTGRAY)
                        binding.title.highlightColor = Color.LTGRAY
                        onMusicSelectListEmptyClickListener?.onEmptyClick()
                        // After 200 ms the text and highlight return to transparent.
                        postDelayed({
                            setupMusicTipsView(Color.TRANSPARENT)
                            binding.title.highlightColor = Color.TRANSPARENT
                        }, 200L)
                    }
                }

                override fun updateDrawState(paint: TextPaint) {
                    // The link color comes from the music_link resource; the parent method is not
                    // called, so the span does not apply its default underline.
                    paint.color = ContextCompat.getColor(this@MusicSelectListEmptyView.context, R.color.music_link)
                }
            })
            .append(NameNormalizer.textAfter(element, const))
            .create()
    }

    /**
     * Nullable; a click with no listener still runs the color flash.
     */
    var onMusicSelectListEmptyClickListener: OnMusicSelectListEmptyClickListener? = null

    interface OnMusicSelectListEmptyClickListener {

        fun onEmptyClick()
    }

}
