/*
 * Shows a help screen with a horizontal strip of section tabs above a vertical list of header and
 * hint rows, filled from WorkoutRepository. loadFaqData flattens the loaded sections into Row
 * objects and computes each Section's start and end row index. It then refills the shared rows and
 * sections lists on the UI thread and has setupLists attach adapters, spacing decorations and a
 * scroll listener. While the item list is dragged or flung, highlightVisibleTab picks the section
 * filling the most visible height and selects its tab, and tapping a tab scrolls the list to that
 * section's header. Intent extras can preselect a tab and item, and a dark flag switches colors
 * throughout.
 */
package androidx.appcompat.faq.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseActivity;
import base.CustomViewFactory;
import app.model.Hint;
import app.model.WorkoutSection;
import resourceids.AnimIds;
import resourceids.BoolIds;
import resourceids.ColorIds;
import resourceids.DimenIds;
import resourceids.DrawableIds;
import resourceids.InstanceHolder;
import resourceids.LayoutIds;
import resourceids.StyleIds;
import resourceids.ViewIds;
import textsize.TextSizeIds;
import tracker.SelectionTracker;
import utils.Analytics;
import utils.DisplayUtils;
import utils.FontProvider;
import utils.ScreenUtils;
import utils.WindowInsets;
import utils.WorkoutRepository;

/**
 * initData dereferences rootLayout and feedbackView, so the views found in bindViews must exist
 * before initData runs.
 */
public class FAQActivity extends BaseActivity {

    private RecyclerView itemList;
    private RecyclerView tabList;
    private ConstraintLayout feedbackView;
    private View anchorView;
    int accentColor;
    private TabAdapter tabAdapter;
    private ItemAdapter itemAdapter;
    private LinearLayoutManager itemLayoutManager;
    private ConstraintLayout rootLayout;
    /**
     * Both start at 0, but initData overwrites them with intent extras that default to -1, meaning
     * no preselection; loadFaqData later turns selectedItem from an index inside the tab into a
     * flat row index.
     */
    private int selectedTab = 0;
    private int selectedItem = 0;

    /**
     * Index of the last tab reported with faq_content_show, so selecting the same tab again is not
     * logged twice; -1 lets the first real tab always be logged.
     */
    private int lastShownTab = -1;
    private boolean darkMode = false;
    /**
     * Created once and later cleared and refilled in place, because the adapters built in
     * setupLists keep these same list objects.
     */
    private List<Row> rows;
    private List<Section> sections;

    public FAQActivity()
    {
        rows = new ArrayList<>();
        sections = new ArrayList<>();
    }

