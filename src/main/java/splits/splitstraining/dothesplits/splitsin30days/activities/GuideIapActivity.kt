package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.ui.binding.ActivityGuideIapBinding
import app.ui.binding.GuideIapItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obrobex.customplan.utils.NavigationBarHelper
import extensions.dpToPxInt
import extensions.screenWidth
import app.ids.ColorIds
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import kotlinx.coroutines.launch
import l7.click
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.state.ProgressState
import w.ActivityViewBindingProperty
import w.findRootView

class GuideIapActivity : BaseActivity() {
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityGuideIapBinding.bind(findRootView(activity))
    }

    private val tipsAdapter by lazy {
        TipsAdapter().also { adapter ->
            adapter.setNewData(
                listOf(
                    ResourceIds.tip1, ResourceIds.tip2, ResourceIds.tip3, ResourceIds.tip4,
                    ResourceIds.tip5, ResourceIds.tip6, ResourceIds.tip7, ResourceIds.tip8
                )
            )
        }
    }

    private val commentPairs = listOf(
        ResourceIds.commentValue1 to ResourceIds.commentName1,
        ResourceIds.commentValue2 to ResourceIds.commentName2,
        ResourceIds.commentValue3 to ResourceIds.commentName3,
        ResourceIds.commentValue4 to ResourceIds.commentName4,
        ResourceIds.commentValue5 to ResourceIds.commentName5,
        ResourceIds.commentValue6 to ResourceIds.commentName6
    )

    private val yearPrice by lazy { PurchaseHelper.getYearPrice() }
    private val monthPrice by lazy { PurchaseHelper.getMonthPrice() }
    private val monthYearlyPrice by lazy {
        // These product ids must match the ones passed to startPurchase in setupClicks.
        PurchaseHelper.getYearlyEquivalentPrice("splits.splitstraining.month.v1", "$59.99")
    }
    private val yearMonthlyPrice by lazy {
        PurchaseHelper.getMonthlyEquivalentPrice("splits.splitstraining.year.v1", "$2.49")
    }

    override fun getContentLayoutId(): Int {
        WindowInsetsHelper.applyWindowInsets(this)
        return ResourceIdsUpper.guideIapLayout
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        lifecycleScope.launch {
            if (savedInstanceState != null) {
                // Billing is set up again only when the activity is recreated from saved state.
                PurchaseHelper.initBilling(this@GuideIapActivity)
            }
        }
    }

    override fun initView() {
        super.initView()
        NavigationBarHelper.hideNavigationBars(this)

        // Logged once per initView, before any price text is bound.
        AppEventSender.sendEvent("new_iap_show", "")

        binding.titleText.text = getString(ResourceIds.titleFormat, yearMonthlyPrice)
        binding.descriptionText.text = getString(ResourceIds.descriptionFormat, "5")
        binding.footerText.text = getString(ResourceIds.footerFormat, "5,000,000")
        binding.actionText.text = getString(ResourceIds.actionFormat, "50%")
        binding.bottomLabelOne.text = getString(ResourceIds.priceFormat, yearMonthlyPrice)
        binding.leftLabel.text = getString(ResourceIds.priceFormat, monthPrice)
        val fullText = "$monthYearlyPrice $yearPrice"
        // fullText begins with monthYearlyPrice, so start is 0 and both spans cover only that
        // first price, leaving the space and yearPrice unstyled.
        val start = fullText.indexOf(monthYearlyPrice)
        val spannable = SpannableString(fullText).apply {
            setSpan(StrikethroughSpan(), start, monthYearlyPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(getColor(ColorIds.originalPriceColor)), start, monthYearlyPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.bottomLabelTwo.text = spannable


        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuideIapActivity.tipsAdapter
        }

        binding.viewPager.run {
            adapter = CommentAdapter()
            // Equal to the six comment pages, so every page stays attached once created.
            offscreenPageLimit = 6
            (getChildAt(0) as RecyclerView).run {
                // The side padding with clipping turned off lets the neighbouring pages show at
                // the edges of the pager.
                val paddingHz = dpToPxInt(30f)
                setPadding(paddingHz, 0, paddingHz, 0)
                clipToPadding = false
                clipChildren = false
                // Adds a 12dp gap to the right of each page.
                addItemDecoration(SpaceItemDecoration(dpToPxInt(12f)))
            }
        }
        binding.pageIndicator.setViewPager(binding.viewPager)
        // A fixed height equal to the tallest comment keeps the pager from resizing as pages
        // change.
        binding.viewPager.layoutParams =
            (binding.viewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = calculateCommentHeight()
            }
        setupClicks()

        saveFlag()
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        if (savedInstanceState != null)
            // Also only on recreation: purchases are queried again, and the callback leaves for
            // home.
            PurchaseHelper.queryPurchases { openHome() }
    }

    /**
     * Does not call super, so back always goes home and logs the close event.
     */
    override fun onBackPressed() {
        AppEventSender.sendEvent("new_iap_close", "")
        openHome()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The navigation bars are hidden again each time the window regains focus.
            NavigationBarHelper.hideNavigationBars(this)
        }
    }

    inner class CommentAdapter : BaseQuickAdapter<Pair<Int, Int>, BaseViewHolder>(
        ResourceIdsUpper.commentItemLayout,
        commentPairs
    ) {
        override fun convert(helper: BaseViewHolder, item: Pair<Int, Int>?) {
            if (item != null) {
                helper.setText(ViewIds.commentValue, mContext.getString(item.first))
                    .setText(ViewIds.commentName, mContext.getString(item.second))
                helper.getView<TextView>(ViewIds.commentValue).isSelected = true
            }
        }
    }

    inner class TipsAdapter : BaseQuickAdapter<Int, BaseViewHolder>(ResourceIdsUpper.tipItemLayout) {
        override fun convert(helper: BaseViewHolder, item: Int?) {
            if (item != null) {
                helper.setText(ViewIds.tipText, mContext.getString(item))
            }
        }
    }


    inner class SpaceItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = margin

        }
    }

    // Height of the tallest comment page, so every page of the pager fits
    private fun calculateCommentHeight(): Int {
        var maxHeight = 0

        // One unattached item view is inflated and reused to measure all six comments; it is never
        // shown.
        val containerView = GuideIapItemBinding.inflate(layoutInflater, binding.viewPager, false)

        commentPairs.forEach { comment ->
            containerView.valueText.text = getString(comment.first)
            containerView.nameText.text = getString(comment.second)

            // The text width is the screen width less 112dp, e.g. a 360dp-wide screen measures at
            // 248dp.
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(
                    screenWidth(this) - dpToPxInt(112f),
                    View.MeasureSpec.EXACTLY
                )
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            containerView.valueText.measure(widthSpec, heightSpec)
            containerView.nameText.measure(widthSpec, heightSpec)

            // Each page height is both text heights plus a fixed 60dp; the largest over all
            // comments wins.
            maxHeight = maxOf(
                maxHeight,
                containerView.valueText.measuredHeight + containerView.nameText.measuredHeight + dpToPxInt(
                    60f
                )
            )
        }

        return maxHeight
    }


    private fun setupClicks() {
        binding.badgeImage.click {
            AppEventSender.sendEvent("new_iap_close", "")
            openHome()
        }

        binding.bottomCard.click {
            PurchaseHelper.startPurchase(this@GuideIapActivity, "splits.splitstraining.year.v1") {
                openHome()
            }
        }

        binding.rightCard.click {
            PurchaseHelper.startPurchase(this@GuideIapActivity, "splits.splitstraining.month.v1") {
                openHome()
            }
        }
    }

    private fun openHome() {
        // If starting HomeActivity throws, finish is skipped, so this screen stays open and the
        // error is only printed.
        runCatching {
            ProgressState.setCurrentTag("long")
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Stores false under SPUtil's key each time initView runs.
     */
    private fun saveFlag() {
        val sp = SPUtil
        SharedPrefsUtils.putValue(sp.getPrefs(this), sp.getKey(), false)
    }
}
