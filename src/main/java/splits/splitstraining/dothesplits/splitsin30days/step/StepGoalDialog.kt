/*
 * Shows a bottom sheet for choosing a daily step goal, on two pages: a list of four preset levels
 * and a number picker over the `goal_values` string array. The init block calls `setContentView`,
 * which reads the saved goal, builds both pages and opens the tab stored in `FlagPref`. Each page
 * writes `selectedGoal` and its own last pick, and `onPageSelected` recomputes `selectedGoal` from
 * these when the tab changes. On dismiss, the goal goes to the listener and the tab is stored only
 * if Done was pressed or step tracking is off.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.lg.view.BaseBottomSheetDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import extensions.dpToSpFloat
import extensions.unitHandler
import java.lang.reflect.Proxy
import res.R
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import stepgoal.StepGoalData
import app.reminder3.TabStyler
import binding.bindView
import click.setOnThrottledClick

class StepGoalDialog(context: Context) : BaseBottomSheetDialog(context) {

    /**
     * Row highlighted in the preset list; it stays 0, the first row, when the saved goal matches
     * no preset.
     */
    private var selectedIndex = 0
    /**
     * Goal that `dismiss` reports, where 0 means none chosen; it starts as the saved goal and
     * follows the current page's pick.
     */
    private var selectedGoal = 0
    private var savedGoal = 0
    private var listener: GoalListener? = null
    /**
     * Set only by Done, so `dismiss` can tell Done from the close icon or a back or outside
     * dismissal.
     */
    private var doneClicked = false
    /**
     * Last value picked on each page, 0 until the user picks there; `onPageSelected` restores it
     * when returning to that page.
     */
    private var recommendPick = 0
    private var pickerPick = 0

    /**
     * Preset counts in the same order as `goalOptions`; `onPageSelected` tests the saved goal
     * against them.
     */
    val goalValues: Array<Int> = arrayOf(2500, 5000, 8000, 15000)
    /**
     * Both fallbacks are 5000; `defaultGoal` serves the Recommended tab and `fallbackGoal` the
     * Custom tab.
     */
    val defaultGoal = 5000
    val fallbackGoal = 5000

    /**
     * Index 0 is the preset list and 1 the picker; the pager adapter and its tab titles depend on
     * this order.
     */
    private val pageViews = ArrayList<View>()
    private val goalOptions: List<StepGoalData> = listOf(
        StepGoalData(context.getString(R.string.beginner), goalValues[0]),
        StepGoalData(context.getString(R.string.average), goalValues[1]),
        StepGoalData(context.getString(R.string.advanced), goalValues[2]),
        StepGoalData(context.getString(R.string.expert), goalValues[3])
    )
    /**
     * True while the Recommended tab is shown; `setupPager` loads it from `FlagPref` and
     * `onPageSelected` updates it.
     */
    private var isDefaultTab = true

    private val typeface: Typeface by lazy { createTypeface() }

    /**
     * The listener must be set before `show` because `dismiss` reads it; with null, nothing is
     * reported.
     */
    fun showWithListener(listener: GoalListener?) {
        this.listener = listener
        show()
    }

    /**
     * `savedGoal` must be read before the pages are built, since both preselect from it, and the
     * adapter must be set before `setupPager` so the tabs get its titles; clearing first keeps a
     * second call from doubling the pages.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        savedGoal = StepHelper.getGoal(context)
        pageViews.clear()
        pageViews.add(createRecommendPage())
        pageViews.add(createPickerPage())
        viewPager.adapter = StepPagerAdapter()
        setupPager()
    }

    /* Picker page */
    private fun createPickerPage(): View {
        val pickerRoot = LayoutInflater.from(context).inflate(R.layout.layer_step_number_picker, null)
        val picker = pickerRoot.findViewById<NumberPickerView>(R.id.picker)!!
        picker.setContentNormalTextTypeface(typeface)
        picker.setContentSelectedTextTypeface(typeface)
        picker.setOnValueChangedListener { _, oldVal, newVal -> onPickerValueChanged(picker, oldVal, newVal) }

        val values = context.resources.getStringArray(R.array.goal_values)
        // Finds the row whose text equals the saved goal, with a later match winning; a saved 0 or
        // a goal missing from the array preselects row 4 instead.
        var index = -1
        for (i in values.indices) {
            if (values[i] == savedGoal.toString()) {
                index = i
            }
        }
        if (savedGoal == 0) index = 4
        if (index == -1) index = 4

        picker.setDisplayedValues(values)
        // Picker values are indexes from 0 to size − 1 into the displayed strings, which
        // `onPickerValueChanged` maps back to text.
        picker.setMaxValue(values.size - 1)
        picker.setMinValue(0)
        picker.setValue(index)
        return pickerRoot
    }

    /**
     * `newValue` is a row index; its text is parsed to a goal, and text that is not a number
     * leaves `selectedGoal` and `pickerPick` unchanged.
     */
    private fun onPickerValueChanged(view: NumberPickerView, oldValue: Int, newValue: Int) {
        val value = view.getDisplayedValues()[newValue]
        try {
            selectedGoal = value.toInt()
            pickerPick = selectedGoal
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /* Recommend page */
    private fun createRecommendPage(): View {
        // Highlights the preset equal to the saved goal, so a saved 8000 selects row 2.
        goalOptions.forEachIndexed { i, stepGoalData ->
            if (stepGoalData.count == savedGoal) {
                selectedIndex = i
            }
        }
        val adapter = RecommendAdapter()
        adapter.setOnItemClickListener { adapter, view, position -> onRecommendItemClicked(adapter, view, position) }

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        // Until the user picks, closing with Done reports the saved goal unchanged.
        selectedGoal = savedGoal
        return recyclerView
    }

    /**
     * `position` indexes `goalOptions` directly because the adapter holds a copy of it in the same
     * order; rebinding every row moves the highlight.
     */
    private fun onRecommendItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedIndex = position
        try {
            selectedGoal = goalOptions[position].count
            recommendPick = selectedGoal
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        adapter.notifyDataSetChanged()
    }

    private fun setupPager() {
        isDefaultTab = FlagPref.isRecommendStepGoal
        // The listener is added before `currentItem` is set, so opening on the Custom tab runs
        // `onPageSelected` and adjusts `selectedGoal` for that page.
        viewPager.addOnPageChangeListener(PageChangeListener())

        var selectedTabIndex = if (isDefaultTab) 0 else 1
        tabLayout.setupWithViewPager(viewPager)
        TabStyler.textSize = 16f.dpToSpFloat()
        TabStyler.setupTabs(context, tabLayout, selectedTabIndex)
        viewPager.currentItem = selectedTabIndex
    }

    private val tvDone: TextView by bindView(R.id.tvDone)
    private val viewPager: ViewPager by bindView(R.id.viewPager)
    private val tabLayout: TabLayout by bindView(R.id.tabLayout)
    private val ivClose: ImageView by bindView(R.id.ivClose)

    override fun dismiss() {
        // Closing with the icon while tracking is on drops the choice; otherwise an empty goal
        // becomes 5000 before it is reported.
        if (doneClicked || !StepHelper.isEnabled(context)) {
            if (selectedGoal == 0) {
                selectedGoal = if (isDefaultTab) defaultGoal else fallbackGoal
            }
            listener?.onGoalSet(selectedGoal)
            // The tab is stored only when a goal is reported, so the next dialog opens on the tab
            // last confirmed.
            FlagPref.isRecommendStepGoal = isDefaultTab
        }
        super.dismiss()
    }

    interface GoalListener {
        fun onGoalSet(goal: Int)
    }

    /**
     * Each row shows a level name and its count; the row at `selectedIndex` gets the selected
     * background, white text and the check icon, and every other row gets the plain style.
     */
    inner class RecommendAdapter :
        BaseQuickAdapter<StepGoalData, BaseViewHolder>(R.layout.item_layer_step_layer_recommend, goalOptions.toMutableList()) {

        override fun convert(helper: BaseViewHolder, item: StepGoalData) {
            item?.run {
                helper.setText(R.id.tvTitle, name)
                helper.setText(R.id.tvTime, context.getString(R.string.goal_number, count.toString()))

                if (selectedIndex == helper.getBindingAdapterPosition()) {
                    helper.setBackgroundResource(R.id.cl_main, R.drawable.ic_step_selected_bg)
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.white))
                    helper.setTextColor(R.id.tvTime, ContextCompat.getColor(context, R.color.white))
                    helper.setVisible(R.id.iv_selected, true)
                } else {
                    helper.setBackgroundResource(R.id.cl_main, R.drawable.ic_step_unselected_bg)
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_202D3F))
                    helper.setTextColor(R.id.tvTime, ContextCompat.getColor(context, R.color.color_707E96))
                    helper.setVisible(R.id.iv_selected, false)
                }
            }
        }
    }

    /**
     * Returns the page views themselves as keys and removes them without discarding them, so each
     * page keeps its state while off screen.
     */
    inner class StepPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return pageViews.size
        }

        override fun isViewFromObject(view: View, `obj`: Any): Boolean {
            return view == `obj`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container as ViewPager).addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (container as ViewPager).removeView(pageViews[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) context.getString(R.string.recommended) else context.getString(R.string.custom)
        }
    }

    /**
     * Scroll callbacks are passed to a dynamic proxy built from `unitHandler`; only
     * `onPageSelected` has logic of its own.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        private val listener: ViewPager.OnPageChangeListener = Proxy.newProxyInstance(
            ViewPager.OnPageChangeListener::class.java.classLoader,
            arrayOf(ViewPager.OnPageChangeListener::class.java),
            unitHandler
        ) as ViewPager.OnPageChangeListener

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            listener.onPageScrollStateChanged(state)
        }

        /**
         * Switching tabs sets selectedGoal to the pick last made on the new page, or else to savedGoal.
         * If the new page cannot show savedGoal, 5000 is used instead; a saved 3000 on the
         * Recommended tab gives 5000.
         */
        override fun onPageSelected(position: Int) {
            isDefaultTab = position == 0
            val pick = if (isDefaultTab) recommendPick else pickerPick
            if (pick != 0) {
                selectedGoal = pick
                return
            }
            selectedGoal = savedGoal
            if (savedGoal == 0) {
                return
            }
            if (!isDefaultTab) {
                val result = context.resources.getStringArray(R.array.goal_values).any { it == savedGoal.toString() }
                if (!result) {
                    selectedGoal = fallbackGoal
                }
            } else if (savedGoal !in goalValues) {
                selectedGoal = defaultGoal
            }
        }
    }

    init {
        // The content view must be set before its parent is read, because the parent exists only
        // once the view is attached to the sheet.
        val pageView = layoutInflater.inflate(R.layout.fragment_dashboard_step_layer, null)
        setContentView(pageView)

        val bottomSheet = pageView.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        setBehavior(behavior)
        val screenHeight = context.resources.displayMetrics.heightPixels
        // Fixes the sheet at 80% of screen height, for example 1600 px on a 2000 px screen.
        pageView.layoutParams.height = (screenHeight * 0.8f).toInt()

        tvDone.setOnThrottledClick { tvDone -> onDoneClicked(tvDone) }
        ivClose.setOnThrottledClick { ivClose -> onCloseClicked(ivClose) }
    }

    private fun onDoneClicked(tvDone: TextView) {
        // The flag is set before `dismiss` so the goal is reported.
        doneClicked = true
        dismiss()
    }

    private fun onCloseClicked(ivClose: ImageView) {
        dismiss()
    }

    private fun createTypeface(): Typeface {
        // Uses the application context, so the lazy typeface does not hold this dialog's context.
        return Typeface.create(ResourcesCompat.getFont(AppContextHolder.appContext, R.font.open_sans), Typeface.NORMAL)
    }
}
