/*
 * Shows one workout plan's exercises in a list and lets the user view, reorder, remove, rename,
 * save or start them. The mode lives in the static state field, and the exercises and plan live in
 * the static actionList and workoutPlan fields, so launch() and other screens can fill them before
 * this activity starts. setupViews copies actionList into the adapter, drags and removals change
 * the adapter's copy, and syncActionsFromAdapter copies that back into actionList before a save, a
 * back press or a pause. Saving writes the list under the plan's name through MyTrainingUtils, and
 * starting passes the plan id and lap count to a listener from AppConfigHolder. Leaving or
 * starting calls clearState, which resets all three static fields.
 */
package com.obrobex.customplan;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.Events;
import config.AppConfigHolder;
import config.WorkoutPrefs;
import app.exercise.dialog.CancelConfirmDialog;
import app.exercise.dialog.ExerciseInfoDialogFragment;
import app.exercise.dialog.RenameDialog;
import events.ActionsChangedEvent;
import widget.DragCallback;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import widget.ItemDownListener;
import model.ExerciseInfoParams;
import model.RandomPlanInfo;
import model.TrainingAction;

import com.obrobex.customplan.utils.ActionUtils;
import util.DimensionUtils;
import com.obrobex.customplan.utils.MyTrainingUtils;
import com.obrobex.customplan.view.CPRecyclerViewHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DragCallback.RefreshListener so that the drag helper can call onRefresh to write a
 * finished reorder back into actionList.
 */
public class MyTrainingActionIntroActivity extends ToolbarActivity implements DragCallback.RefreshListener {

    private ImageButton addButton;
    private TextView startText;
    private LinearLayout addActionLayout;
    /**
     * Holds each ActionPlayView that a row holder creates, so that onPause, onResume and
     * releaseViews can pause, resume and stop the animations together.
     */
    private List<ActionPlayView> playViews = new ArrayList<>();
    private RecyclerView recyclerView;
    private int spacingLarge;
    private int spacingSmall;
    /**
     * Static list shared with other screens. syncActionsFromAdapter clears it and then replaces it
     * with a new list, so any reference taken before a sync ends up pointing at an empty list.
     */
    public static List<TrainingAction> actionList;
    /**
     * Number of rounds, starting at 1. It is replaced by the WorkoutPrefs value whenever that
     * value is not -1, and it multiplies both numbers in the summary.
     */
    private int laps = 1;
    /**
     * Static mode that outlives the activity instance until clearState sets it to 0, which matches
     * no branch in the mode checks.
     */
    public static int state;

    /**
     * Copy of actionList taken on entry to view mode and on each switch into edit mode.
     * isActionListChanged compares against it.
     */
    private List<TrainingAction> originalList;
    private MenuItem editMenuItem;

    /**
     * Every holder the adapter has created, kept so that releaseViews can detach their item views.
     */
    private List<ActionViewHolder> holders = new ArrayList<>();
    private LinearLayout bottomBar;
    private MyTrainingActionAdapter adapter;
    /**
     * Set when the activity filter accepts a start. The next onResume clears it and finishes the
     * start through saveAndFinish.
     */
    private boolean pendingSave = false;
    //1 = new
    //2 = edit
    //3 = my
    //4 = random
    public static RandomPlanInfo workoutPlan;
    private CPRecyclerViewHeader headerView;
    private TextView lapsView;
    private ImageView leftImage;
    private ImageView rightImage;
    private View tipView;
    private TextView durationView;
    private TextView countView;


    @Override
    protected int getLayoutId() {
        // draw behind the system bars
        EdgeToEdge.enable(this, SystemBarStyle.dark(0), SystemBarStyle.dark(0));
        return R.layout.activity_my_training_action_intro;
    }

    @Override
    public void setupViews() {
        // A new plan without a loaded plan falls back to the generic title.
        String title = workoutPlan == null ? getString(R.string.my_training) : workoutPlan.name;
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getScreenName() {
        return "自定义运动开始页面";
    }

    /**
     * Builds new TrainingAction objects that carry only actionId and time and skips null entries,
     * so later edits to src do not reach the copy. For example, [A, null, B] gives a two-element
     * copy.
     */
    private List<TrainingAction> copyActions(List<TrainingAction> src) {
        if (src == null) {
            return null;
        }
        List<TrainingAction> dst = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            TrainingAction action = src.get(i);
            if (action != null) {
                TrainingAction copy = new TrainingAction();
                copy.actionId = action.actionId;
                copy.time = action.time;
                dst.add(copy);
            }
        }
        return dst;
    }

