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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ids.AppResources
import extensions.applySpans
import extensions.dpToPxInt
import kotlin.math.abs
import utils.DimensionUtils

class BannerGuideFragment : BaseGuideFragment() {

    private data class BannerItem(
        val imageRes: Int,
        val reviewRes: Int,
        val username: String
    )

    /**
     * Bound to the main looper so the runnable can touch the pager's views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val autoScrollRunnable: Runnable = Runnable {
        /**
         * Returns without reposting once the view is gone, which ends the scroll loop.
         */
        if (!isAdded() || getView() == null) return@Runnable

        val pager = requireRootView().findViewById<ViewPager2>(AppResources.ViewIds.bannerPager) ?: return@Runnable
        val adapter = pager.getAdapter() ?: return@Runnable

        val count = adapter.itemCount
        if (count > 0) {
            // Moves one page forward with animation. The page count is 300 times the item list, so
            // there are many pages ahead.
            pager.setCurrentItem(pager.getCurrentItem() + 1, true)
        }
        /**
         * The runnable reposts itself every 2000 ms. It runs until the callbacks are removed or
         * the guard above returns.
         */
        handler.postDelayed(autoScrollRunnable, 2000)
    }

    override fun getLayoutId(): Int = AppResources.ResourceIdsUpper.guideBannerLayout

    override fun onViewCreated() {
        super.onViewCreated()
        setupBanner()
    }

    private fun adjustRatings() {
        if (!isAdded()) return
        val screenWidth: Int = DimensionUtils.getScreenWidth(requireContext())
        val screenHeight: Int = DimensionUtils.getScreenHeight(requireContext())

        var marginDp: IntArray? = null
        // Screens at most 750 px wide get tighter margins. Those at least 1000 px wide and at most
        // 2000 px tall get larger ones. All other screens keep the layout's own margins.
        if ((screenWidth <= 750)) {
            marginDp = intArrayOf(5, 3)
        } else if (screenWidth >= 1000 && screenHeight <= 2000) {
            marginDp = intArrayOf(10, 6)
        }

        if ((marginDp == null)) return
        val targets = marginDp

        val ratingDesc: View = requireRootView().findViewById(AppResources.ViewIds.ratingDescView)
        val labelParams = ratingDesc.getLayoutParams() as ConstraintLayout.LayoutParams
        labelParams.topMargin = dpToPxInt(targets[0])
        ratingDesc.setLayoutParams(labelParams)

        val ratingValue: View = requireRootView().findViewById(AppResources.ViewIds.ratingCountView)
        val valueParams = ratingValue.getLayoutParams() as ConstraintLayout.LayoutParams
        valueParams.topMargin = dpToPxInt(targets[1])
        ratingValue.setLayoutParams(valueParams)
    }

    private class BannerAdapter(
        private val items: List<BannerItem>,
        private val screenWidthPx: Int,
        private val screenHeightPx: Int
    ) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

        class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(AppResources.ViewIds.bannerImageView)
            val reviewView: TextView = itemView.findViewById(AppResources.ViewIds.reviewTextView)
            val usernameView: TextView = itemView.findViewById(AppResources.ViewIds.usernameTextView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            // Uses the wide layout when the width is at least 0.66 of the height, e.g. 1080 x 1600
            // gives 1080 >= 1056.
            val layoutRes = if (screenWidthPx >= screenHeightPx * 0.66) AppResources.ResourceIdsUpper.bannerItemWideLayout else AppResources.ResourceIdsUpper.bannerItemLayout
            val view: View = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)
            val imageView: View = view.findViewById(AppResources.ViewIds.bannerImageView)
            val lp = imageView.getLayoutParams()
            // The image is a quarter of the screen height, capped at 218 dp, e.g. a 2400 px screen
            // gives 600 px unless 218 dp is fewer pixels.
            lp.height = ((screenHeightPx * 0.25).toInt()).coerceAtMost(dpToPxInt(218))
            imageView.setLayoutParams(lp)

            var m: IntArray? = null
            if ((screenWidthPx <= 750)) {
                // In order: banner top margin, review margin and username margin, then the bottom
                // space height, all in dp.
                m = intArrayOf(10, 4, 8, 10)
            } else if (screenWidthPx >= 1000 && screenHeightPx <= 2000) {
                m = intArrayOf(14, 6, 10, 14)
            }

            if ((m != null)) {
                val targets = m

                val ratingDesc: View = view.findViewById(AppResources.ViewIds.bannerTopView)
                val labelParams = ratingDesc.getLayoutParams() as ConstraintLayout.LayoutParams
                labelParams.topMargin = dpToPxInt(targets[0])
                ratingDesc.setLayoutParams(labelParams)

                val ratingValue: View = view.findViewById(AppResources.ViewIds.reviewTextView)
                val valueParams = ratingValue.getLayoutParams() as ConstraintLayout.LayoutParams
                valueParams.topMargin = dpToPxInt(targets[1])
                ratingValue.setLayoutParams(valueParams)

                val ratingName: View = view.findViewById(AppResources.ViewIds.usernameTextView)
                val nameParams = ratingName.getLayoutParams() as ConstraintLayout.LayoutParams
                nameParams.topMargin = dpToPxInt(targets[2])
                ratingName.setLayoutParams(nameParams)

                val bottomGuide: View = view.findViewById(AppResources.ViewIds.bottomSpaceView)
                val guideParams = bottomGuide.getLayoutParams()
                guideParams.height = dpToPxInt(targets[3])
                bottomGuide.setLayoutParams(guideParams)
            }
            return BannerViewHolder(view)
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // Maps the repeated position back onto the real items, e.g. position 452 with 3 items
            // shows item 2.
            val item = items[position % items.size]
            holder.imageView.setImageResource(item.imageRes)
            holder.reviewView.setText(item.reviewRes)
            holder.usernameView.setText(item.username)
        }

        /**
         * Repeats the items 300 times so the pager can scroll far in either direction. Returns 0
         * when empty, so the modulo above never runs on zero items.
         */
        override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size * 300
    }

    private fun setupBanner() {
        adjustRatings()

        val ratingCount: String = getString(AppResources.ResourceIds.ratingCountText, "50,000,000")
        val ratingView: TextView = requireRootView().findViewById(AppResources.ViewIds.ratingCountView)
        val rating = applySpans(ratingCount, ContextCompat.getColor(requireContext(), AppResources.ColorIds.highlightColor), null, null, true, false, null)
        ratingView.setText(rating)

        val data = listOf(*arrayOf<BannerItem>(
            BannerItem(AppResources.DrawableRes.bannerImage1, AppResources.ResourceIds.bannerReview1, "@Jane_D"),
            BannerItem(AppResources.DrawableRes.bannerImage2, AppResources.ResourceIds.bannerReview2, "@Emma.K"),
            BannerItem(AppResources.DrawableRes.bannerImage3, AppResources.ResourceIds.bannerReview3, "@Nora_Bee")
        ))

        val pager: ViewPager2 = requireRootView().findViewById(AppResources.ViewIds.bannerPager)
        pager.setAdapter(BannerAdapter(data, DimensionUtils.getScreenWidth(requireContext()), DimensionUtils.getScreenHeight(requireContext())))
        // Keeps the neighbouring pages laid out so they can show inside the side padding.
        pager.setOffscreenPageLimit(1)

        // ViewPager2's first child is its RecyclerView. Padding with clipping turned off lets the
        // adjacent pages peek in at the edges.
        val child = pager.getChildAt(0)
        if (child is RecyclerView) {
            val recyclerView = child
            recyclerView.setClipToPadding(false)
            recyclerView.setClipChildren(false)
            recyclerView.setPadding(dpToPxInt(20), 0, dpToPxInt(20), 0)
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }

        val pagerGap = dpToPxInt(20)
        pager.setPageTransformer(ViewPager2.PageTransformer { page: View, position: Float ->
            val absPos = abs(position)
            // Pulls each page toward the centre by 20 dp per page of offset, narrowing the visible
            // gap.
            page.setTranslationX(-pagerGap * position)
            // Scale runs from 1 at the centre down to a floor of 0.88, e.g. position 0.5 gives
            // 0.94.
            val scale = 0.88f.coerceAtLeast(1 - absPos * (1 - 0.88f))
            page.setScaleY(scale)
            page.setScaleX(scale)
        })

        // set default position
        pager.setCurrentItem(data.size * 150, false)
    }

    private fun startAutoScroll() {
        // Removes any pending run first, so repeated calls never queue two loops.
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, 2000)
    }

    private fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * Stops the scroll loop before delegating.
     */
    override fun a1() {
        stopAutoScroll()
        super.a1()
    }

    override fun j1() {
        super.j1()
        stopAutoScroll()
    }

    /**
     * Restarts the scroll loop after delegating.
     */
    override fun o1() {
        super.o1()
        startAutoScroll()
    }

    companion object
}