    /**
     * Scores every section by how much of the visible window it fills, keeps the highest score,
     * and selects that tab; firstVisible and lastVisible are flat row indexes from the item list.
     * Example: visible rows 3 to 10 with sections 0..4 and 5..12 compare the pixel bottom of row 4
     * against the pixel span from the top of row 5 to the bottom of row 10.
     */
    public void highlightVisibleTab(final int firstVisible, final int lastVisible) {
        int index = -1;
        int highest = 0;
        try {
            //find the tab which is most visible
            for (int i=0; i < sections.size(); i++) {

                Section section = (Section) sections.get(i);
                // Starting at Integer.MAX_VALUE lets a section that covers the whole window, or
                // sits wholly inside it, outrank any pixel height; among several such sections the
                // first one wins.
                int height = Integer.MAX_VALUE; //tab is fully visible

                //section isn't fully visible
                if (section.startIndex > firstVisible || section.endIndex < lastVisible) {

                    //max height is from top of list till bottom of section
                    if (section.startIndex <= firstVisible && section.endIndex <= lastVisible && section.endIndex >= firstVisible)
                    {
                        //a section starting at the first visible item counts as fully visible
                        if (section.startIndex != firstVisible) {
                            // The section runs off the top, so its score is the bottom edge of its
                            // last row measured from the list's top.
                            ItemAdapter.ItemViewHolder holderEnd = (ItemAdapter.ItemViewHolder) itemList.f0(section.endIndex);
                            height = (int) (holderEnd.itemView.getY() + holderEnd.itemView.getHeight());
                        }
                    }

                    //max height is from start of section till bottom of list
                    else if (section.startIndex >= firstVisible && section.startIndex <= lastVisible && section.endIndex >= lastVisible)
                    {
                        //a section ending at the last visible item counts as fully visible
                        if (section.endIndex != lastVisible) {
                            // The section runs off the bottom, so its score is the distance from
                            // its header's top edge to the bottom of the last visible row.
                            ItemAdapter.ItemViewHolder holderStart = (ItemAdapter.ItemViewHolder) itemList.f0(section.startIndex);
                            ItemAdapter.ItemViewHolder holderLast = (ItemAdapter.ItemViewHolder) itemList.f0(lastVisible);
                            height = (int) ((holderLast.itemView.getY() + holderLast.itemView.getHeight()) - holderStart.itemView.getY());
                        }
                    }

                    //section is not visible at all
                    else if (section.startIndex < firstVisible || section.startIndex > lastVisible || section.endIndex > lastVisible)
                    {
                        // Only sections that lie wholly above or below the visible window get
                        // here; a score of 0 can never be chosen because highest also starts at 0.
                        height = 0;
                    }
                }

                // The strict comparison keeps the earlier section on a tie.
                if (height > highest) {
                    highest = height;
                    index = i;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //update ui
        if (tabAdapter != null && index >= 0) tabAdapter.updateSelection(index);
        selectTab(index);
    }

    /**
     * Logs faq_content_show with the section title only when the tab differs from lastShownTab and
     * is in range, then passes the index to the tab list; any exception from that call is printed
     * and dropped.
     */
    private void selectTab(int tab){

        // Returns before logging when bindViews has not found the tab list.
        if (tabList == null) return;
        if (sections != null && tab != lastShownTab && tab >= 0 && tab < sections.size() && sections.get(tab) != null) {
            lastShownTab = tab;
            Analytics.logEvent(this, "faq_content_show", sections.get(tab).title);
        }

        try {
            tabList.C1(tab);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * position is a flat row index. The row is placed at the top with no offset, and its selection
     * is toggled, so calling this twice on one row clears the selection again.
     */
    public void scrollToItem(int position) {
        if (itemLayoutManager != null) itemLayoutManager.scrollToPositionWithOffset(position, 0);
        if (itemAdapter != null) itemAdapter.toggleSelection(position);
    }

    public void scrollToSection(int position) {
        // Negative or out-of-range section numbers are ignored; otherwise the section's header row
        // is scrolled to the top.
        if (itemLayoutManager == null || sections == null || sections.size() <= position || position < 0) return;
        itemLayoutManager.scrollToPositionWithOffset(sections.get(position).startIndex, 0);
    }

    @Override
    protected void applyEdgeToEdge() {
        // Inset handling runs only on API level 35 and up; light status bar icons are asked for
        // whenever dark mode is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsets.setLightStatusBar(this, !darkMode);
            WindowInsets.applyInsets(rootLayout);
        }
    }

    @Override
    public void applyTheme() {
        // Toolbar colors change only in dark mode; light mode keeps the toolbar as laid out and
        // sets just the status bar color and its light flag.
        if (darkMode) {

            toolbar.setBackgroundColor(getResources().getColor(ColorIds.faq_toolbar_bg_dark));
            toolbar.setTitleTextColor(getResources().getColor(ColorIds.faq_toolbar_tile_color_dark));

            getSupportActionBar().v(DrawableIds.title_background_dark);

            Analytics.setStatusBarColor(this, getResources().getColor(ColorIds.faq_toolbar_bg_dark_status), getResources().getBoolean(BoolIds.light_status_dark));

        }
        else Analytics.setStatusBarColor(this, getResources().getColor(ColorIds.faq_toolbar_bg_status),getResources().getBoolean(BoolIds.light_status));

        getSupportActionBar().x(StyleIds.faq_bold_text);
        getSupportActionBar().t(true);

        // Navigation bar color and icon style are set only when InstanceHolder reports
        // edge-to-edge as enabled.
        if (InstanceHolder.getInstance().isEdgeToEdgeEnabled()) {
            Analytics.setNavigationBarColor(this, getResources().getColor(darkMode ? ColorIds.bottom_bar_bg_dark : ColorIds.bottom_bar_bg_light));
            Analytics.setNavigationBarLight(this, getResources().getBoolean(darkMode ? BoolIds.light_navbar_dark : BoolIds.light_navbar_light));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to closeScreen so the exit plays the slide-out animation; returning true
        // stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            closeScreen();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button closes with the same animation, but the call still falls through to the
        // superclass.
        if (id == android.R.id.home) closeScreen();
        return super.onOptionsItemSelected(item);
    }

    public void closeScreen() {
        finish();
        // Called right after finish so that this exit uses the stay-still and slide-out-to-right
        // animations.
        overridePendingTransition(AnimIds.stay_still, AnimIds.slide_out_to_right);
    }

    @Override
    public void bindViews() {
        tabList = (RecyclerView) findViewById(ViewIds.faq_recyclerview_tab);
        feedbackView = (ConstraintLayout) findViewById(ViewIds.faq_feedback_btn);
        anchorView = findViewById(ViewIds.faq_anchor_view);
        itemList = (RecyclerView) findViewById(ViewIds.faq_recyclerview_content);
        rootLayout = (ConstraintLayout) findViewById(ViewIds.faq_container_root);
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_faq;
    }

    @Override
    public void initData() {

        // intent_item_position is read as an index within the chosen tab's section; loadFaqData
        // converts it to a flat row index.
        selectedTab = getIntent().getIntExtra("intent_tab_position",-1);
        selectedItem = getIntent().getIntExtra("intent_item_position",-1);
        darkMode = getIntent().getBooleanExtra("intent_dark", false);
        accentColor = getResources().getColor(ColorIds.faq_accent_light);

        if (darkMode) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorIds.faq_divider_dark));
            feedbackView.setBackgroundResource(DrawableIds.card_bg_dark);
        }

        // Runs after darkMode is read and the root views are colored, because setupLists and the
        // view holders read darkMode when they build the lists.
        loadFaqData();

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click that arrives after the activity is destroyed is ignored.
                if (isDestroyed()) return;

                Analytics.logEvent(FAQActivity.this, "feedback", "list");

                // With no feedback handler registered, the click is only logged.
                if (InstanceHolder.getInstance().getFeedbackHandler() != null)
                    InstanceHolder.getInstance().getFeedbackHandler().openFeedback(FAQActivity.this);

            }
        });
    }


    public void loadFaqData() {
        // The callback may arrive off the UI thread, so the row lists are built there and only
        // handed over through runOnUiThread.
        WorkoutRepository.load(this, new WorkoutRepository.Callback() {

            @Override
            public void onLoaded(final List<WorkoutSection> data) {

                final List<Row> items = new ArrayList<Row>();
                boolean itemSet = false;

                // Each WorkoutSection becomes one header row followed by one hint row per item.
                // Example: section A with 2 items and B with 3 give rows A=0, a0=1, a1=2, B=3 and
                // b0 to b2 at 4 to 6.
                for (int i = 0; i < data.size(); i++)
                {

                    WorkoutSection workoutSection = data.get(i);
                    items.add(new Row(
                        workoutSection.getTitle(), //title
                        workoutSection.getSubtitle(),
                        workoutSection.getIndex(), //depth
                        workoutSection.getNote() //extra
                    ));

                    for (int z = 0; z < workoutSection.getItems().size(); z++) {
                        // Before the hint is added, items.size() is the flat index it will take.
                        // With the rows above, tab 1 item 0 turns selectedItem into 4. itemSet
                        // stops the rewritten value from matching a later z. If no pair matches,
                        // selectedItem is left unchanged.
                        if (selectedTab == i && selectedItem == z && !itemSet)
                        {
                            itemSet = true;
                            selectedItem = items.size();
                        }

                        Hint hint = (Hint) workoutSection.getItems().get(z);
                        items.add(new Row(hint));
                    }
                }

                //find all sections and set indices
                final List<Section> allsections = new ArrayList<Section>();
                // A header row closes the previous section at i - 1 and opens a new one at i. The
                // example above yields A as rows 0 to 2 and B as rows 3 to 6.
                for (int i = 0; i < items.size(); i++)
                {
                    Row row = (Row) items.get(i);
                    if (row.type == 1)
                    {
                        if (allsections.size() > 0) allsections.get(allsections.size() - 1).endIndex = i - 1;
                        // The Section title comes from the row's extra (the note) and its content
                        // from the subtitle; the tabs display the content.
                        allsections.add(new Section(row.extra, row.subtitle, i));

                    }
                }
                // The last section has no following header, so it is closed at the final row.
                if (allsections.size() > 0) allsections.get(allsections.size() - 1).endIndex = items.size() - 1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapping the list contents on the UI thread keeps adapters that already
                        // hold these lists from reading a half-filled list.
                        rows.clear();
                        rows.addAll(items);
                        sections.clear();
                        sections.addAll(allsections);
                        // Without the anchor view, setupLists is never reached, and the screen
                        // keeps empty lists.
                        if (anchorView == null) return;
                        // setupLists is posted through anchorView, so it runs as a separate UI
                        // message after this one.
                        anchorView.post(new Runnable() {
                            @Override
                            public void run() {
                                setupLists();
                            }
                        });
                    }
                });
            }

            @Override
            public void error() {
                closeScreen();
            }
        });
    }

    public void setupLists() {

        // Returns early if the anchor view was not bound or a list is missing.
        if (anchorView == null || sections == null || rows == null) return;

        // The third constructor argument is reverseLayout, so tabs run in reverse order only when
        // the layout is left-to-right and ScreenUtils reports a large screen.
        boolean isRTL = ScreenUtils.isRtl(this);
        boolean verticalShort =  !isRTL && ScreenUtils.isLargeScreen(this);
        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, verticalShort));
        tabList.setAdapter(tabAdapter = new TabAdapter(sections));

            final int tabSpacing = (int) getResources().getDimension(DimenIds.faq_cell_tab_spacing);
            tabList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {

                    // Spacing on the right of every tab, and on the left of the first one
                    int position = parent.n0(view);

                    // With spacing s, the first tab gets s on both sides and every other tab gets
                    // s on its right, so each gap and both ends are s wide.
                    outRect.right = tabSpacing;
                    if (position == 0) outRect.left = tabSpacing;

                }
            });

        // Half the screen width becomes extra space under the last row, so the list can scroll
        // that far past its end.
        final int listPadding = DisplayUtils.getScreenWidth(this) / 2;
        final int itemPadding = (int) getResources().getDimension(DimenIds.faq_cell_padding_between);
        itemLayoutManager = new LinearLayoutManager(this);
        itemList.setLayoutManager(itemLayoutManager);
        itemList.setAdapter(itemAdapter = new ItemAdapter(rows));

            itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    int position = parent.n0(view);

                    // A row directly before a header gets itemPadding below it, separating
                    // sections; the last row's listPadding then overrides this.
                    if (position+1 < rows.size() && rows.get(position+1).type == 1) //tab header
                        outRect.bottom = itemPadding;

                    if (position == rows.size() - 1) //bottom padding
                        outRect.bottom = listPadding;

                }
            });

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Returns while the scroll state is idle, so only drag or fling scrolling
                // recomputes the highlighted tab.
                if (itemLayoutManager == null || recyclerView == null || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                    return;

                try {
                    // Only rows that are completely visible count; either value can be -1 when no
                    // row is completely visible.
                    int firstVisiblePosition = itemLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = itemLayoutManager.findLastCompletelyVisibleItemPosition();
                    highlightVisibleTab(firstVisiblePosition, lastVisiblePosition);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        itemList.addOnScrollListener(listener);

        // A preselected tab is highlighted and logged first; then the list jumps to the flat item
        // index if one was given, or else to the section header.
        if (selectedTab >= 0) {
            if (tabAdapter != null) tabAdapter.updateSelection(selectedTab);
            selectTab(selectedTab);
            if (selectedItem >= 0) scrollToItem(selectedItem);
            else scrollToSection(selectedTab);
        }
    }

    /**
     * Shows each Section's content as a tab and keeps its own selectedIndex, separate from the
     * activity's lastShownTab; the list it gets is the activity's shared sections list.
     */
    public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        private int selectedIndex = 0;
        private List<Section> items;

        public TabAdapter (List<Section> items)
        {
            this.items = items;
        }

        /**
         * Rebinds every tab only when the selection actually changes, so repeated scroll callbacks
         * for the same section cause no redraw.
         */
        public void updateSelection(int selection) {
            if (this.selectedIndex == selection) return;

            this.selectedIndex = selection;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public TabAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.faq_view_item_tab, parent, false);
            return new TabAdapter.TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TabAdapter.TabViewHolder holder, final int position)
        {
            Section item = this.items.get(position);
            holder.titleView.setText(item.content);

            // The selected tab gets the accent color, a bold typeface and the selected background;
            // other tabs get a muted color and the regular typeface. The text size is the same in
            // both cases.
            if (position == selectedIndex) {
                holder.titleView.setTextColor(FAQActivity.this.getResources().getColor(ColorIds.faq_accent_light));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FAQActivity.this.getResources().getDimension(TextSizeIds.faq_cell_tab_text_size));
                holder.titleView.setBackgroundResource(darkMode ? DrawableIds.tab_selected_dark : DrawableIds.tab_selected_light);
                holder.titleView.setTypeface(FontProvider.getInstance().getBoldTypeface());
            }
            else {
                holder.titleView.setTextColor(FAQActivity.this.getResources().getColor(darkMode ? ColorIds.faq_text_light : ColorIds.faq_text_tertiary_light));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FAQActivity.this.getResources().getDimension(TextSizeIds.faq_cell_tab_text_size));
                holder.titleView.setBackgroundResource(darkMode ? DrawableIds.tab_default_dark : DrawableIds.tab_default_light);
                holder.titleView.setTypeface( FontProvider.getInstance().getRegularTypeface());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound. The click redraws all tabs,
                    // scrolls the item list to that section, and logs the section through
                    // selectTab.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    scrollToSection(position);
                    selectTab(selectedIndex);
                }
            });
        }

        class TabViewHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;

            public TabViewHolder(View v)
            {
                super(v);
                titleView = (TextView) v.findViewById(ViewIds.faq_cell_tab_title);
            }
        }
    }

    /**
     * Renders the shared rows list as header and hint cells with single selection. customViews
     * maps a row position to a factory and is built once in the constructor, so the rows must
     * already be filled when the adapter is created.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private Map<Integer, CustomViewFactory> customViews = new HashMap<Integer, CustomViewFactory>();
        SelectionTracker.SingleSelection<ItemViewHolder> selection = new SelectionTracker.SingleSelection<>();
        private List<Row> rows;

        public ItemAdapter (List<Row> rows)
        {
            this.rows = rows;
            loadCustomViews();
        }

        /**
         * For each hint row whose Hint names a target class, calls that class's public constructor
         * taking an Activity by reflection and keeps the result only if it is a CustomViewFactory.
         * Any failure prints a stack trace and leaves that row showing plain text.
         */
        private void loadCustomViews() {

            for (int i = 0; i < rows.size(); i++)
            {
                Row row = rows.get(i);
                if (row.type != 2 || row.customView == null) continue;

                CustomViewFactory view = null;

                Class clazz = row.customView.getTargetClass();
                if (clazz != null) {
                    try {
                        Constructor constructor = row.customView.getTargetClass().getConstructor(Activity.class);
                        Object value = constructor.newInstance(FAQActivity.this);

                        if (value instanceof  CustomViewFactory) view = (CustomViewFactory) value;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (view != null) customViews.put(i, view);
            }

        }

        public void toggleSelection(int position) {
            // Tapping the selected row clears the selection (-1); any other row becomes the only
            // selected one. Every row is rebound so the previously selected cell also redraws.
            if (selection.getSelected() == position) {
                selection.setSelected(-1);
            }
            else {
                selection.setSelected(position);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is Row.type: 1 for a header, 2 for a hint.
            return this.rows.get(position).type;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Headers use the header layout; hints use the vertical hint layout on large screens
            // and the regular hint layout otherwise.
            int layoutId = viewType == 1 ? LayoutIds.faq_view_item_header : ScreenUtils.isLargeScreen(parent.getContext()) ? LayoutIds.faq_view_item_hint_vertical : LayoutIds.faq_view_item_hint;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            return new ItemViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position)
        {
            final Row row = (Row) this.rows.get(position);

            //header row
            if (row.type == 1) {
                holder.titleView.setText(row.title);
                return;
            }

            Hint hint = row.customView;
            if (hint == null) return;

            holder.titleView.setText(hint.getLabel());
            // Holders are recycled, so views left over from the row last shown in this holder are
            // removed before the new content is added.
            holder.customContainer.removeAllViews();

            // A custom view, when the factory returns one, replaces the text description; each
            // bind creates a fresh view from the factory.
            if (addCustomView(position, row.customView, holder.customContainer)) {

                holder.customContainer.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
            }
            else {

                //set description
                holder.customContainer.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(row.customView.getText());
            }

            // reset cell state
            selection.bindHolder(holder, position, holder.iconView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs faq_item_click with the hint key only when the tapped row is not
                    // already selected, so opening a row is logged and closing it is not.
                    if (selection.getSelected() != position
                            && view != null && view.getContext() != null && row != null && row.customView != null)
                        Analytics.logEvent(view.getContext(), "faq_item_click", row.customView.getKey());

                    toggleSelection(position);
                }
            });

        }

        /**
         * Returns false when no factory exists for this position or the factory returns no view;
         * the caller then shows the hint text instead.
         */
        private boolean addCustomView(int position, Hint hint, ViewGroup parent) {

            if (!customViews.containsKey(position)) return false;
            CustomViewFactory factory = customViews.get(position);
            if (factory == null) return false;

            View view = factory.createView(parent, hint);
            if (view == null) return false;
            parent.addView(view);

            return true;
        }

        /**
         * Which fields are set depends on viewType. Header holders set only titleView, and
         * onBindViewHolder returns for headers before touching the other fields; for a header,
         * getActionContainer returns null.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder implements SelectionTracker.ActionHolder
        {
            TextView titleView;
            ConstraintLayout container;
            ImageView iconView;
            LinearLayout customContainer;
            LinearLayout actionContainer;
            TextView contentView;

            public ItemViewHolder(View v, int viewType)
            {
                super(v);

                if (viewType == 1)  {
                    titleView = (TextView) v.findViewById(ViewIds.faq_cell_item_title);

                    if (darkMode)
                        titleView.setTextColor(FAQActivity.this.getResources().getColor(ColorIds.faq_slate_border));
                }
                else {
                    container = (ConstraintLayout) v.findViewById(ViewIds.faq_cell_item_container);
                    iconView = (ImageView) v.findViewById(ViewIds.faq_cell_item_icon);
                    customContainer = (LinearLayout) v.findViewById(ViewIds.faq_cell_item_custom);
                    actionContainer = (LinearLayout) v.findViewById(ViewIds.faq_cell_item_action);
                    titleView = (TextView) v.findViewById(ViewIds.faq_cell_item_title);
                    contentView = (TextView) v.findViewById(ViewIds.faq_cell_item_content);

                    if (darkMode) {
                        titleView.setTextColor(FAQActivity.this.getResources().getColor(ColorIds.faq_item_title_dark));
                        contentView.setTextColor(FAQActivity.this.getResources().getColor(ColorIds.faq_text_secondary_light));
                        container.setBackgroundResource(DrawableIds.item_card_bg_dark);
                    }
                }
            }

            @Override
            public View getActionContainer() {
                return actionContainer;
            }

        }

    }

    /**
     * startIndex and endIndex form an inclusive range of flat row indexes; endIndex is set by
     * loadFaqData after the next header or the last row is seen.
     */
    public class Section {
        public int endIndex;
        public String title;
        public String content;
        public int startIndex;

        public Section(String title, String content, int startIndex) {
            this.title = title;
            this.content = content;
            this.startIndex = startIndex;
        }
    }

    /**
     * A type 1 header uses title, subtitle, depth and extra; a type 2 hint row sets only
     * customView.
     */
    public class Row {
        public String title;
        public String subtitle;
        public int depth;
        public String extra;
        public int type; //1 title, 2 item
        public Hint customView;

        public Row(String title, String subtitle, int depth, String extra) {
            this.title = title;
            this.subtitle = subtitle;
            this.depth = depth;
            this.extra = extra;
            this.type = 1;
        }

        public Row(Hint customView) {
            this.customView = customView;
            this.type =  2;
        }
    }
}