    /**
     * Turns the actions into the parameter list for the info dialog, passing actionId, time and
     * unit and skipping null entries.
     */
    private ArrayList<ExerciseInfoParams> toExerciseList(List<TrainingAction> src) {
        if (src == null) {
            return null;
        } else {
            ArrayList<ExerciseInfoParams> dst = new ArrayList<>();

            for (int i = 0; i < src.size(); ++i) {
                TrainingAction action = src.get(i);
                if (action != null) {
                    ExerciseInfoParams info = new ExerciseInfoParams();
                    info.setActionId(action.actionId);
                    info.setTime(action.time);
                    info.setUnit(action.unit);
                    dst.add(info);
                }
            }

            return dst;
        }
    }

    /**
     * Reports whether src differs from the snapshot taken when edit mode was last entered. Only
     * actionId and count are compared, position by position, so a reorder counts as a change. An
     * empty src never counts as changed, and a null src counts only when a snapshot exists.
     */
    private boolean isActionListChanged(List<TrainingAction> src) {
        if (src == null) {
            return this.originalList != null;
        } else if (src.size() <= 0) {
            return false;
        } else if (this.originalList == null) {
            return true;
        } else if (this.originalList.size() != src.size()) {
            return true;
        } else {
            for (int i = 0; i < src.size(); i++) {
                TrainingAction old = this.originalList.get(i);
                TrainingAction current = src.get(i);
                // When both entries are present, the actionId is compared first and then the time.
                // For example, a snapshot A with time 10 against a current A with time 15 counts
                // as changed.
                if (old != null && current != null) {
                    if (old.actionId != current.actionId) {
                        return true;
                    } else if (old.time != current.time) {
                        return true;
                    }
                }

                // Exactly one null at a position counts as a change. Two nulls at the same
                // position count as equal.
                if (old == null && current != null) {
                    return true;
                } else if (current == null && old != null) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // After a restore, the saved list is used only if the static list is gone. If the
            // static fields survived, their live contents take precedence over the bundle.
            if (actionList == null && savedInstanceState.containsKey("list")) {
                actionList = (List) savedInstanceState.getSerializable("list");
            }

            if (savedInstanceState.containsKey("bean")) {
                workoutPlan = (RandomPlanInfo) savedInstanceState.getSerializable("bean");
            }

            if (savedInstanceState.containsKey("state")) {
                state = savedInstanceState.getInt("state");
            }
        }

        // Pads the root by the system bar insets because getLayoutId turned on edge-to-edge
        // drawing, so without this the content would sit under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_layout), (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });
        // findViews has to run first, because setupViews uses recyclerView, addButton and the
        // other views it looks up.
        this.findViews();
        this.setupViews(savedInstanceState);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 60 dp at density
     * 2.625 gives 157.5 + 0.5, which becomes 158.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    private void onBackRequested() {
        // Pulls the adapter's current order and removals into actionList first, so the size and
        // change checks below see what is on screen.
        syncActionsFromAdapter();

        if (state == 1) {
            // A new plan prompts when it has any exercises. Confirming asks for a name if the plan
            // has none, otherwise it saves and exits; cancelling exits without saving.
            if (actionList == null || actionList.size() > 0) {
                CancelConfirmDialog.showCancelableConfirmDialog(this, new CancelConfirmDialog.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (workoutPlan == null || TextUtils.isEmpty(workoutPlan.name)) {
                            showNameDialog(false);
                        } else {
                            saveWorkout(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        exitActivity();
                    }
                });
            } else {
                exitActivity();
            }
        } else if (state == 2) {
            // In edit mode the prompt appears only when the list differs from the snapshot taken
            // on entry to edit mode.
            if (isActionListChanged(actionList)) {
                CancelConfirmDialog.showCancelableConfirmDialog(this, new CancelConfirmDialog.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveWorkout(true);
                    }

                    @Override
                    public void onCancel() {
                        exitActivity();
                    }
                });
            } else {
                exitActivity();
            }
        } else {
            exitActivity();
        }
    }

    private void exitActivity() {
        // A random plan (state 4) leaves without starting the return screen or posting the change
        // event. Every mode still clears the static fields and finishes.
        if (state != 4) {
            startActivity(AppConfigHolder.getInstance().returnIntent);
            EventBus.getDefault().post(new ActionsChangedEvent());
        }

        clearState();
        finish();
    }

