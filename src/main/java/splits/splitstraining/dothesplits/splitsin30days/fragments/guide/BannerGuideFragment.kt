/*
 * Shows a rating summary and an endlessly looping, auto-advancing carousel of review cards.
 * initView calls setupBanner, which adjusts the rating margins, sets the rating text, installs the
 * adapter and page transformer and jumps to the middle of the page range. The adapter reports 300
 * times as many positions as it has items and maps each position back with a modulo, so the
 * carousel looks endless in both directions. The shared main-thread handler drives
 * autoScrollRunnable: onResume starts the loop, and onPause and onDestroyView remove it.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import splits.splitstraining.dothesplits.splitsin30days.R
import extensions.applySpans
import extensions.dpToPxInt
import extensions.screenWidth
import kotlin.math.abs

class BannerGuideFragment : BaseGuideFragment() {

    private data class BannerItem(
        val imageRes: Int,
        val reviewRes: Int,
        val username: String
    )

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The runnable advances one page with a smooth scroll and then reposts itself, so it keeps
     * running until removeCallbacks clears it. It returns without reposting once the fragment is
     * detached, its view is gone, or the pager or its adapter is missing. With an empty adapter it
     * does not move the pager but still reposts.
     */
    private val autoScrollRunnable: Runnable = Runnable {
        if (!isAdded() || getView() == null) return@Runnable

        val pager = requireView().findViewById<ViewPager2>(R.id.banner_pager) ?: return@Runnable
        val adapter = pager.getAdapter() ?: return@Runnable

        val count = adapter.itemCount
        if (count > 0) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true)
        }
        handler.postDelayed(autoScrollRunnable, 2000)
    }

    override fun getLayoutId(): Int = R.layout.fragment_guide_banner

    override fun initView() {
        super.initView()
        setupBanner()
    }

    /**
     * Tightens the gaps above the rating label and the rating count on narrow screens (width up to
     * 750 px) and on wide, short screens (width at least 1000 px and height up to 2000 px). On any
     * other screen it returns early and the layout's own margins stay. Screen sizes are in pixels
     * and the margins in dp.
     */
    private fun adjustRatings() {
        if (!isAdded()) return
        val screenWidth: Int = requireContext().screenWidth()
        val screenHeight: Int = resources.displayMetrics.heightPixels

        var marginDp: IntArray? = null
        if ((screenWidth <= 750)) {
            marginDp = intArrayOf(5, 3)
        } else if (screenWidth >= 1000 && screenHeight <= 2000) {
            marginDp = intArrayOf(10, 6)
        }

        if ((marginDp == null)) return
        val targets = marginDp

        val ratingDesc: View = ViewCompat.requireViewById(requireView(), R.id.rating_desc)
        val labelParams = ratingDesc.getLayoutParams() as ConstraintLayout.LayoutParams
        labelParams.topMargin = targets[0].dpToPxInt()
        ratingDesc.setLayoutParams(labelParams)

        val ratingValue: View = ViewCompat.requireViewById(requireView(), R.id.rating_count)
        val valueParams = ratingValue.getLayoutParams() as ConstraintLayout.LayoutParams
        valueParams.topMargin = targets[1].dpToPxInt()
        ratingValue.setLayoutParams(valueParams)
    }

    /**
     * Builds each card from the screen size passed in at construction, so a later resize does not
     * change cards that were already created.
     */
    private class BannerAdapter(
        private val items: List<BannerItem>,
        private val screenWidthPx: Int,
        private val screenHeightPx: Int
    ) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

        class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = ViewCompat.requireViewById(itemView, R.id.banner_image)
            val reviewView: TextView = ViewCompat.requireViewById(itemView, R.id.review_text)
            val usernameView: TextView = ViewCompat.requireViewById(itemView, R.id.username_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            // A wide layout is used when the width is at least 0.66 of the height. For example, on
            // a 1080×1920 screen 1080 is less than 1267.2, so the regular layout is chosen.
            val layoutRes = if (screenWidthPx >= screenHeightPx * 0.66) R.layout.item_guide_banner_wide else R.layout.item_guide_banner
            val view: View = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)
            val imageView: View = ViewCompat.requireViewById(view, R.id.banner_image)
            val lp = imageView.getLayoutParams()
            // The image is a quarter of the screen height, capped at 218 dp. On a 2000 px tall
            // screen, 500 px would be cut down to whatever 218 dp is in pixels if that is smaller.
            lp.height = ((screenHeightPx * 0.25).toInt()).coerceAtMost(218.dpToPxInt())
            imageView.setLayoutParams(lp)

            // The four values are dp for the top margins of the header, review and username,
            // followed by the height of the bottom spacer. The screen-size thresholds match those
            // in adjustRatings.
            var m: IntArray? = null
            if ((screenWidthPx <= 750)) {
                m = intArrayOf(10, 4, 8, 10)
            } else if (screenWidthPx >= 1000 && screenHeightPx <= 2000) {
                m = intArrayOf(14, 6, 10, 14)
            }

            if ((m != null)) {
                val targets = m

                val ratingDesc: View = ViewCompat.requireViewById(view, R.id.banner_top)
                val labelParams = ratingDesc.getLayoutParams() as ConstraintLayout.LayoutParams
                labelParams.topMargin = targets[0].dpToPxInt()
                ratingDesc.setLayoutParams(labelParams)

                val ratingValue: View = ViewCompat.requireViewById(view, R.id.review_text)
                val valueParams = ratingValue.getLayoutParams() as ConstraintLayout.LayoutParams
                valueParams.topMargin = targets[1].dpToPxInt()
                ratingValue.setLayoutParams(valueParams)

                val ratingName: View = ViewCompat.requireViewById(view, R.id.username_text)
                val nameParams = ratingName.getLayoutParams() as ConstraintLayout.LayoutParams
                nameParams.topMargin = targets[2].dpToPxInt()
                ratingName.setLayoutParams(nameParams)

                val bottomGuide: View = ViewCompat.requireViewById(view, R.id.bottom_space)
                val guideParams = bottomGuide.getLayoutParams()
                guideParams.height = targets[3].dpToPxInt()
                bottomGuide.setLayoutParams(guideParams)
            }
            return BannerViewHolder(view)
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // The modulo maps the inflated position range back onto the real items. With 3 items,
            // positions 0, 3, …, 897 all show the first item.
            val item = items[position % items.size]
            holder.imageView.setImageResource(item.imageRes)
            holder.reviewView.setText(item.reviewRes)
            holder.usernameView.setText(item.username)
        }

        /**
         * An empty list gives 0 so that onBindViewHolder never takes a modulo by zero.
         */
        override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size * 300
    }

    private fun setupBanner() {
        adjustRatings()

        val ratingCount: String = getString(R.string.guide_rating_count, "50,000,000")
        val ratingView: TextView = ViewCompat.requireViewById(requireView(), R.id.rating_count)
        // applySpans returns the styled text, with the highlight color applied in bold.
        val rating = ratingCount.applySpans(ContextCompat.getColor(requireContext(), R.color.guide_highlighted), bold = true)
        ratingView.setText(rating)

        val data = listOf(*arrayOf<BannerItem>(
            BannerItem(R.drawable.guide_banner_image1, R.string.guide_banner_review1, "@Jane_D"),
            BannerItem(R.drawable.guide_banner_image2, R.string.guide_banner_review2, "@Emma.K"),
            BannerItem(R.drawable.guide_banner_image3, R.string.guide_banner_review3, "@Nora_Bee")
        ))

        val pager: ViewPager2 = ViewCompat.requireViewById(requireView(), R.id.banner_pager)
        pager.setAdapter(BannerAdapter(data, requireContext().screenWidth(), resources.displayMetrics.heightPixels))
        pager.setOffscreenPageLimit(1)

        // ViewPager2's first child is its internal RecyclerView. Padding it on both sides with
        // clipping turned off lets the neighbouring pages show at the edges.
        val child = pager.getChildAt(0)
        if (child is RecyclerView) {
            val recyclerView = child
            recyclerView.setClipToPadding(false)
            recyclerView.setClipChildren(false)
            recyclerView.setPadding(20.dpToPxInt(), 0, 20.dpToPxInt(), 0)
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }

        val pagerGap = 20.dpToPxInt()
        // Pages shrink linearly toward 0.88 as they move away from the center. At position 0.5 the
        // scale is max(0.88, 1 − 0.5 × 0.12) = 0.94, and at position 1 or beyond it stays at 0.88.
        // The translation pulls each page 20 dp toward the center for every page of offset.
        pager.setPageTransformer(ViewPager2.PageTransformer { page: View, position: Float ->
            val absPos = abs(position)
            page.setTranslationX(-pagerGap * position)
            val scale = 0.88f.coerceAtLeast(1 - absPos * (1 - 0.88f))
            page.setScaleY(scale)
            page.setScaleX(scale)
        })

        // set default position
        pager.setCurrentItem(data.size * 150, false)
    }

    private fun startAutoScroll() {
        // Removing pending callbacks first keeps a second onResume from starting a second loop
        // that would double the scroll speed.
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, 2000)
    }

    private fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun onDestroyView() {
        // The loop is removed before the view is torn down, so no pending post outlives the view.
        stopAutoScroll()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        startAutoScroll()
    }

    companion object
}
