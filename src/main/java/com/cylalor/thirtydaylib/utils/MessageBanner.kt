/*
 * Slides a message banner in at the top of a given container, keeps it on screen for three
 * seconds, then slides it back out and detaches it. show inflates the layout, adds it to the
 * parent at full size and posts animateIn. animateIn fades the background in, slides the box down
 * and attaches AutoHideListener. That listener's end callback schedules the exit animation with
 * RemoveAfterSlideListener, which removes the root. While a banner is attached, looking up its
 * root id in the parent blocks a second one.
 */
package com.cylalor.thirtydaylib.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.DimenRes
import app.ids.ResourceIdsUpper
import app.ids.ViewIds

object MessageBanner {

    // 在 parentView 顶部滑入一条消息横幅，3 秒后自动滑出并移除；已有横幅时不重复添加
    fun show(context: Context, parentView: ViewGroup, message: CharSequence, marginTop: Int) {
        // This check only works if the inflated layout's root carries ViewIds.messageBannerRoot.
        // While a banner is attached, a second call is dropped, not queued.
        if (parentView.findViewById<View>(ViewIds.messageBannerRoot) != null) return
        // Inflating with a null parent leaves root without layout params until addView supplies
        // defaults, which is why width and height are set after addView.
        val root = LayoutInflater.from(context).inflate(ResourceIdsUpper.messageBannerLayout, null)
        val textView = root.findViewById<TextView>(ViewIds.messageBannerText)!!
        val banner = root.findViewById<View>(ViewIds.messageBannerBox)!!
        // marginTop is applied as top padding of the box, so the box itself covers that space; the
        // bottom padding is a dimension resource truncated to an int.
        banner.setPadding(
            0,
            marginTop,
            0,
            context.resources.getDimension(DimenRes.messageBannerBottomPadding).toInt()
        )
        textView.text = message
        val background = root.findViewById<View>(ViewIds.messageBannerBackground)!!
        parentView.addView(root)
        root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        root.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Posting delays the animation until the root has been laid out, so box.getHeight() in
        // animateIn is its measured height rather than 0.
        root.post { animateIn(banner, background, parentView, root) }
    }

    private fun animateIn(box: View, background: View, holder: ViewGroup, root: View) {
        // Setting y to minus the height puts the box's bottom edge at the top of its parent, and
        // translationY(0f) then brings it back to its laid-out top. For example, a box 120 px tall
        // with top 0 starts at translationY -120 and moves 120 px down.
        box.y = -box.getHeight().toFloat()
        box.setVisibility(View.VISIBLE)
        background.setAlpha(0f)
        background.setVisibility(View.VISIBLE)
        // The fade and the slide both last 300 ms, so they finish together; only the box animation
        // carries a listener.
        background.animate().alpha(1f).setDuration(300).start()
        box.animate()
            .translationY(0f)
            .setDuration(300).setListener(AutoHideListener(box, background, holder, root)).start()
    }

    // 滑入结束后等待 3 秒，再淡出背景并把横幅向上滑出
    private class AutoHideListener(
        private val box: View,
        private val background: View,
        private val holder: ViewGroup,
        private val root: View,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The box's animator keeps its listener for later animations, so it is cleared here;
            // otherwise another animation on the box before the delay ends would schedule the hide
            // again.
            box.animate().setListener(null)
            // The 3000 ms delay counts from the end of the slide-in, so the banner is fully shown
            // for three seconds between the two 300 ms animations.
            Handler(Looper.getMainLooper()).postDelayed({
                background
                    .animate()
                    .alpha(0f)
                    .setDuration(300).start()
                // Translating to minus the height moves the box up by its own height from its
                // layout position; with top 0 this is where the slide-in started.
                box
                    .animate()
                    .translationY(-box.getHeight().toFloat())
                    .setDuration(300)
                    .setListener(RemoveAfterSlideListener(box, holder, root))
                    .start()
            }, 3000)
        }
    }

    // 滑出结束后从父容器中移除横幅
    private class RemoveAfterSlideListener(
        private val box: View,
        private val holder: ViewGroup,
        private val root: View,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            box.animate().setListener(null)
            // Removing root also takes the background and the id used by the check in show, so a
            // new banner can be shown after this.
            holder.removeView(root)
        }
    }
}
