/*
 * Horizontal snapping day picker built from a RecyclerView and a DateAdapter. When scrolling comes
 * to rest, the scroll listener picks the middle fully visible day, clamps it to maxDate, scrolls
 * it into place and selects it. Tapping a day scrolls to it and selects it in the same way, but
 * days after maxDate are ignored. The public setters pass range, max date, selection and listener
 * on to the adapter and refresh it. The scroll listener is detached around each programmatic jump
 * and attached again afterwards.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog;

import res.Layouts;
import app.ids.ViewIds;
import util.DimensionUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

public class HorizontalDatePicker extends LinearLayout {
    private RecyclerView recyclerView;

    /**
     * Kept in a field so it can be removed and re-added around programmatic scrolls.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * 最大日期
     */
    private Date maxDate = new Date();

    public HorizontalDatePicker(Context context) {
        super(context);
        init();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Puts the item's leading edge at half of 250dp from the list's start; at a 3x density 250dp
     * is 750px, so the item starts 375px in.
     */
    private void scrollToCenter(final RecyclerView recyclerView, int position) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int offset = DimensionUtils.dpToPx(getContext(), 250.0F);
        // The listener is detached while the jump is requested, so it does not react to this
        // scroll.
        this.recyclerView.removeOnScrollListener(scrollListener);
        layoutManager.scrollToPositionWithOffset(position, offset / 2);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void centerOnNearestDate(final RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();

        // Only items fully on screen count when choosing the new centre.
        final int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        Log.e("HorizontalDatePicker", "First:" + firstVisible + "Last:" + lastVisible);

        // 取完全可见项的中间位置
        int diff = (lastVisible - firstVisible);
        // An odd span is rounded down to even before halving: first 3 and last 8 give diff 5,
        // treated as 4, so the centre is 5; first 3 and last 7 also give 5.
        int newCenter = firstVisible + ((diff & 1) != 0 ? diff - 1 : diff) / 2;

        int maxDatePosition = adapter.getPositionForDate(maxDate);
        if (newCenter > maxDatePosition) {
            // 如果超过最大日期，则使用最大日期的位置
            newCenter = maxDatePosition;
        }

        scrollToCenter(recyclerView, newCenter);
        Log.e("HorizontalDatePicker", "NewCenter:" + newCenter);
        // Selecting through the adapter repaints the old and new rows and fires the date listener
        // if the day changed.
        adapter.setSelectedDate(adapter.getDateAt(newCenter));
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflates the picker layout into this view and then finds the list inside it.
        LayoutInflater.from(getContext()).inflate(Layouts.viewHorizontalDatePicker, this, true);

        recyclerView = (RecyclerView) findViewById(ViewIds.dateList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        final DateAdapter adapter = new DateAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // This runs during construction, before any measure pass, so the measured width is 0 and
        // the selected day is placed at the list's leading edge.
        layoutManager.scrollToPositionWithOffset(adapter.getPositionForDate(adapter.getSelectedDate()),
                                                 recyclerView.getMeasuredWidth() / 2);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snapping happens only when scrolling stops; the dragging state is only logged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        // 开始滑动
                        Log.d("HorizontalDatePicker", "Scroll state dragging");
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // 停止
                        Log.d("HorizontalDatePicker", "Scroll state idle");
                        centerOnNearestDate(recyclerView);
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // Taps are routed through the RecyclerClickSupport tied to this list, which reports the
        // tapped adapter position.
        RecyclerClickSupport.from(recyclerView)
                            .setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener() {
                                @Override
                                public void onItemClick(final RecyclerView recyclerView, final int position, final View v) {
                                    final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();

                                    final Date previewDate = adapter.getDateAt(position);
                                    // 点击不能超过最大日期
                                    if (previewDate.after(maxDate)) {
                                        return;
                                    }
                                    // Unlike the snap path, a tap centres on the exact tapped
                                    // position; no clamp is needed because later days were
                                    // rejected above.
                                    adapter.setSelectedDate(adapter.getDateAt(position));
                                    recyclerView.removeOnScrollListener(scrollListener);
                                    Log.d("HorizontalDatePicker", "Click:" + position);
                                    scrollToCenter(recyclerView, position);
                                    recyclerView.addOnScrollListener(scrollListener);
                                }
                            });
    }

    /**
     * The item count and every position depend on startDate and endDate, so the whole list is
     * rebound; the scroll position is left as it is.
     */
    public void setDateRange(Date startDate, Date endDate) {
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(Date endDate) {
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Kept here for the snap clamp and the tap check, and passed to the adapter so colours update
     * on rebind.
     */
    public void setMaxDate(Date date) {
        this.maxDate = date;
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setMaxDate(maxDate);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter fires the listener only if the day differs, but the list is scrolled to the
     * selected day either way.
     */
    public void setSelectedDate(Date date) {
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setSelectedDate(date);

        int selectedDatePosition = adapter.getPositionForDate(adapter.getSelectedDate());
        scrollToCenter(recyclerView, selectedDatePosition);
    }

    public void setSelectedDateChangeListener(DateAdapter.OnDateSelectedListener listener) {
        ((DateAdapter) recyclerView.getAdapter()).setOnDateSelectedListener(listener);
    }

    public void setStartDate(Date date) {
        final DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setStartDate(date);
        adapter.notifyDataSetChanged();
    }
}
