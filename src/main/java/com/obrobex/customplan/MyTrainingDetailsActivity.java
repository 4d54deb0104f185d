/*
 * Shows one exercise with its animation, description and an adjustable count, and either adds it
 * to the shared MyTrainingActionIntroActivity.actionList or updates an entry already in that list.
 * onCreate calls findViews and then setupContent. setupContent picks edit mode when a valid
 * "position" extra points into the list, and add mode otherwise. It then sets the count range from
 * the exercise unit and wires the buttons. The plus, minus and reset handlers change
 * currentAction.time and redraw through refreshCountView. For alternating exercises counted in
 * reps, the screen works with a per-side count and doubles it whenever the value leaves the
 * screen, whether into the list or to the video screen.
 */
package com.obrobex.customplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.SystemBarStyle;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.analytics.Analytics;
import app.analytics.Events;
import config.AppConfigHolder;
import app.exercise.ExerciseVo;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import model.ExerciseInfoParams;
import model.TrainingAction;
import app.ui.ViewUtils;

import com.obrobex.customplan.utils.ActionUtils;
import com.obrobex.customplan.utils.MyTrainingUtils;
import com.obrobex.customplan.utils.VideoResourceChecker;
import com.obrobex.customplan.view.CPLongClickButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTrainingDetailsActivity extends ToolbarActivity {
    /**
     * Static handle to the exercise picker screen; the add handler finishes it and clears this
     * field so the picker closes together with this screen.
     */
    public static CPAllExerciseActivity allExerciseActivity;

    private ImageView closeButton;
    private TextView resetButton;
    private TextView countText;
    private CPLongClickButton minusButton;
    private CPLongClickButton plusButton;
    private LinearLayout videoLayout;
    private TextView titleText;
    private FrameLayout playerFrame;
    private ActionPlayView actionPlayView;
    private TextView nameText;
    private TextView tipText;
    private TextView descText;
    private TextView addText;
    private LinearLayout addLayout;
    private LinearLayout bottomBar;

    /**
     * Working copy being edited: a clone of the list entry in edit mode, a new action in add mode;
     * while the screen is open its time holds the per-side count for alternating rep exercises.
     */
    private TrainingAction currentAction;
    private ExerciseVo currentExercise;
    /**
     * Exercise map loaded lazily by the add handler, only when related exercises are looked up.
     */
    Map<Integer, ExerciseVo> cachedExercises;
    private Map<Integer, ExerciseVo> exerciseMap;

    /**
     * Count limits and step are overwritten in setupContent from the unit: seconds use 10 to 20 in
     * steps of 5, and reps use 1 to 10 (5 when alternating) in steps of 1. In edit mode maxCount
     * is then replaced by the starting count so that reset returns to it.
     */
    private int step = 5;
    /**
     * mode is compared against modeAdd and modeEdit, and also against the literals 1 and 2 when
     * choosing the title, so these values have to stay 1 and 2.
     */
    private int mode = 1;
    private int modeAdd = 1;
    private int modeEdit = 2;

    private int maxCount = 10;
    private int minCount = 1;
    /**
     * Count when the screen opened, used to skip saving an unchanged count and to roll back on
     * close; -1 means not set yet, and restoreAndFinish ignores values of 0 or below.
     */
    private int originalCount = -1;
    private boolean enableEdit;

    /**
     * Adds one step and enforces only the lower bound here; e.g. seconds at 20 become 25, which
     * also makes the reset button appear because the count no longer equals maxCount.
     */
    private void increaseCount() {
        if (currentAction == null) {
            return;
        }
        currentAction.time += step;
        if (currentAction.time < minCount) {
            currentAction.time = minCount;
        }
        refreshCountView();
    }

    /**
     * Shared by the close button and the back key: the count on currentAction goes back to its
     * opening value before the screen closes, so an abandoned change is not kept on it.
     */
    private void restoreAndFinish() {
        if (currentExercise != null && currentAction != null && originalCount > 0) {
            currentAction.time = originalCount;
        }
        finish();
    }

    /**
     * Builds a list entry for a related exercise, copying time and unit from currentAction; when
     * called from the add handler that time has already been doubled for alternating exercises.
     * Any exception, such as an id missing from exerciseMap, is printed and null is returned.
     */
    private TrainingAction buildAction(int id) {
        try {
            TrainingAction trainingAction = new TrainingAction();
            trainingAction.actionId = id;
            trainingAction.time = currentAction.time;
            trainingAction.unit = currentAction.unit;
            trainingAction.actionList = ActionUtils.getActionList(this, id);
            trainingAction.name = exerciseMap.get(id).getName();
            return trainingAction;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Applies the left, right and bottom insets as padding
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // Top padding is left at 0 because findViews pads the header for the status bar
        // separately.
        androidx.core.graphics.Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(sb.left, 0, sb.right, sb.bottom);
        return insets;
    }

    /**
     * Does nothing while the count is at or below one step, so seconds never go under 5 and reps
     * never under 1; e.g. seconds at 10 stay at 10, and 15 becomes 10.
     */
    private void decreaseCount() {
        if (currentAction == null) {
            return;
        }
        if (currentAction.time <= step) {
            return;
        }
        currentAction.time -= step;
        if (currentAction.time < minCount) {
            currentAction.time = minCount;
        }
        refreshCountView();
    }

    /**
     * Reset is shown only while the count differs from maxCount, which is the value the reset
     * button restores.
     */
    private void updateResetButton() {
        if (resetButton == null || currentAction == null) {
            return;
        }
        if (maxCount == currentAction.time) {
            resetButton.setVisibility(View.GONE);
        } else {
            resetButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a loaded exercise nothing is drawn; seconds go through formatSeconds, reps are shown
     * as a plain number, and every redraw also updates the reset button.
     */
    private void refreshCountView() {
        if (countText == null || currentExercise == null) {
            return;
        }
        String currentExerciseType = currentExercise.unit;
        if ("s".equals(currentExerciseType)) {
            countText.setText("" + AppUtils.INSTANCE.formatSeconds(currentAction.time));
        } else {
            countText.setText("" + currentAction.time);
        }
        updateResetButton();
    }

    /**
     * Has to run before setupContent, which writes to these views without null checks.
     */
    public void findViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleText = (TextView) findViewById(R.id.tv_title);
        playerFrame = (FrameLayout) findViewById(R.id.fl_player);
        actionPlayView = (ActionPlayView) findViewById(R.id.ac_playview);
        nameText = (TextView) findViewById(R.id.tv_name);
        tipText = (TextView) findViewById(R.id.tv_tip);
        countText = (TextView) findViewById(R.id.tv_count);
        minusButton = (CPLongClickButton) findViewById(R.id.iv_reduce);
        plusButton = (CPLongClickButton) findViewById(R.id.iv_add);
        resetButton = (TextView) findViewById(R.id.tv_reset);
        descText = (TextView) findViewById(R.id.tv_description);
        addText = (TextView) findViewById(R.id.tv_add);
        videoLayout = (LinearLayout) findViewById(R.id.btn_video);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottomAction);
        addLayout = (LinearLayout) findViewById(R.id.ll_addAction);

        ViewUtils.INSTANCE.addStatusBarPadding(findViewById(R.id.header));
    }

    public void setupContent() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("position",-1);
        // Edit mode needs an index inside the shared list; the entry is cloned so changes stay off
        // the list until the add button writes them back.
        if (position>=0 && MyTrainingActionIntroActivity.actionList!=null
                && MyTrainingActionIntroActivity.actionList.size()>position){
            try {
                currentAction = (TrainingAction) MyTrainingActionIntroActivity.actionList.get(position).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            mode = modeEdit;
        }else {
            // Add mode: the exercise comes from the "id" extra and a fresh action is built for it.
            int exerciseId = intent.getIntExtra("id",-1);
            if (exerciseId<0){
                finish();
            }
            currentAction = new TrainingAction();
            currentAction.actionId = exerciseId;
            mode = modeAdd;
        }
        exerciseMap = ActionUtils.getActionMap(this);
        currentExercise = exerciseMap.get(currentAction.actionId);
        // Reports the shown exercise id to the configured result callback when one is set.
        if (AppConfigHolder.getInstance().resultCallback!=null &&currentExercise!=null){
            AppConfigHolder.getInstance().resultCallback.onResult(currentExercise.getId(),"CpTrainDetail");
        }
        if (currentExercise!=null){
            currentAction.unit = currentExercise.unit;
            if ("s".equals(currentAction.unit)){
                maxCount = 20;
                minCount = 10;
                step = 5;
            }else {
                maxCount = 10;
                if (currentExercise.alternation)
                    maxCount = 5;
                minCount = 1;
                step = 1;
            }
            // A new action starts at maxCount unless a count was saved earlier for this exercise
            // id; e.g. a saved 8 for a reps exercise replaces the default 10.
            if (mode == modeAdd){
                currentAction.time = maxCount;
                HashMap<Integer, Integer> trainingTimes = MyTrainingUtils.getTrainingTimes(this);
                if (trainingTimes.containsKey(currentAction.actionId))
                    currentAction.time = trainingTimes.get(currentAction.actionId);
            }
            else if (mode == modeEdit){
                // Stored counts for alternating rep exercises cover both sides, so they are halved
                // for display; e.g. 16 in the list shows as 8.
                if (!"s".equals(currentAction.unit) && currentExercise.alternation)
                    currentAction.time /= 2;
            }
            currentAction.name = currentExercise.getName();
            nameText.setText(currentAction.name);

            if (!"s".equals(currentAction.unit) && currentExercise.alternation){
                tipText.setVisibility(View.VISIBLE);
            }else {
                tipText.setVisibility(View.GONE);
            }
            descText.setText(currentExercise.getDescription());
        }
        // Taken after halving, so originalCount is on the same per-side scale as the value the
        // user edits.
        originalCount = currentAction.time;
        refreshCountView();

        // In edit mode reset starts hidden and maxCount becomes the opening count; since every
        // change calls updateResetButton, reset appears after an edit and restores the opening
        // count.
        if (mode == modeEdit){
            resetButton.setVisibility(View.GONE);
            maxCount = currentAction.time;
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAction.time = maxCount;
                refreshCountView();
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        // Holding a button calls the same step methods as a tap, so the range checks apply on
        // every repeat.
        minusButton.setLongPressListener(new CPLongClickButton.LongPressListener() {
            @Override
            public void onLongPress() {
                decreaseCount();
            }
        },100L);
        plusButton.setLongPressListener(new CPLongClickButton.LongPressListener() {
            @Override
            public void onLongPress() {
                increaseCount();
            }
        },100L);
        // The video entry is shown only when the exercise has a video URL.
        if (currentExercise!=null&&!TextUtils.isEmpty(currentExercise.videoUrl)){
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentExercise == null) {
                        return;
                    }
                    Events.logClick(MyTrainingDetailsActivity.this,
                            "MyTrainingDetailsActivity-点击video");
                    String videoUrl = currentExercise.videoUrl;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // When the checker reports the video unavailable, a dialog is shown
                        // instead of opening the info screen.
                        VideoResourceChecker checker = new VideoResourceChecker(MyTrainingDetailsActivity.this, videoUrl);
                        if (checker.isAvailable()) {
                            Intent intent = new Intent(MyTrainingDetailsActivity.this, CPExerciseInfoActivity.class);
                            ExerciseInfoParams value = new ExerciseInfoParams();
                            value.setActionId(currentAction.actionId);
                            // The info screen gets the full count: alternating rep exercises send
                            // both sides, e.g. 8 per side is sent as 16.
                            if (!"s".equals(currentAction.unit)){
                                boolean isTwoSided = currentExercise.alternation;
                                if (isTwoSided) {
                                    value.setTime(currentAction.time * 2);
                                } else {
                                    value.setTime(currentAction.time);
                                }
                            }else {
                                value.setTime(currentAction.time);
                            }
                            value.setUnit(currentAction.unit);
                            value.setName(currentAction.name);
                            intent.putExtra("data", value);
                            intent.putExtra("from", 2);
                            intent.putExtra("size", 1);
                            intent.putExtra("index", 0);
                            intent.putExtra("show_video", true);
                            startActivity(intent);
                        } else {
                            checker.showMissingDialog();
                        }
                    }

                }
            });
        }else {
            videoLayout.setVisibility(View.GONE);
        }
        if (mode == 1) {
            titleText.setText(R.string.custom_add);
        } else if (mode == 2) {
            titleText.setText(R.string.custom_edit);
        }
        // The player comes from the app-wide factory and is fed this exercise's frames; onPause,
        // onResume and onDestroy control it afterwards.
        actionPlayView.setPlayer(AppConfigHolder.getInstance().actionPlayerFactory.createActionPlayer(this));
        actionPlayView.setActionFrames(ActionUtils.getActionFrames(this,currentAction.actionId));
        currentAction.actionList = ActionUtils.getActionList(this,currentAction.actionId);
        addText.getPaint().setUnderlineText(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreAndFinish();
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentAction == null) {
                    return;
                }
                Analytics.logSimpleEvent(MyTrainingDetailsActivity.this,
                        "mytraining_addaction",  "" + currentAction.actionId);
                Events.logCustomEvent(MyTrainingDetailsActivity.this,
                        "添加自定义动作", "添加了" + currentAction.actionId);
                // Add mode: the count is saved only when it changed, and it is saved before
                // doubling so the stored default stays per side.
                if (mode == modeAdd) {
                    if (MyTrainingActionIntroActivity.actionList == null) {
                        MyTrainingActionIntroActivity.actionList = new ArrayList<>();
                    }
                    if (currentAction.time != originalCount) {
                        MyTrainingUtils.saveTrainingTime(MyTrainingDetailsActivity.this, currentAction);
                    }
                    // Doubled after saving; the related actions built below copy this doubled
                    // time.
                    if (currentExercise!=null&&!"s".equals(currentAction.unit) && currentExercise.alternation) {
                        currentAction.time*=2;
                    }
                    MyTrainingActionIntroActivity.actionList.add(currentAction);
                    if (cachedExercises == null) {
                        cachedExercises = ActionUtils.getActionMap(MyTrainingDetailsActivity.this);
                    }
                    ExerciseVo vo = cachedExercises.get(currentAction.actionId);
                    // Related exercises are appended after the chosen one, each id at most once
                    // through integerList, and ids missing from the map are skipped.
                    if (vo != null && vo.getRelatedIds() != null && vo.getRelatedIds().size() > 0) {
                        List<Integer> integerList = new ArrayList<>();
                        for (int i = 0; i < vo.getRelatedIds().size(); i++) {
                            ExerciseVo tmp = cachedExercises.get(vo.getRelatedIds().get(i));
                            if (tmp != null && !integerList.contains(tmp.getId())) {
                                TrainingAction relatedAction = buildAction(tmp.getId());
                                MyTrainingActionIntroActivity.actionList.add(relatedAction);
                                integerList.add(tmp.getId());
                            }
                        }
                    }
                }else if(mode==modeEdit){
                    // Edit mode writes the time back into the original entry at the same position,
                    // doubling it for alternating rep exercises, e.g. 8 becomes 16.
                    if (currentAction.time != originalCount) {
                        MyTrainingUtils.saveTrainingTime(MyTrainingDetailsActivity.this,currentAction);
                    }
                    Intent intent = getIntent();
                    int position = intent.getIntExtra("position",-1);
                    TrainingAction oldAction  = MyTrainingActionIntroActivity.actionList.get(position);

                    if (currentExercise!=null && !"s".equals(currentAction.unit) && currentExercise.alternation){
                        oldAction.time = currentAction.time *2;
                    }else {
                        oldAction.time = currentAction.time;
                    }
                }
                // Opens the intro list screen when its state field is 0, then closes the picker
                // and this screen.
                if(MyTrainingActionIntroActivity.state==0){
                    Intent introActivity = new Intent(MyTrainingDetailsActivity.this, MyTrainingActionIntroActivity.class);
                    startActivity(introActivity);
                }
                if (allExerciseActivity!=null){
                    allExerciseActivity.finish();
                    allExerciseActivity = null;
                }
                finish();
            }
        });
        //是否允许编辑
        enableEdit = getIntent().getBooleanExtra("enable_edit",true);
        if (!enableEdit){
            bottomBar.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the inset listener, then runs findViews before setupContent, because
        // setupContent uses the views.
        super.onCreate(savedInstanceState);
        View rootView = findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyWindowInsets(v, insets));
        findViews();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionPlayView!=null){
            actionPlayView.stop();
            actionPlayView = null;
        }
        if (exerciseMap!=null){
            exerciseMap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the close button so the count is rolled back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (actionPlayView!=null){
            actionPlayView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionPlayView!=null){
            actionPlayView.resume();
        }
    }

    @Override
    public int getLayoutId() {
        // Edge-to-edge is enabled whenever the layout id is requested; the inset listener set in
        // onCreate then pads the root view.
        androidx.activity.EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.dark(0));
        return R.layout.activity_mytraining_action_details;
    }

    @Override
    public String getScreenName() {
        return "动作详情页面";
    }
}
