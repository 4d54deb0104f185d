/*
 * Shows an exercise catalogue split into six muscle-group tabs, with a horizontal tab strip above
 * a vertical list of exercise rows that each play action frames. onCreate finds the views.
 * initViews then reads the last chosen tab from WorkoutPrefs, loads that group's actions into
 * ExerciseAdapter and builds the tabs. Tapping a tab saves its index, rebuilds the strip, swaps
 * the adapter's list and scrolls the list to the top. Every ActionPlayView a row creates is kept
 * in actionPlayViews so the lifecycle callbacks can pause, resume and finally stop it, and every
 * row holder is kept in viewHolders for teardown.
 */
package com.obrobex.customplan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrobex.customplan.utils.ActionUtils;
import util.DimensionUtils;
import com.obrobex.customplan.utils.MyTrainingUtils;
import com.obrobex.customplan.view.CPHorizontalScrollView;

import app.ui.ViewUtils;
import config.AppConfigHolder;
import config.WorkoutPrefs;
import model.TrainingAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CPAllExerciseActivity extends ToolbarActivity {
    private LinearLayout categoryContainer;
    private CPHorizontalScrollView horizontalScrollView;
    /**
     * Frame of the highlighted tab, replaced on each rebuild and read later by the posted
     * centering runnable.
     */
    private View selectedCategoryView;
    private RecyclerView recyclerView;
    private ExerciseAdapter adapter;
    private int itemWidth;
    private int itemHeight;
    /**
     * Index into categoryNames and the group passed to getActionsByGroup; starts at 0, is replaced
     * by the saved preference in initViews and changes on each tab click.
     */
    private int selectedIndex = 0;
    /**
     * Filled by the ExerciseViewHolder constructor with one entry per created holder; emptied only
     * by releasePlayers.
     */
    public ArrayList<ActionPlayView> actionPlayViews = new ArrayList<>();
    private boolean fromIndex = false;
    /**
     * Receives every holder from onCreateViewHolder so releasePlayers can detach their item views.
     */
    private List<ExerciseViewHolder> viewHolders = new ArrayList<>();
    /**
     * Stays null until initCategories fills it once; refreshCategories does nothing while it is
     * null.
     */
    private List<String> categoryNames = null;

    private void closeActivity() {
        finish();
    }

    // Scrolls the tab strip by one tab width when the tab comes close to either screen edge.
    private void centerView(View view) {
        if (horizontalScrollView == null || view == null) {
            return;
        }

        // getX is relative to the scrolled content, so subtracting scrollX gives the tab's
        // position on screen.
        int scrollX = horizontalScrollView.getScrollX();
        float viewX = view.getX() - scrollX;
        int viewWidth = view.getWidth();

        int screenWidth = DimensionUtils.getScreenWidth(this);

        // Example: with screenWidth 1080, viewWidth 200 and viewX 900, 900+200 exceeds 1080-100,
        // so the strip moves 200px right; with viewX 80, which is at most 100, it moves 200px
        // left.
        if (viewX + viewWidth > screenWidth - viewWidth / 2) {
            horizontalScrollView.smoothScrollBy(viewWidth, 0);
        }
        else if (viewX <= viewWidth / 2) {
            horizontalScrollView.smoothScrollBy(-viewWidth, 0);
        }
    }

    /**
     * Rebuilds every tab from categoryNames on each call, so the highlight always follows
     * selectedIndex; each tab click comes back here.
     */
    private void refreshCategories() {
        if (horizontalScrollView == null || categoryContainer == null || categoryNames == null)
            return;

        // With tabs turned off the strip is hidden, but the list still shows the group at
        // selectedIndex.
        if (!AppConfigHolder.getInstance().showCategoryTabs) {
            horizontalScrollView.setVisibility(View.GONE);
            return;
        }

        categoryContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < categoryNames.size(); i++) {
            String categoryName = categoryNames.get(i);
            FrameLayout frameLayout = new FrameLayout(this);
            // Each tab is a TextView inflated without a parent and wrapped in a FrameLayout; the
            // frame carries the tag and the click listener.
            TextView textView = (TextView) inflater.inflate(LayoutIds.cpToolbar, null);
            textView.setText(categoryName);
            frameLayout.addView(textView);
            categoryContainer.addView(frameLayout);
            // Every tab gets the normal colour first, and the selected one is overridden just
            // below.
            textView.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
            if (i == selectedIndex) {
                textView.setBackgroundResource(DrawableIds.tabSelectedBackground);
                textView.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                selectedCategoryView = frameLayout;
                // Posting defers centering until after layout, when getX and getWidth hold
                // measured values.
                frameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        centerView(selectedCategoryView);
                    }
                });
            }
            // The index stored as tag tells the shared listener code which tab was tapped.
            frameLayout.setTag(i);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Tapping the tab that is already selected does nothing.
                    if (selectedIndex == position)
                        return;

                    // Fades the list in from fully transparent over one second while its contents
                    // change.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0F, 1.0F);
                    animator.setDuration(1000L);
                    animator.start();

                    // Saved under the same key initViews reads, so the screen reopens on this tab.
                    WorkoutPrefs.putInt(CPAllExerciseActivity.this, "muscle_type_check_position", position);
                    selectedIndex = position;

                    // The strip is rebuilt before the list reloads, so the highlight moves at
                    // once.
                    refreshCategories();

                    List<TrainingAction> filteredActions = MyTrainingUtils.getActionsByGroup(CPAllExerciseActivity.this, position);
                    // The adapter is normally created in initViews; this branch only covers the
                    // case where it is still missing.
                    if (adapter == null) {
                        adapter = new ExerciseAdapter(CPAllExerciseActivity.this, filteredActions);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.updateExercises(filteredActions);
                    }
                    scrollListToTop();
                }
            });
        }
    }

    /**
     * Detaches the view by clearing every child of its parent, not only this view; any failure is
     * printed and ignored.
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            try {
                ((ViewGroup) view.getParent()).removeAllViews();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the six tab names only once; later calls just rebuild and recenter the strip.
     */
    private void initCategories() {
        if (categoryNames == null) {
            categoryNames = new ArrayList<>();
            categoryNames.add(getString(StringIds.muscleTypeFirst));
            categoryNames.add(getString(StringIds.muscleTypeSecond));
            String categoryName = getString(StringIds.muscleTypeThird);
            try {
                // Title-cases the third name, so "ABS" becomes "Abs"; an empty string throws from
                // substring and the raw text is kept.
                categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1, categoryName.length()).toLowerCase();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            categoryNames.add(categoryName);
            categoryNames.add(getString(StringIds.muscleTypeFourth));
            categoryNames.add(getString(StringIds.muscleTypeFifth));
            categoryNames.add(getString(StringIds.muscleTypeSixth));
        }

        refreshCategories();
        if (categoryContainer != null) {
            // Posts one centerView call for each tab up to the selected one, so a tab saved far to
            // the right is stepped into view one tab width at a time; with selectedIndex 3, tabs 0
            // to 3 each get a call.
            for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                if (i <= selectedIndex) {
                    View child = categoryContainer.getChildAt(i);
                    categoryContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            centerView(child);
                        }
                    });
                }
            }
        }
    }

    public void findViews() {
        categoryContainer = findViewById(ViewIds.categoryContainer);
        horizontalScrollView = findViewById(ViewIds.categoryScrollView);
        recyclerView = findViewById(ViewIds.exerciseList);
    }

    /**
     * Needs findViews to have run first for recyclerView, and selectedIndex must be loaded before
     * initCategories so the right tab is highlighted.
     */
    public void initViews() {
        fromIndex = getIntent().getBooleanExtra("tag_fromindex", false);
        selectedIndex = WorkoutPrefs.getInt(this, "muscle_type_check_position", 0);
        List<TrainingAction> actionsByGroup = MyTrainingUtils.getActionsByGroup(this, selectedIndex);
        itemWidth = getResources().getDimensionPixelSize(DimenIds.itemWidth);
        itemHeight = getResources().getDimensionPixelSize(DimenIds.itemHeight);
        adapter = new ExerciseAdapter(this, actionsByGroup);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initCategories();
    }

    /**
     * Called from onDestroy: stops every registered player, then detaches each holder's view, and
     * empties both lists.
     */
    public void releasePlayers() {
        if (actionPlayViews != null) {
            for (ActionPlayView actionPlayView : actionPlayViews) {
                if (actionPlayView != null) {
                    actionPlayView.stop();
                }
            }
            actionPlayViews.clear();
        }
        if (viewHolders != null) {
            for (ExerciseViewHolder viewHolder : viewHolders) {
                removeFromParent(viewHolder.itemView);
            }
            viewHolders.clear();
        }
    }

    /**
     * Posting lets the scroll run after the pending adapter change has been laid out.
     */
    public void scrollListToTop() {
        if (recyclerView == null) {
            return;
        }
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.contentRoot), (v, insets) -> applyInsets(v, insets));
        findViews();
        initViews();
    }

    /**
     * Pads left, right and bottom by the system bar insets, keeps the top padding at 0, and
     * returns the insets unconsumed.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(navigationBar.left, 0, navigationBar.right, navigationBar.bottom);
        return insets;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 0) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses every row player before the activity pauses; onResume resumes the same list.
        if (actionPlayViews != null) {
            for (ActionPlayView actionPlayView : actionPlayViews) {
                if (actionPlayView != null) {
                    actionPlayView.pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionPlayViews != null) {
            for (ActionPlayView actionPlayView : actionPlayViews) {
                if (actionPlayView != null) {
                    actionPlayView.resume();
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return "全部运动界面";
    }

    @Override
    public int getLayoutId() {
        // Turns on edge-to-edge drawing with fully transparent dark-style bars while supplying the
        // layout id.
        EdgeToEdge.enable(this, SystemBarStyle.dark(0), SystemBarStyle.dark(0));
        return LayoutIds.cpActivity;
    }

    @Override
    protected void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(StringIds.allExercisesTitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewUtils.INSTANCE.setupToolbar(findViewById(ViewIds.toolbar));
    }

    /**
     * Binds TrainingAction entries to rows showing a name and frame animation; tapping a row opens
     * MyTrainingDetailsActivity for that action.
     */
    class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
        private Context context;
        private List<TrainingAction> exercises;
        private Drawable background;

        public ExerciseAdapter(Context context, List<TrainingAction> exercises) {
            this.context = context;
            this.exercises = exercises;
            // One Drawable is loaded here; each bound row gets its own copy of it as background.
            this.background = getResources().getDrawable(DrawableIds.itemBackground);
        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder is registered for teardown in releasePlayers.
            ExerciseViewHolder viewHolder = new ExerciseViewHolder(LayoutInflater.from(this.context).inflate(LayoutIds.cpIddetail, parent, false));
            viewHolders.add(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, int position) {
            // Positions past the end of the list are blanked: views hidden, background removed and
            // click cleared.
            if (position >= exercises.size()) {
                holder.iconView.setVisibility(View.GONE);
                ExerciseViewHolder.getNameView(holder).setVisibility(View.GONE);
                holder.actionPlayView.setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) holder.actionPlayView.getParent();
                if (layout != null) {
                    layout.setBackground(null);
                }
                holder.rootView.setOnClickListener(null);
                return;
            }
            holder.iconView.setVisibility(View.VISIBLE);
            ExerciseViewHolder.getNameView(holder).setVisibility(View.VISIBLE);
            holder.actionPlayView.setVisibility(View.VISIBLE);
            LinearLayout layout = (LinearLayout) holder.actionPlayView.getParent();
            if (layout != null && this.background != null) {
                // A fresh copy from the shared constant state, mutated so that state changes on
                // one row's background do not reach the others.
                layout.setBackground(this.background.getConstantState().newDrawable().mutate());
            }

            TrainingAction action = this.exercises.get(position);
            if (action == null) return;

            String actionName = action.name;

            // With debug info on, an action tagged "arm" with id 12 named "Push-up" is shown as
            // "arm_12_Push-up".
            if (AppConfigHolder.getInstance().showDebugInfo) {
                actionName = action.tag + "_" + action.actionId + "_" + action.name;
            }

            ExerciseViewHolder.getNameView(holder).setText(actionName);
            holder.actionPlayView.setActionFrames(ActionUtils.getActionFrames(holder.itemView.getContext(), action.actionId));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static field gives the details screen a reference to this activity
                    // before launch; the "id" extra carries the action id.
                    MyTrainingDetailsActivity.allExerciseActivity = CPAllExerciseActivity.this;
                    Intent intent = new Intent(CPAllExerciseActivity.this, MyTrainingDetailsActivity.class);
                    intent.putExtra("id", action.actionId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return exercises.size();
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the row position.
            return position;
        }

        public void updateExercises(List<TrainingAction> newExercises) {
            try {
                // The adapter keeps its own copy, so later changes to the caller's list do not
                // alter it; if the copy throws, the old list stays and no refresh happens.
                this.exercises = new ArrayList<>(newExercises);
                Collections.copy(this.exercises, newExercises);
                notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's views, gives its ActionPlayView a new player from the configured factory and
     * registers that view with the activity.
     */
    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public ActionPlayView actionPlayView;
        public ImageView iconView;
        public View rootView;
        private TextView nameView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = itemView.findViewById(ViewIds.exerciseName);
            iconView = itemView.findViewById(ViewIds.exerciseIcon);
            actionPlayView = itemView.findViewById(ViewIds.exerciseActionView);
            actionPlayView.setPlayer(AppConfigHolder.getInstance().actionPlayerFactory.createActionPlayer(itemView.getContext()));
            actionPlayViews.add(actionPlayView);
        }
        private static TextView getNameView(ExerciseViewHolder holder) {
            return holder.nameView;
        }
    }
}