    /**
     * Does nothing when the plan has no name or there is no list. Otherwise it stores the list
     * under the plan name and reports the plan id, parsed from storageKey, to the index callback.
     */
    private void saveWorkout(final boolean isFinish) {
        if (workoutPlan == null || TextUtils.isEmpty(workoutPlan.name)) return;
        if (actionList == null) return;
        Analytics.logSimpleEvent(this, "mytraining_save", "" + actionList.size());
        MyTrainingUtils.updatePlanActions(MyTrainingActionIntroActivity.this, workoutPlan.name, actionList);
        int planId = MyTrainingUtils.parseActionId(workoutPlan.storageKey);
        if (AppConfigHolder.getInstance().indexCallback != null) {
            AppConfigHolder.getInstance().indexCallback.onIndexChanged(planId);
        }

        if (isFinish) {
            exitActivity();
        }
    }

    private void updateButtonVisibility() {
        // Edit modes show the add button and hide the start area, and view modes do the reverse.
        // State 0 leaves both as they are.
        if (state == 1 || state == 2) {
            addActionLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else if (state == 3 || state == 4) {
            addActionLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_training, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        refreshMenuTitle();
        return true;
    }

    private void refreshMenuTitle() {
        if (editMenuItem == null) return;

        // The menu item reads Save in states 1, 2 and 4 and Edit in state 3. The analytics event
        // fires on every refresh in the first group.
        if (state == 1 || state == 2 || state == 4) {
            Analytics.logSimpleEvent(this, "mytraining", "edit");
            editMenuItem.setTitle(R.string.save);
        } else if (state == 3) {
            editMenuItem.setTitle(R.string.edit);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mid = item.getItemId();
        if (mid == android.R.id.home) {
            onBackRequested();
        } else if (mid == R.id.action_edit) {
            // Syncs before any branch so that a save writes the reordered list and the snapshot
            // copies it.
            syncActionsFromAdapter();

            if (state == 1) {
                if (workoutPlan == null || TextUtils.isEmpty(workoutPlan.name)) {
                    showNameDialog(false);
                } else {
                    saveWorkout(true);
                }
            } else if (state == 2) {
                // Saves without finishing, then drops back to view mode and rebinds the rows in
                // that mode.
                saveWorkout(false);
                state = 3;
                refreshMenuTitle();
                updateButtonVisibility();
                hideTipView();
                // Reloads laps the same way onResume does, because a new value may have been
                // stored while editing.
                int sp_laps = WorkoutPrefs.getLaps(this);
                Log.i("MyTrain", "onResume: sp_laps=" + sp_laps);
                if (sp_laps != -1 && sp_laps != laps) {
                    laps = sp_laps;
                    if (lapsView != null) {
                        lapsView.setText(laps + "");
                    }
                }
                if (adapter != null) {
                    adapter.updateItems(actionList, MyTrainingActionIntroActivity.state);
                }
            } else if (state == 3) {
                state = 2;
                // Takes the snapshot before any edit, so that a later back press in state 2 can
                // tell whether anything changed.
                this.originalList = this.copyActions(actionList);
                refreshMenuTitle();
                updateButtonVisibility();
                hideTipView();
                if (adapter != null) {
                    adapter.updateItems(actionList, MyTrainingActionIntroActivity.state);
                }
            } else if (state == 4) {
                // A random plan must be named before it can be saved, so it always goes through
                // the name dialog with goSave set.
                Events.logClick(this, "动作列表页面,随机运动点击save");
                showNameDialog(true);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideTipView() {
        tipView.setVisibility(View.GONE);
    }

    private void updateSummary() {
        // Repeats the list once per lap so that calculateScore covers every round, and treats the
        // result as seconds multiplied into milliseconds. For example, 3 actions with laps 2 give
        // 6 entries and the text "6 exercises".
        if (actionList == null) return;

        ArrayList<TrainingAction> tmpList = new ArrayList<>();
        for (int i = 0; i < laps; i++) {
            tmpList.addAll(actionList);
        }

        durationView.setText(AppUtils.formatTime(ActionUtils.calculateScore(tmpList) * 1000L, true));

        int count = actionList.size() * laps;
        // A count of 0 or 1 takes the singular word.
        String unit = count <= 1 ? getString(R.string.exercise) : getString(R.string.exercises);
        countView.setText(count + " " + unit.toLowerCase());
    }

    private void readStartState() {
        // Defaults to 1 when the extra is missing, so a start without it opens as a new plan.
        state = getIntent().getIntExtra("go_start", 1);
    }


    /**
     * Fills the static fields before starting the activity so that setupViews finds them: it loads
     * the stored actions for the key built from the id and takes the title from PlanUtils. The
     * "go_start" extra picks state 4 for special ids and state 3 otherwise.
     */
    public static void launch(Context context, int mRandomTrain) {
        String planKey = MyTrainingUtils.buildPlanKey(mRandomTrain);
        actionList = MyTrainingUtils.loadPlanActions(context, planKey);
        workoutPlan = new RandomPlanInfo();
        workoutPlan.storageKey = planKey;
        workoutPlan.name = PlanUtils.getActionTitle(context, mRandomTrain);

        Intent intent = new Intent(context, MyTrainingActionIntroActivity.class);
        boolean isRandom = MyTrainingUtils.isSpecialId(mRandomTrain);

        intent.putExtra("go_start", isRandom ? 4 : 3);
        context.startActivity(intent);
    }

    private void showNameDialog(final boolean goSave) {
        RenameDialog.showRenameDialog(this, "", goSave, new RenameDialog.RenameListener() {
            @Override
            public void onRenamed(String newName) {
                // Creates a new plan record when there is no plan or the plan is random, so a
                // random plan is saved as a new named copy. An empty key from createPlan ends the
                // callback without saving.
                if (workoutPlan == null || MyTrainingActionIntroActivity.state == 4) {
                    String planKey = MyTrainingUtils.createPlan(MyTrainingActionIntroActivity.this, newName);
                    if (TextUtils.isEmpty(planKey)) return;
                    workoutPlan = new RandomPlanInfo();
                    workoutPlan.storageKey = planKey;
                }

                workoutPlan.name = newName;
                // Finishes after saving except in state 4, which stays open so it can switch to
                // view mode below.
                saveWorkout(MyTrainingActionIntroActivity.state != 4);
                Analytics.logItem(MyTrainingActionIntroActivity.this, "custom_success", "");

                if (MyTrainingActionIntroActivity.state == 4) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(newName);
                    }

                    // A saved random plan becomes a normal plan in view mode, with the new title
                    // and the bottom bar animation.
                    MyTrainingActionIntroActivity.state = 3;
                    refreshMenuTitle();

                    MyTrainingActionIntroActivity.this.playEntranceAnimation();
                }
            }
        });
    }

    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addActionLayout = (LinearLayout) findViewById(R.id.ly_start);
        startText = (TextView) findViewById(R.id.tv_start);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        lapsView = (TextView) findViewById(R.id.tv_laps);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        tipView = findViewById(R.id.tip_view);
        durationView = (TextView) findViewById(R.id.tv_duration);
        countView = (TextView) findViewById(R.id.tv_count);
        headerView = (CPRecyclerViewHeader) findViewById(R.id.recycler_header);
        bottomBar = (LinearLayout) this.findViewById(R.id.ly_bottom_bar);
    }

    public void setupViews(Bundle savedInstanceState) {
        // Resets the stored lap count to -1 so that onResume keeps the current laps until another
        // screen stores a new value.
        WorkoutPrefs.setLaps(this, -1);

        if (actionList == null) {
            actionList = new ArrayList<>();
        }

        // Reads the mode from the intent only on a fresh start. After a restore, onCreate has
        // already taken state from the bundle.
        if (savedInstanceState == null) {
            this.readStartState();
        }

        // The change snapshot is taken when the screen opens in view mode and again on each switch
        // to edit mode, and is what the state 2 back prompt compares against.
        if (state == 3) {
            // Takes the snapshot only in view mode. Switching from 3 to 2 in onOptionsItemSelected
            // takes a fresh one.
            this.originalList = this.copyActions(actionList);
        }

        this.spacingLarge = this.getResources().getDimensionPixelSize(R.dimen.spacing_large);
        this.spacingSmall = this.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        // The adapter gets its own copy of actionList. Changes made in the rows reach actionList
        // only through syncActionsFromAdapter.
        this.adapter = new MyTrainingActionAdapter(this, state, actionList);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(this));
        // DragCallback moves rows through the adapter's ItemMoveListener methods and calls
        // onRefresh on this activity.
        DragCallback dragCallback = new DragCallback(this.adapter).setRefreshListener(this);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(this.recyclerView);
        RecyclerView rv = this.recyclerView;
        rv.addOnItemTouchListener(new ItemDownListener(rv) {
            @Override
            public void onClear(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onItemDown(RecyclerView.ViewHolder holder, float x, float y) {
                Log.i("MyTrain", "onItemDown: state=" + state);
                // only a touch on the left panel starts a drag
                if (holder != null && x <= ((ActionViewHolder) holder).leftPanel.getWidth()) {
                    try {
                        // Dragging is allowed only in the edit modes, and the mode is read when
                        // the touch happens, not when the listener was set up.
                        if (state == 1 || state == 2) {
                            touchHelper.startDrag(holder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exercise list. When it closes, onResume pushes actionList back into
                // the adapter.
                Intent intent = new Intent(MyTrainingActionIntroActivity.this, CPAllExerciseActivity.class);
                startActivity(intent);
            }
        });
        this.updateButtonVisibility();
        this.addActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Events.logExerciseStart(MyTrainingActionIntroActivity.this, "MyTraining");
                Events.logLevelStart(MyTrainingActionIntroActivity.this, 0, -1L, -1);
                if (actionList != null) {
                    Analytics.logSimpleEvent(MyTrainingActionIntroActivity.this, "mytraining_start", "" + actionList.size());
                }
                // Either starts right away or waits for the next onResume, depending on the
                // activity filter.
                checkAdThenSaveAction();
            }
        });
        this.hideTipView();
        this.headerView.attachTo(this.recyclerView);
    }

    public void syncActionsFromAdapter() {
        // Does nothing when either side is missing. Otherwise the shared list object is emptied
        // before it is replaced, so other holders of the old reference see it as empty.
        if (actionList != null && this.adapter != null && this.adapter.items != null) {
            actionList.clear();
            actionList = new ArrayList<>();
            actionList.addAll(this.adapter.items);
        }
    }

    /**
     * Stops every animation player and detaches each holder's item view from its parent, so no
     * views or players remain referenced after onDestroy.
     */
    public void releaseViews() {
        List viewList;

        if (this.playViews != null) {
            viewList = this.playViews;

            for (Object o : viewList) {
                ActionPlayView playView = (ActionPlayView) o;
                if (playView != null) {
                    playView.stop();
                }
            }

            this.playViews.clear();
        }

        if (this.holders != null) {
            viewList = this.holders;

            for (Object o : viewList) {
                ActionViewHolder holder = (ActionViewHolder) o;
                this.removeFromParent(holder.itemView);
            }

            this.holders.clear();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The back key is consumed here and goes through the same save
        // prompt as the toolbar home button.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.onBackRequested();
            return true;
        }
    }

    @Override
    protected void onResume() {
        // Reloads the adapter from actionList, because the detail and exercise-list screens
        // started here may have changed it.
        if (this.adapter != null && actionList != null) {
            this.adapter.setItems(actionList);
        }
        // A value of -1 means no new lap count was stored, so laps keeps its value.
        int sp_laps = WorkoutPrefs.getLaps(this);
        Log.i("MyTrain", "onResume: sp_laps=" + sp_laps);
        if (sp_laps != -1 && sp_laps != laps) {
            laps = sp_laps;
            if (lapsView != null) {
                lapsView.setText(laps + "");
            }
        }

        this.updateSummary();
        List viewList;
        if (this.playViews != null) {
            viewList = this.playViews;

            for (Object o : viewList) {
                ActionPlayView playView = (ActionPlayView) o;
                if (playView != null) {
                    playView.resume();
                }
            }
        }

        super.onResume();
        if (AppConfigHolder.getInstance().resultCallback != null) {
            AppConfigHolder.getInstance().resultCallback.onFinish();
        }

        // Finishes a start that checkAdThenSaveAction deferred when the filter accepted it.
        if (pendingSave) {
            pendingSave = false;
            saveAndFinish();
        }
        if (AppConfigHolder.getInstance().stringCallback != null) {
            AppConfigHolder.getInstance().stringCallback.onMessage("workout_show2");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i("MyTrain", "onSaveInstanceState: 保存");
        super.onSaveInstanceState(outState);
        // Stores the static fields so that onCreate can restore them if the process is recreated.
        outState.putSerializable("list", (Serializable) actionList);
        outState.putSerializable("bean", workoutPlan);
        outState.putInt("state", state);
    }

    @Override
    protected void onPause() {
        // Syncs before pausing so that onSaveInstanceState, which runs later, stores the list with
        // the user's drags and removals.
        this.syncActionsFromAdapter();
        List pauseList;
        if (this.playViews != null) {
            pauseList = this.playViews;

            for (Object o : pauseList) {
                ActionPlayView playView = (ActionPlayView) o;
                if (playView != null) {
                    playView.pause();
                }
            }
        }

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        this.releaseViews();
        if (this.originalList != null) {
            this.originalList.clear();
            this.originalList = null;
        }

        this.recyclerView = null;
        // Resets the stored lap count so the next screen that reads it does not get this screen's
        // value.
        WorkoutPrefs.setLaps(this, -1);
        Log.i("MyTrain", "onDestroy: ");
        super.onDestroy();
    }

    public static void clearState() {
        // Empties the list before dropping it, so any screen still holding a reference to it sees
        // it as empty.
        workoutPlan = null;
        if (actionList != null) {
            actionList.clear();
        }

        actionList = null;
        state = 0;
    }

    public void playEntranceAnimation() {
        // Places the bar 60 dp above its spot, slides it into place over one second, waits 1.5
        // seconds, slides it back up over one second and then hides it.
        this.bottomBar.setY(-this.dpToPx(this, 60.0F));
        this.bottomBar.setVisibility(View.VISIBLE);
        this.bottomBar.animate().translationY(0.0F).setDuration(1000L).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                try {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                MyTrainingActionIntroActivity.this.bottomBar.animate().translationY(-MyTrainingActionIntroActivity.this.dpToPx(MyTrainingActionIntroActivity.this, 60.0F)).setListener(new Animator.AnimatorListener() {
                                    public void onAnimationCancel(Animator animator) {
                                    }

                                    public void onAnimationEnd(Animator animator) {
                                        try {
                                            MyTrainingActionIntroActivity.this.bottomBar.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                        }

                                    }

                                    public void onAnimationRepeat(Animator animator) {
                                    }

                                    public void onAnimationStart(Animator animator) {
                                    }
                                }).setDuration(1000L).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        }).start();
    }

    private void removeFromParent(View view) {
        // Calls removeAllViews on the parent, so every child of that parent is removed, not just
        // this view.
        if (view != null && view.getParent() != null) {
            try {
                ((ViewGroup) view.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Called by DragCallback after a drag. It copies the adapter's order into actionList and
        // then rebinds every row from the new list.
        this.syncActionsFromAdapter();
        if (this.adapter != null) {
            this.adapter.setItems(actionList);
        }

    }

    private void checkAdThenSaveAction() {
        // Without a filter, or when the filter rejects, the start completes at once. When the
        // filter accepts, the start completes on the next onResume.
        if (AppConfigHolder.getInstance().activityFilter != null) {
            boolean canShow = AppConfigHolder.getInstance().activityFilter.accept(this);
            if (!canShow) {
                this.saveAndFinish();
            } else {
                this.pendingSave = true;
            }
        } else {
            this.saveAndFinish();
        }

    }

    public void saveAndFinish() {
        // Does nothing for a plan without a name. Otherwise it removes the plan's record, stores
        // its id as the current plan, passes the id and laps to the click listener, then resets
        // the static fields and closes.
        if (workoutPlan != null && !TextUtils.isEmpty(workoutPlan.name)) {
            MyTrainingUtils.removePlanRecord(this, workoutPlan.name);
            int planId = MyTrainingUtils.parseActionId(workoutPlan.storageKey);
            WorkoutPrefs.setCurrentPlanId(this, planId);
            if (AppConfigHolder.getInstance().clickListener != null) {
                AppConfigHolder.getInstance().clickListener.onActionSelected(this, planId, this.laps);
            }

            clearState();
            this.finish();
        }

    }

    /**
     * Adds 80 dp below the last row only, with no gap elsewhere. For example, with 5 items,
     * position 4 gets 80 dp and positions 0 to 3 get 0.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int bottomSpace;
        private final int topSpace;

        public SpacesItemDecoration(Context context) {
            this.bottomSpace = DimensionUtils.dpToPx(context, 80.0F);
            this.topSpace = 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            int bottomMargin = this.bottomSpace;
            if (index != parent.getAdapter().getItemCount() - 1) {
                bottomMargin = 0;
            }

            int topMargin = this.topSpace;
            if (index != 0) {
                topMargin = 0;
            }

            outRect.top = topMargin;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = bottomMargin;
        }
    }

    /**
     * Keeps its own copy of the actions. mode copies state when the adapter is created and on each
     * updateItems call, and it decides the row layout and which click actions are available.
     */
    class MyTrainingActionAdapter extends RecyclerView.Adapter<ActionViewHolder> implements DragCallback.ItemMoveListener {
        private List<TrainingAction> items;
        private Context context;
        private Drawable background;
        private int mode;

        public MyTrainingActionAdapter(Context context, int mode, List<TrainingAction> items) {
            this.context = context;
            this.items = new ArrayList<>();
            this.items.addAll(items);
            this.mode = mode;
            // Each bound row gets a new mutated drawable made from this one's constant state, so
            // rows do not share drawable state.
            this.background = this.context.getResources().getDrawable(R.drawable.bg_action_item);
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ActionViewHolder holder = new ActionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_my_training_action, parent, false));
            // Registers each holder so that releaseViews can detach it later.
            MyTrainingActionIntroActivity.this.holders.add(holder);
            return holder;
        }

        /**
         * Replaces the items but keeps the current mode. Any exception, such as a null list, is
         * printed and the old contents are left as they were.
         */
        public void setItems(List<TrainingAction> items) {
            try {
                this.items.clear();
                this.items = new ArrayList<>();
                this.items.addAll(items);
                refreshMenuVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void refreshMenuVisibility() {
            if (MyTrainingActionIntroActivity.this.editMenuItem != null) {
                // Hides the edit or save item when there are no rows, so an empty plan cannot be
                // saved from the menu. Every call also rebinds all rows.
                if (items != null && items.size() <= 0) {
                    MyTrainingActionIntroActivity.this.editMenuItem.setVisible(false);
                } else {
                    MyTrainingActionIntroActivity.this.editMenuItem.setVisible(true);
                }
            }
            notifyDataSetChanged();
        }

        public void updateItems(List<TrainingAction> items, int state) {
            if (items == null) return;
            // Unlike setItems, this also changes the mode, which is how a switch between view and
            // edit changes the row layout.
            this.mode = state;
            this.items.clear();
            this.items = new ArrayList<>();
            this.items.addAll(items);
            refreshMenuVisibility();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        @Override
        public long getItemId(int position) {
            // Uses the position as the item id.
            return position;
        }

        @Override
        public void onMove(int fromPosition, int toPosition) {
            try {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; ++i) {
                        Collections.swap(this.items, i, i + 1);
                    }
                } else {
                    for (int j = fromPosition; j > toPosition; --j) {
                        Collections.swap(this.items, j, j - 1);
                    }
                }

                this.notifyItemMoved(fromPosition, toPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onItemRemove(int position) {
            // After removing the row, it syncs actionList and reloads laps so that the summary
            // counts and time match the shorter list.
            try {
                this.items.remove(position);
                this.notifyItemRemoved(position);
                refreshMenuVisibility();
                MyTrainingActionIntroActivity.this.syncActionsFromAdapter();
                int sp_laps = WorkoutPrefs.getLaps(this.context);
                Log.i("MyTrain", "onResume: sp_laps=" + sp_laps);
                if (sp_laps != -1 && sp_laps != MyTrainingActionIntroActivity.this.laps) {
                    MyTrainingActionIntroActivity.this.laps = sp_laps;
                    if (MyTrainingActionIntroActivity.this.lapsView != null) {
                        MyTrainingActionIntroActivity.this.lapsView.setText(MyTrainingActionIntroActivity.this.laps + "");
                    }
                }
                MyTrainingActionIntroActivity.this.updateSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, final int position) {
            // A position past the end of the list gets a blank row with no panels or background.
            if (position >= this.items.size()) {
                holder.rightPanel.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                holder.contentLayout.setBackground(null);
            } else {
                holder.rightPanel.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.leftPanel.setVisibility(View.VISIBLE);
                if (background != null) {
                    holder.contentLayout.setBackground(background.getConstantState().newDrawable().mutate());
                }

                TrainingAction action = this.items.get(position);
                if (action == null) return;
                if (position == this.getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }

                String actionName = action.name;
                holder.titleText.setText(actionName);
                String lapsString;
                // Time-based actions show formatted seconds. Others show a repeat count, so a time
                // of 12 becomes "x 12".
                if (TextUtils.equals(action.unit, "s")) {
                    lapsString = AppUtils.INSTANCE.formatSeconds(action.time);
                } else {
                    lapsString = "x " + action.time;
                }

                holder.detailText.setText(lapsString);
                // A wrapped title removes the 2 dp top padding on the detail text.
                if (holder.titleText.getLineCount() > 1) {
                    holder.detailText.setPadding(0, 0, 0, 0);
                } else {
                    holder.detailText.setPadding(0, DimensionUtils.dpToPx(MyTrainingActionIntroActivity.this, 2.0F), 0, 0);
                }

                holder.actionPlayView.setActionFrames(ActionUtils.getActionFrames(holder.itemView.getContext(), action.actionId));
                boolean hidePanels = false;
                // View modes hide the remove and drag controls and narrow the left panel to 30 dp.
                // Edit modes widen it to 60 dp, and onItemDown uses that width as the area that
                // starts a drag.
                if (this.mode == 3 || this.mode == 4) {
                    hidePanels = true;
                }

                if (hidePanels) {
                    holder.rightPanel.setVisibility(View.GONE);
                    holder.dragIcon.setVisibility(View.GONE);
                    holder.leftPanel.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dpToPx(this.context, 30.0F), LinearLayout.LayoutParams.MATCH_PARENT));
                } else if (this.mode == 2 || this.mode == 1) {
                    holder.rightPanel.setVisibility(View.VISIBLE);
                    holder.dragIcon.setVisibility(View.VISIBLE);
                    holder.leftPanel.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dpToPx(this.context, 60.0F), LinearLayout.LayoutParams.MATCH_PARENT));
                    holder.removeIcon.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The mode is checked again at click time, and the position is the one
                            // captured when the row was bound.
                            if (mode == 1 || mode == 2) {
                                Analytics.logSimpleEvent(context, "mytraining_deleteaction", action.actionId + "");
                                MyTrainingActionAdapter.this.onItemRemove(position);
                            }

                        }
                    });
                }

                // Edit modes open the detail screen for this position. View modes show the info
                // dialog built from the static actionList.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        boolean isEdit = false;
                        if (mode == 1 || mode == 2) {
                            isEdit = true;
                        }

                        if (isEdit) {
                            Log.i("MyTrain", "onClick: position=" + position);
                            Intent intent = new Intent(MyTrainingActionIntroActivity.this, MyTrainingDetailsActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("enable_edit", isEdit);
                            MyTrainingActionIntroActivity.this.startActivity(intent);
                        } else {
                            ExerciseInfoDialogFragment.newInstance(MyTrainingActionIntroActivity.this.toExerciseList(MyTrainingActionIntroActivity.actionList), position, false, 1, true).show(((AppCompatActivity) MyTrainingActionAdapter.this.context).getSupportFragmentManager(), "DialogExerciseInfo");
                        }

                    }
                });
            }
        }
    }

    /**
     * Each holder creates its own player from the configured factory and registers its play view
     * with the activity so the animation follows the lifecycle.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView titleText;
        private TextView detailText;
        public View divider;
        public LinearLayout contentLayout;
        public LinearLayout infoLayout;
        public ImageView dragIcon;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ImageView removeIcon;
        public ActionPlayView actionPlayView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.ly_content);
            this.divider = this.itemView.findViewById(R.id.divider);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.detailText = (TextView) itemView.findViewById(R.id.tv_detail);
            this.infoLayout = (LinearLayout) itemView.findViewById(R.id.ly_info);
            this.dragIcon = (ImageView) itemView.findViewById(R.id.iv_drag);
            this.removeIcon = (ImageView) itemView.findViewById(R.id.iv_remove);
            this.leftPanel = (RelativeLayout) itemView.findViewById(R.id.left_panel);
            this.rightPanel = (RelativeLayout) itemView.findViewById(R.id.right_panel);
            this.actionPlayView = (ActionPlayView) itemView.findViewById(R.id.action_play_view);
            this.actionPlayView.setPlayer(AppConfigHolder.getInstance().actionPlayerFactory.createActionPlayer(itemView.getContext()));
            MyTrainingActionIntroActivity.this.playViews.add(this.actionPlayView);
        }
    }
}
