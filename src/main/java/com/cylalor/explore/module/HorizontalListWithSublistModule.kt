/*
 * Builds an explore-feed module that shows a horizontally scrolling grid of cover cards, where
 * each card can carry an expandable list of sub-nodes under its cover. ModuleVo.init parses the
 * module JSON into ModuleVo and ItemVo (and NodeVo) objects, and the module stores that ModuleVo
 * through initData. onCreateView then turns its sizes into converted values and hands the item
 * list to HorizontalListWithSublistAdapter, which binds one card per item.
 * GridSpacingItemDecoration adds row and leading spacing. The ModuleVo is shared state:
 * onCreateView rewrites its cover sizes in place before the adapter reads them, so init, initData
 * and onCreateView must run in that order.
 */
package com.cylalor.explore.module

import explore2.DimenIds
import explore2.DrawableIds
import explore2.LayoutIds
import explore2.ViewIds

import style.CoverStyle
import style.IconStyle
import style.StyleParser
import style.TextStyle

import event.ClickEvent
import event.ClickEventFactory

import util.BigCardItem
import util.MailAppChecker
import util.ModuleScrollListener
import util.RtlChecker
import util.SyncLogger

import base.BaseModuleVo

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylalor.explore.view.CoverView
import com.cylalor.explore.view.SubListView

import org.json.JSONObject

/**
 * Feed module whose view is only built when a parsed ModuleVo with at least one item has been
 * supplied through initData.
 */
