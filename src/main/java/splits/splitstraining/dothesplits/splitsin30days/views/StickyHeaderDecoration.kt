/*
 * Draws a copy of the current section's header over the top of a RecyclerView. On each draw,
 * onDrawOver takes the item under the top padding corner and walks back to the nearest position
 * where isHeader holds. It builds or reuses a bound ViewHolder for that header and caches it in
 * stickyHeader. Adapter data changes and layout changes clear that cache. When the next header
 * reaches the sticky one, the old header is pushed up, either clipped or faded. Touches that land
 * on the drawn header are intercepted.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于RecycleView使sticky header view作用.
 */
class StickyHeaderDecoration(
    private val parent: RecyclerView,
    private val fadeEnabled: Boolean,
    private val isHeader: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    //保存当前sticky header view的position与ViewHolder,用于复用.
    private var stickyHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    /**
     * The data observer is registered only if an adapter is already set when the decoration is
     * built; every listed change drops the cached header, so the next draw rebuilds it.
     */
    init {
        //注册数据改变观察者,当数据改变时,清空现有sticky header.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                stickyHeader = null
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                stickyHeader = null
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                stickyHeader = null
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                stickyHeader = null
            }
        })

        //监听RecyclerView布局改变,清空现有sticky header.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                stickyHeader = null
            }
        })

        //评估点击事件是否作用于sticky header上.
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true on ACTION_DOWN takes the gesture from the items under the drawn
            // header; with no cached header the limit is 0, so only touches at y <= 0 are taken.
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    val eventY: Float = motionEvent.y
                    //判断点击位置是否处于sticky header内.
                    return eventY <= (stickyHeader?.second?.itemView?.bottom?.plus(recyclerView.paddingTop) ?: 0)
                }
                return false
            }

        })
    }

    private fun drawHeader(canvas: Canvas, header: View, topOffset: Int){
        //平移画布,以sticky header左上角为原点.
        canvas.save()
        canvas.translate(0f, topOffset.toFloat())
        header.draw(canvas)
        //还原画布.
        canvas.restore()
    }

    /**
     * Width is fixed to the RecyclerView's width and height is left unconstrained, both minus
     * padding and filtered through the header's layout params; the view is laid out at the origin,
     * so each draw has to translate the canvas.
     */
    private fun measureAndLayout(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
        //通知header按照指定规格测量.
        header.measure(childWidthSpec, childHeightSpec)
        //通知header在item内布局.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    /**
     * Returns the first child whose decorated bounds, margins included, cover y = top, with the
     * top edge inclusive and the bottom edge exclusive, or null if no child does.
     */
    private fun findChildAt(parent: RecyclerView, top: Int): View? {
        parent.forEach { child ->
            val bounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (bounds.bottom > top && bounds.top <= top) {
                return child
            }
        }
        return null
    }

    /**
     * Walks backward from startPosition until isHeader holds; with headers at 0 and 3, a start of
     * 5 checks 5, 4 and 3 and returns 3, and with no header at or below the start it returns
     * NO_POSITION.
     */
    private fun findHeaderPosition(startPosition: Int): Int {
        var curPosition = startPosition
        while (!isHeader(curPosition)) {
            if (--curPosition < 0) {
                curPosition = RecyclerView.NO_POSITION
                break
            }
        }
        return curPosition
    }

    private fun obtainHeaderView(position: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
        //获取sticky header的position.
        val headerPosition = findHeaderPosition(position)
        if (headerPosition == RecyclerView.NO_POSITION) return null
        //获取sticky header的viewType.
        val viewType = adapter.getItemViewType(headerPosition)

        //若sticky header未改变，直接返回它的itemView.
        stickyHeader?.takeIf { it.first == headerPosition }
            ?.let { p ->
                if (p.second.itemViewType == viewType) {
                    // The cached holder is reused only when both position and view type match, so
                    // a type change at the same position still rebuilds it.
                    return@obtainHeaderView p.second.itemView
                }
            }

        //根据viewType创建ViewHolder并绑定数据.
        val viewHolder = adapter.createViewHolder(parent, viewType)
        // The holder is bound directly and never added to the RecyclerView; its itemView is only
        // drawn onto the canvas.
        adapter.onBindViewHolder(viewHolder, headerPosition)
        //若RecyclerView是从右至左布局，同时将sticky header也修改为从右至左.
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            viewHolder.itemView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        measureAndLayout(parent, viewHolder.itemView)
        // Caching by header position lets every frame within the same section skip creating and
        // binding a holder.
        stickyHeader = Pair(headerPosition, viewHolder)
        return viewHolder.itemView
    }

    /**
     * 将前一个sticky header推走
     */
    private fun drawPushedHeader(canvas: Canvas, currentHeader: View, nextHeader: View, topOffset: Int) {
        canvas.save()
        if (!fadeEnabled) {
            //对画布进行裁切,仅显示出头部分区域.
            canvas.clipRect(0, topOffset, canvas.width, currentHeader.height + topOffset)
        } else {
            //淡出当前sticky header.
            val bounds = nextHeader.top - topOffset
            // Alpha falls as the next header rises: with padding 0, next header top 60 and height
            // 120, alpha is 60 / 120 * 255, about 127.
            val alpha = bounds / nextHeader.height.toFloat() * 255
            val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            canvas.saveLayerAlpha(rectF, alpha.toInt())
        }
        //平移画布,将前一个sticky header画上去.
        canvas.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        // The translate by nextHeader.top - currentHeader.height puts the current header's bottom
        // edge on the next header's top, so it slides up in step with it.
        currentHeader.draw(canvas)
        // saveLayerAlpha added a second save level, so the fade path restores twice.
        if (fadeEnabled) {
            canvas.restore()
        }
        //还原画布.
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        //以RecyclerView左上角为坐标原点,寻找子itemView.
        val child: View? = parent.findChildViewUnder(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat())
        // Nothing is drawn when no child lies under the top padding corner or that child has no
        // adapter position.
        child ?: return
        val itemPosition: Int = parent.getChildAdapterPosition(child)
        if (itemPosition == RecyclerView.NO_POSITION) return

        val currentHeader: View = obtainHeaderView(itemPosition, parent) ?: return
        //获取处于第二个位置的额子itemView.
        val nextChild: View? = findChildAt(parent, currentHeader.bottom + parent.paddingTop)
        // currentHeader was laid out at y 0, so its bottom equals its height, and nextChild is the
        // item just below the drawn header.
        nextChild ?: return
        val nextChildPosition: Int = parent.getChildAdapterPosition(nextChild)
        // Only a header at that spot pushes the sticky one away; any other item lets it draw in
        // place at the top padding.
        if (isHeader(nextChildPosition)) {
            //将前一个currentHeader推走.
            drawPushedHeader(c, currentHeader, nextChild, parent.paddingTop)
        } else {
            //显示当前currentHeader.
            drawHeader(c, currentHeader, parent.paddingTop)
        }
    }
}
