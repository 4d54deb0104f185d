/*
 * Runs a subscription offer screen that fills price labels from PurchaseHelper, lists tips, shows
 * swipeable comments and starts a yearly or monthly purchase. The base class calls
 * getContentLayoutId, then initData, initView and afterInit. Billing is set up again and purchases
 * are queried only when the activity is rebuilt from a saved state. The lazy price fields are
 * first read while initView builds the labels. Each way out (back press, badge tap, finished
 * purchase or found purchase) goes through openHome, which starts HomeActivity and finishes this
 * screen.
 */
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obrobex.customplan.utils.NavigationBarHelper
import extensions.dpToPxInt
import extensions.screenWidth
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.R
import click.setOnThrottledClick
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.state.ProgressState
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

class GuideIapActivity : BaseActivity() {
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityGuideIapBinding.bind(findRootView(activity))
    }

    /**
     * Built on first access, with eight tip string resource ids, in the order the list shows them.
     */
    private val tipsAdapter by lazy {
        TipsAdapter().also { adapter ->
            adapter.setList(
                listOf(
                    R.string.guide_iap_tip1, R.string.guide_iap_tip2, R.string.guide_iap_tip3, R.string.guide_iap_tip4,
                    R.string.guide_iap_tip5, R.string.guide_iap_tip6, R.string.guide_iap_tip7, R.string.guide_iap_tip8
                )
            )
        }
    }

    /**
     * Each pair is (comment value string id, comment name string id). CommentAdapter and
     * calculateCommentHeight both read this list, so the measured height matches the pages shown.
     */
    private val commentPairs = listOf(
        R.string.guide_iap_comment_value1 to R.string.guide_iap_comment_name1,
        R.string.guide_iap_comment_value2 to R.string.guide_iap_comment_name2,
        R.string.guide_iap_comment_value3 to R.string.guide_iap_comment_name3,
        R.string.guide_iap_comment_value4 to R.string.guide_iap_comment_name4,
        R.string.guide_iap_comment_value5 to R.string.guide_iap_comment_name5,
        R.string.guide_iap_comment_value6 to R.string.guide_iap_comment_name6
    )

    /**
     * Lazy, so PurchaseHelper is only read when initView first formats a label.
     */
    private val yearPrice by lazy { PurchaseHelper.getYearPrice() }
    private val monthPrice by lazy { PurchaseHelper.getMonthPrice() }
    /**
     * Takes the month product id and a fixed text price. The result is shown struck through beside
     * the year price.
     */
    private val monthYearlyPrice by lazy {
        PurchaseHelper.getYearlyEquivalentPrice("splits.splitstraining.month.v1", "$59.99")
    }
    private val yearMonthlyPrice by lazy {
        PurchaseHelper.getMonthlyEquivalentPrice("splits.splitstraining.year.v1", "$2.49")
    }

    override fun getContentLayoutId(): Int {
        // Applied before the layout id is returned, so the bar style is set before the content
        // view exists.
        WindowInsetsHelper.setSystemBarStyle(this)
        return R.layout.activity_guide_iap
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Billing is set up again only when restoring from a saved state, so that afterInit's
        // purchase query can run.
        lifecycleScope.launch {
            if (savedInstanceState != null) {
                PurchaseHelper.initBilling(this@GuideIapActivity)
            }
        }
    }

    override fun initView() {
        super.initView()
        NavigationBarHelper.hideNavigationBars(this)

        AppEventSender.sendEvent("new_iap_show", "")

        binding.titleText.text = getString(R.string.guide_iap_title_format, yearMonthlyPrice)
        binding.descriptionText.text = getString(R.string.guide_iap_description_format, "5")
        binding.footerText.text = getString(R.string.guide_iap_footer_format, "5,000,000")
        binding.actionText.text = getString(R.string.guide_iap_action_format, "50%")
        binding.bottomLabelOne.text = getString(R.string.guide_iap_price_format, yearMonthlyPrice)
        binding.leftLabel.text = getString(R.string.guide_iap_price_format, monthPrice)
        // The text starts with monthYearlyPrice, so start is 0 and monthYearlyPrice.length works
        // as the end index. For "$59.99 $29.99", the spans cover the first six characters.
        val fullText = "$monthYearlyPrice $yearPrice"
        val start = fullText.indexOf(monthYearlyPrice)
        val spannable = SpannableString(fullText).apply {
            setSpan(StrikethroughSpan(), start, monthYearlyPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(getColor(R.color.guide_original_price)), start, monthYearlyPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.bottomLabelTwo.text = spannable


        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuideIapActivity.tipsAdapter
        }

        binding.viewPager.run {
            adapter = CommentAdapter()
            // Keeps all six comment pages laid out, one for each entry in commentPairs.
            offscreenPageLimit = 6
            (getChildAt(0) as RecyclerView).run {
                val paddingHz = 30f.dpToPxInt()
                setPadding(paddingHz, 0, paddingHz, 0)
                clipToPadding = false
                clipChildren = false
                addItemDecoration(SpaceItemDecoration(12f.dpToPxInt()))
            }
        }
        binding.pageIndicator.setViewPager(binding.viewPager)
        // The height is fixed to the tallest comment, so pages of different text length do not
        // change the pager's size while swiping.
        binding.viewPager.layoutParams =
            (binding.viewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = calculateCommentHeight()
            }
        setupClicks()

        // Runs each time initView runs, writing false under SPUtil's key.
        saveFlag()
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        if (savedInstanceState != null)
            // Only on restore; openHome runs when the query's callback fires.
            PurchaseHelper.queryPurchases { openHome() }
    }

    override fun onBackPressed() {
        AppEventSender.sendEvent("new_iap_close", "")
        // Goes to home instead of the default back handling, so this screen is never simply
        // popped.
        openHome()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the navigation bars again whenever focus returns, for example after a dialog or
        // the billing sheet.
        if (hasFocus) {
            NavigationBarHelper.hideNavigationBars(this)
        }
    }

    /**
     * An inner class, so it reads the activity's commentPairs. It gets its own mutable copy of the
     * list.
     */
    inner class CommentAdapter : BaseQuickAdapter<Pair<Int, Int>, BaseViewHolder>(
        R.layout.guide_iap_item,
        commentPairs.toMutableList()
    ) {
        override fun convert(helper: BaseViewHolder, item: Pair<Int, Int>) {
            if (item != null) {
                helper.setText(R.id.value_text, context.getString(item.first))
                    .setText(R.id.name_text, context.getString(item.second))
                // Selecting the value text is what lets marquee-style scrolling run, if the
                // layout's TextView is set up for it.
                helper.getView<TextView>(R.id.value_text).isSelected = true
            }
        }
    }

    inner class TipsAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_guide_iap_tip) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            if (item != null) {
                helper.setText(R.id.tip_text, context.getString(item))
            }
        }
    }


    /**
     * Adds only a right offset, giving a gap between pages. The left and vertical offsets stay
     * zero.
     */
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

        // A single item binding is inflated once and reused to measure every comment. It is never
        // attached to the pager.
        val containerView = GuideIapItemBinding.inflate(layoutInflater, binding.viewPager, false)

        commentPairs.forEach { comment ->
            containerView.valueText.text = getString(comment.first)
            containerView.nameText.text = getString(comment.second)

            // The width is fixed to the screen width minus 112 dp, so the text wraps as it would
            // on a page. The height is unspecified, so each TextView reports its full wrapped
            // height.
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(
                    screenWidth() - 112f.dpToPxInt(),
                    View.MeasureSpec.EXACTLY
                )
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            containerView.valueText.measure(widthSpec, heightSpec)
            containerView.nameText.measure(widthSpec, heightSpec)

            // Adds both text heights and 60 dp of fixed space. For example, at a density of 2,
            // texts of 80 px and 40 px give 80 + 40 + 120 = 240 px.
            maxHeight = maxOf(
                maxHeight,
                containerView.valueText.measuredHeight + containerView.nameText.measuredHeight + 60f.dpToPxInt()
            )
        }

        // Returns 0 if commentPairs is empty.
        return maxHeight
    }


    private fun setupClicks() {
        binding.badgeImage.setOnThrottledClick {
            AppEventSender.sendEvent("new_iap_close", "")
            openHome()
        }

        binding.bottomCard.setOnThrottledClick {
            // The year product id. openHome runs when the purchase callback fires.
            PurchaseHelper.purchase(this@GuideIapActivity, "splits.splitstraining.year.v1") {
                openHome()
            }
        }

        binding.rightCard.setOnThrottledClick {
            PurchaseHelper.purchase(this@GuideIapActivity, "splits.splitstraining.month.v1") {
                openHome()
            }
        }
    }

    private fun openHome() {
        // Wrapped so that a failure to start HomeActivity only logs a stack trace and leaves this
        // screen open.
        runCatching {
            // Set before the launch, so the tag is already in place when HomeActivity starts.
            ProgressState.setCurrentTag("long")
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun saveFlag() {
        val sp = SPUtil
        SharedPrefsUtils.putValue(sp.getPrefs(this), sp.getKey(), false)
    }
}