class HorizontalListWithSublistModule(activity: Activity) :
    ExploreModuleBase<HorizontalListWithSublistModule.ModuleVo>(activity) {
    /**
     * Set only by initData and read by onCreateView; it stays null until initData runs, and in
     * that case onCreateView returns null.
     */
    private var baseVo: ModuleVo? = null
    override fun getModuleType(): Int {
        return TYPE
    }

    /**
     * Stores the parsed module data without copying it, so later changes to the same ModuleVo,
     * including those made by initSize, are seen here.
     */
    override fun initData(baseVo: ModuleVo?) {
        this.baseVo = baseVo
    }

    /**
     * Returns null instead of a view when there is no parent, no activity or no items, so callers
     * must handle a missing view. RTL layouts are picked for both the module and its items.
     */
    override fun onCreateView(parent: ViewGroup?): View? {
        var res = LayoutIds.module_horizontal_list
        if (RtlChecker.getInstance().isRtl(mActivity)) {
            res = LayoutIds.module_horizontal_list_rtl
        }
        if (parent == null || baseVo?.itemList.isNullOrEmpty() || mActivity == null) {
            return null
        }
        // The field is read again into a non-null local so the code below can use it directly
        // after the emptiness check.
        val baseVo = baseVo ?: return null

        val view: View = LayoutInflater.from(parent.context).inflate(res, parent, false)
        SyncLogger.logModuleView(mActivity, baseVo.moduleId)
        BigCardItem.bindStyles(view, baseVo.moduleNameStyle, baseVo.moduleContentStyle)
        // This must run before the adapter is created, because the adapter's lazy sizes are read
        // from the converted fields and are fixed on first use.
        initSize(baseVo)
        val rv_list: RecyclerView = view.findViewById(ViewIds.rv_list)
        // With HORIZONTAL orientation the span count is the number of rows, so rownum items are
        // stacked in each column before the grid scrolls sideways. init keeps rownum at 1 or more.
        var layoutManager: GridLayoutManager = GridLayoutManager(mActivity, baseVo.rownum)
        layoutManager.orientation = GridLayoutManager.HORIZONTAL

        rv_list.layoutManager = layoutManager
        var itemLayout: Int = LayoutIds.item_horizontal_list_sublist
        if (RtlChecker.getInstance().isRtl(mActivity)) {
            itemLayout = LayoutIds.item_horizontal_list_sublist_rtl
        }
        // The adapter gets the ModuleVo's own itemList, not a copy.
        rv_list.adapter = HorizontalListWithSublistAdapter(baseVo, itemLayout, baseVo.itemList)
        // set margin bottom
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The new LinearLayout params replace whatever the inflated layout gave the list, with
        // full width, content height and only the bottom margin from the module.
        params.bottomMargin = MailAppChecker.dpToPx(mActivity, baseVo.marginBottom)
        rv_list.layoutParams = params
        rv_list.q(
            ModuleScrollListener(mActivity, baseVo.moduleId)
        )

        // rowMargin is converted and passed as the decoration's spacing. The configured
        // gridSpacing is passed as its leftMargin.
        rv_list.m(
            GridSpacingItemDecoration(
                baseVo.rownum,
                MailAppChecker.dpToPx(mActivity,baseVo.rowMargin),
                MailAppChecker.dpToPx(mActivity,StyleParser.config().gridSpacing)
            )
        )
        return view
    }

    /**
     * Overwrites the cover height, width and three margins on the ModuleVo with the values
     * returned by MailAppChecker.dpToPx. From then on these fields hold converted sizes rather
     * than the parsed ones.
     */
    private fun initSize(baseVo: ModuleVo) {
        baseVo.coverImageHeight = MailAppChecker.dpToPx(mActivity, baseVo.coverImageHeight)
        baseVo.coverImageWidth = MailAppChecker.dpToPx(mActivity, baseVo.coverImageWidth)
        baseVo.coverImageMarginLeft = MailAppChecker.dpToPx(mActivity, baseVo.coverImageMarginLeft)
        baseVo.coverImageMarginRight = MailAppChecker.dpToPx(mActivity, baseVo.coverImageMarginRight)
        baseVo.coverImageMarginBottom = MailAppChecker.dpToPx(mActivity, baseVo.coverImageMarginBottom)
    }


    /**
     * Binds each ItemVo to one card: sizes the card and its cover, applies text and cover styles,
     * mirrors the name margins for RTL, and fills or hides the sub-node list.
     */
    class HorizontalListWithSublistAdapter(
        val baseVo: ModuleVo,
        layoutResId: Int,
        data: List<ItemVo>
    ) : BaseQuickAdapter<ItemVo, BaseViewHolder>(layoutResId, data) {


        /**
         * The full card width is the cover width plus its left and right margins. With the
         * defaults before conversion this is 250 + 0 + 16 = 266. It is computed once, on first
         * bind.
         */
        private val itemWidth by lazy {
            baseVo.coverImageWidth + baseVo.coverImageMarginLeft + baseVo.coverImageMarginRight
        }
        /**
         * Cached copies of the converted cover sizes. Because they are lazy, they take the values
         * present on first bind, which is after initSize.
         */
        private val coverImageHeight by lazy { baseVo.coverImageHeight }
        private val coverImageWidth by lazy { baseVo.coverImageWidth }
        private val coverImageMarginLeft by lazy { baseVo.coverImageMarginLeft }
        private val coverImageMarginRight by lazy { baseVo.coverImageMarginRight }
        private val coverImageMarginBottom by lazy { baseVo.coverImageMarginBottom }

        /**
         * Called for every bind, including recycled holders, so each branch below sets both the
         * shown and the hidden state instead of relying on a fresh view.
         */
        override fun convert(helper: BaseViewHolder, item: ItemVo) {
            val img_cover: CoverView = helper.getView(ViewIds.img_cover)
            val tv_name: TextView = helper.getView(ViewIds.tv_name)
            val ll_sub_name: LinearLayout = helper.getView(ViewIds.ll_sub_name)
            val tv_short_content: TextView = helper.getView(ViewIds.tv_short_content)
            val ll_sublist: LinearLayout = helper.getView(ViewIds.ll_sublist)
            val fl_sublist_bg: FrameLayout = helper.getView(ViewIds.fl_sublist_bg)
            val tv_sub_link: TextView = helper.getView(ViewIds.tv_sub_link)

            val params =
                LinearLayout.LayoutParams(coverImageWidth, coverImageHeight)
            params.leftMargin = coverImageMarginLeft
            params.rightMargin = coverImageMarginRight
            params.bottomMargin = coverImageMarginBottom

            // Forcing the item width to itemWidth keeps every column the same width, whatever the
            // item layout declares.
            helper.itemView.layoutParams = LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)

            // A view event is logged on every bind, so scrolling a card back into view logs it
            // again.
            SyncLogger.logItemView(
                mContext,
                baseVo.moduleId,
                helper.layoutPosition,
                -1L,
                -1L
            )
            // A card without a sub-list replaces the configured bottom margin with the
            // cover_margin_bottom dimension.
            if (item.showSubList != 1) {
                params.bottomMargin = mContext.getResources().getDimension(DimenIds.cover_margin_bottom).toInt()
            }
            img_cover.layoutParams = params

            item.nameStyle?.applyTo(tv_name)
            // The name container's margins come from nameStyle, falling back to 15 when a style or
            // a side is missing. A value of zero or less gives a margin of 0 on that side.
            val layoutParams = ll_sub_name.layoutParams as FrameLayout.LayoutParams
            val isRtl = RtlChecker.getInstance().isRtl(mContext)
            // in RTL the start margin goes to the right side
            if (isRtl) {
                val startMargin = item.nameStyle?.startMargin ?: 15
                val endMargin = item.nameStyle?.endMargin ?: 15
                // A margin of zero or less sets that side to zero.
                if (startMargin > 0) {
                    layoutParams.rightMargin =
                        MailAppChecker.dpToPx(mContext, startMargin)
                } else {
                    layoutParams.rightMargin = 0
                }
                if (endMargin > 0) {
                    layoutParams.leftMargin = MailAppChecker.dpToPx(mContext, endMargin)
                } else {
                    layoutParams.leftMargin = 0
                }
            } else {
                // In left-to-right the effect is leftMargin from nameStyle.startMargin and
                // rightMargin from nameStyle.endMargin, the mirror of the RTL branch.
                val startMargin = item.nameStyle?.endMargin ?: 15
                val endMargin = item.nameStyle?.startMargin ?: 15
                if (endMargin > 0) {
                    layoutParams.leftMargin = MailAppChecker.dpToPx(mContext, endMargin)
                } else {
                    layoutParams.leftMargin = 0
                }
                if (startMargin > 0) {
                    layoutParams.rightMargin =
                        MailAppChecker.dpToPx(mContext, startMargin)
                } else {
                    layoutParams.rightMargin = 0
                }
            }
            item.shortContentStyle?.applyTo(tv_short_content)
            item.coverStyle?.applyTo(img_cover)

            img_cover.setOnClickListener {
                item.clickEvent
                onBannerClick(null, helper.layoutPosition)
            }

            //show node
            if (!item.nodeList.isNullOrEmpty()) {
                // The sub-list and its background are shown together whenever the item has nodes.
                ll_sublist.visibility = View.GONE
                ll_sublist.visibility = View.VISIBLE
                fl_sublist_bg.visibility = View.VISIBLE
                // The holder may be recycled from another item, so old node views are removed
                // before new ones are added. Otherwise the nodes would pile up across binds.
                ll_sublist.removeAllViews()
                // The sub-list gets the cover's left and right margins so it lines up under the
                // cover. The same params object is then set on the background frame as well.
                val layoutParams = ll_sublist.layoutParams as LinearLayout.LayoutParams
                layoutParams.rightMargin = coverImageMarginRight
                layoutParams.leftMargin = coverImageMarginLeft
                ll_sublist.layoutParams = layoutParams
                fl_sublist_bg.layoutParams = layoutParams

                // The more-link icon is mirrored for RTL, and an empty string is passed as the
                // third argument in both directions.
                if (RtlChecker.getInstance().isRtl(mContext)) {
                    item.moreLinkStyle?.applyLink(tv_sub_link, DrawableIds.ic_more_link_rtl, "")
                } else {
                    item.moreLinkStyle?.applyLink(tv_sub_link, DrawableIds.ic_more_link, "")
                }

                tv_sub_link.setOnClickListener {
                    item.clickEvent
                    onBannerClick(null, helper.layoutPosition)
                }
                // One SubListView is created for each node, in list order, and each is sized with
                // the item's nodeIconSize.
                item.nodeList.forEachIndexed { place, vo ->
                    val subListView = SubListView(mContext)
                    subListView.bind(vo.thumbnailStyle, vo.nameStyle, vo.shortContentStyle)
                    subListView.setIconSize(item.nodeIconSize)
                    // A node click logs a module click and then an item click. The index passed is
                    // the node's place within nodeList, not the card's adapter position.
                    subListView.setOnClickListener {
                        SyncLogger.logModuleClick(mContext, baseVo.moduleId)
                        SyncLogger.logItemClick(
                            mContext,
                            baseVo.moduleId,
                            place,
                            -1L
                        )
                    }
                    ll_sublist.addView(subListView)
                }
            } else {
                // Items without nodes get the sub-list emptied and both views hidden, clearing any
                // state left by a recycled holder.
                ll_sublist.removeAllViews()
                ll_sublist.visibility = View.GONE
                fl_sublist_bg.visibility = View.GONE
            }

        }

        private fun onBannerClick(clickEventVo: ClickEvent?, pos: Int) {
        }
    }


    /**
     * One card of the module, filled by ModuleVo.init from one entry of the childs datavalue
     * array.
     */
    class ItemVo() {
        var clickEvent: ClickEvent? = null
        var nameStyle: TextStyle? = null
        var shortContentStyle: TextStyle? = null
        var coverStyle: CoverStyle? = null
        var moreLinkStyle: TextStyle? = null
        var iconStyle: IconStyle? = null
        /**
         * Read from the shownodes datavalue and defaulting to 0. Only the value 1 makes init parse
         * nodes and makes convert keep the configured cover bottom margin.
         */
        var showSubList: Int = 0
        /**
         * Node icon size, taken from the child's style cardheight and otherwise 35.
         */
        var nodeIconSize: Int = 35
        /**
         * Filled by init only when showSubList is 1 and the item JSON has childs.
         */
        val nodeList = mutableListOf<NodeVo>()
    }

    /**
     * One entry of a card's sub-list, bound into a SubListView by convert.
     */
    class NodeVo() {
        var clickEvent: ClickEvent? = null
        var nameStyle: TextStyle? = null
        var shortContentStyle: TextStyle? = null
        var thumbnailStyle: CoverStyle? = null
    }

    /**
     * Parsed module configuration plus its item list. Its cover size fields start as the companion
     * defaults and may be overwritten by init and then by initSize.
     */
    class ModuleVo : BaseModuleVo<Any?>() {
        var moduleNameStyle: TextStyle? = null
        var moduleContentStyle: TextStyle? = null
        val itemList: MutableList<ItemVo> = mutableListOf<ItemVo>()
        var moduleId = 0


        var coverImageHeight: Int = COVERIMAGE_HEIGHT_DEFAULT
        var coverImageWidth: Int = COVERIMAGE_WIDTH_DEFAULT
        var coverImageMarginLeft: Int = COVERIMAGE_LEFTMARGIN_DEFAULT
        var coverImageMarginRight: Int = COVERIMAGE_RIGHTMARGIN_DEFAULT
        /**
         * init sets no value for this field, so it keeps COVERIMAGE_BOTTOMMARGIN_DEFAULT until
         * initSize converts it.
         */
        var coverImageMarginBottom: Int = COVERIMAGE_BOTTOMMARGIN_DEFAULT
        var textInCoverImage: Int = 1
        /**
         * Row count of the horizontal grid. init never leaves it below 1.
         */
        var rownum: Int = 1
        var rowMargin: Int = 0
        var marginBottom: Int = 0

        /**
         * Parses the module JSON and returns true only when the data object and a childs array are
         * present and no exception is thrown. Items added before a failure stay in itemList.
         */
        override fun init(
            moduleId: Int,
            data: JSONObject?,
            clickEventFactory: ClickEventFactory?,
            vo: Any?
        ): Boolean {
            if (data == null) {
                return false
            }
            try {
                this.moduleId = moduleId
                // The style objects and childs are read from the nested data object, while rownum,
                // rowmargin, submodname_position and style are read from the outer object.
                val jsonData = data.getJSONObject("data")
                if (jsonData.has("modname")) {
                    moduleNameStyle = StyleParser.parseModuleName(jsonData.getJSONObject("modname"))
                }
                if (jsonData.has("modcontent")) {
                    moduleContentStyle =
                        StyleParser.parseModuleContent(jsonData.getJSONObject("modcontent"))
                }
                // marginBottom is set before the rest of parsing, so a later failure still leaves
                // it set.
                marginBottom = BigCardItem.marginBottomOf(data)
                // A missing key keeps the default of 1, and a value of 0 or below is raised to 1.
                // Example: rownum -2 becomes 1. This keeps the span count valid and the
                // decoration's modulo from dividing by zero.
                if (data.has("rownum")) {
                    rownum = data.optInt("rownum", 1)
                    if (rownum <= 0) {
                        rownum = 1
                    }
                }
                if (data.has("rowmargin")) {
                    rowMargin = data.optInt("rowmargin", 0)
                }
                if (data.has("submodname_position")) {
                    textInCoverImage = data.optInt("submodname_position", 1)
                }
                // Each card size key is read only if present. A present but non-integer value
                // falls back to the matching default through optInt.
                if (data.has("style")) {
                    val style = data.getJSONObject("style")
                    if (style.has("cardheight")) {
                        coverImageHeight = style.optInt("cardheight", COVERIMAGE_HEIGHT_DEFAULT)
                    }
                    if (style.has("cardwidth")) {
                        coverImageWidth = style.optInt("cardwidth", COVERIMAGE_WIDTH_DEFAULT)
                    }
                    if (style.has("marginleft")) {
                        coverImageMarginLeft = style.optInt("marginleft", COVERIMAGE_LEFTMARGIN_DEFAULT)
                    }
                    if (style.has("marginright")) {
                        coverImageMarginRight = style.optInt("marginright", COVERIMAGE_RIGHTMARGIN_DEFAULT)
                    }
                }
                // A module without childs is rejected even though its styles have already been
                // parsed.
                if (!jsonData.has("childs")) {
                    return false
                }
                // A missing datavalue array throws and is caught below, which makes init return
                // false.
                val array = jsonData.getJSONObject("childs").getJSONArray("datavalue")
                val childCount = array.length()
                for (i in 0 until childCount) {
                    val childObject = array.getJSONObject(i)
                    // Each child needs a data object containing a name object. A child missing
                    // either throws, which ends parsing and returns false.
                    childObject?.let {
                        val jsonData = childObject.getJSONObject("data")
                        jsonData?.let {
                            val vo = ItemVo()
                            // name
                            vo.nameStyle =
                                StyleParser.parseName(jsonData.getJSONObject("name"))
                            if (jsonData.has("shortcontent")) {
                                vo.shortContentStyle =
                                    StyleParser.parseShortContent(jsonData.getJSONObject("shortcontent"))
                            }
                            if (jsonData.has("coverimg")) {
                                vo.coverStyle =
                                    StyleParser.parseCover(jsonData.getJSONObject("coverimg"))
                            }
                            if (jsonData.has("smallicon")) {
                                vo.iconStyle =
                                    StyleParser.parseIcon(jsonData.getJSONObject("smallicon"))
                            }
                            if (jsonData.has("link")) {
                                vo.moreLinkStyle =
                                    StyleParser.parseMoreLink(jsonData.getJSONObject("link"))
                            }

                            if (childObject.has("clickevent")) {
                                vo.clickEvent = null
                            }

                            // optInt with no default gives 0 for a non-numeric datavalue, which
                            // hides the sub-list.
                            if (jsonData.has("shownodes")) {
                                vo.showSubList = jsonData.getJSONObject("shownodes").optInt("datavalue")
                            }
                            // The cardheight in a child's own style sets that card's node icon
                            // size, not the card's height.
                            if (childObject.has("style")) {
                                val style = childObject.getJSONObject("style")
                                if (style.has("cardheight")) {
                                    vo.nodeIconSize = style.optInt("cardheight", 35)
                                }
                            }

                            // Nodes are parsed only for items that show a sub-list, so other items
                            // keep an empty nodeList.
                            if (vo.showSubList == 1 && jsonData.has("childs")) {
                                vo.nodeList.addAll(getNodeList(jsonData.getJSONObject("childs"), clickEventFactory))
                            }
                            itemList.add(vo)
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun getModuleType(): Int {
            return TYPE
        }

        /**
         * Builds one NodeVo for each entry of the childs datavalue array, parsing the name style
         * for every entry and the short content and cover only when present. A null childs gives
         * an empty list.
         */
        private fun getNodeList(
            childs: JSONObject?,
            clickEventFactory: ClickEventFactory?
        ): MutableList<NodeVo> {
            val nodeList = mutableListOf<NodeVo>()
            // A missing datavalue array or name object throws here, and the exception reaches
            // init's catch.
            childs?.let {
                val array = it.getJSONArray("datavalue")
                val len = array.length()
                for (i in 0 until len) {
                    val obj = array.getJSONObject(i)
                    if (obj != null) {
                        val jsonData = obj.getJSONObject("data")
                        if (jsonData != null) {
                            val vo = NodeVo()
                            vo.nameStyle = StyleParser.parseName(jsonData.getJSONObject("name"))
                            if (jsonData.has("shortcontent")) {
                                vo.shortContentStyle = StyleParser.parseShortContent(jsonData.getJSONObject("shortcontent"))
                            }
                            if (jsonData.has("coverimg")) {
                                vo.thumbnailStyle =
                                    StyleParser.parseCover(jsonData.getJSONObject("coverimg"))
                            }
                            if (obj.has("clickevent")) {
                                vo.clickEvent = null
                            }
                            nodeList.add(vo)
                        }
                    }
                }
            }
            return nodeList
        }


        /**
         * Default cover sizes before conversion, used when the style JSON omits a key or gives a
         * non-integer value.
         */
        companion object {
            const val COVERIMAGE_HEIGHT_DEFAULT = 100
            const val COVERIMAGE_WIDTH_DEFAULT = 250
            const val COVERIMAGE_LEFTMARGIN_DEFAULT = 0
            const val COVERIMAGE_RIGHTMARGIN_DEFAULT = 16
            const val COVERIMAGE_BOTTOMMARGIN_DEFAULT = 20
        }
    }

    /**
     * Adds offsets to items of the horizontal grid. The value returned from parent.m0(view), held
     * as position, selects the offsets, with spanCount equal to the grid's row count.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val leftMargin: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            try {
                val position: Int = parent.m0(view)
                // In a horizontal grid, position % spanCount is the item's row. Every row after
                // the first gets a top offset. Example with spanCount 2: positions 1, 3 and 5 get
                // the top spacing.
                if (position % spanCount > 0) {
                    outRect.top = spacing
                }
                // Positions below spanCount form the first column and get the left offset. With
                // spanCount 2 these are positions 0 and 1.
                if (position < spanCount) {
                    outRect.left = leftMargin
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Module type id returned by both getModuleType overrides.
     */
    companion object {
        const val TYPE = 18
    }
}
