/*
 * Lets the user pick a beginner or advanced random workout, generates its exercises, and hands
 * them to MyTrainingActionIntroActivity through its static actionList and workoutPlan fields
 * before opening it. The screen registers with EventBus in onCreate and unregisters in onDestroy.
 * A PlanChangedEvent reveals the result card and shows a splash ad, and an ActionsChangedEvent
 * closes the screen. levelClicked records whether a level was chosen so the exit event can report
 * it.
 */
package com.obrobex.customplan;

import ads2.SplashAdManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.analytics.Events;
import events.ActionsChangedEvent;
import events.PlanChangedEvent;
import model.RandomPlanInfo;
import model.TrainingAction;

import com.obrobex.customplan.utils.ExerciseRandomizer;
import com.obrobex.customplan.utils.MyTrainingUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomExerciseActivity extends ToolbarActivity implements View.OnClickListener{

    /**
     * Set once either level card is tapped, and reported when leaving through back or the home
     * button.
     */
    private boolean levelClicked = false;
    private TextView beginnerText;
    private TextView advancedText;
    private CardView beginnerCard;
    private CardView advancedCard;
    private CardView resultCard;
    private LinearLayout rootLayout;

    /**
     * Picks exercises for the level and saves them as the temporary plan for that level before
     * returning them.
     */
    private List<TrainingAction> loadExercises(int level) {
        ArrayList<TrainingAction> result = ExerciseRandomizer.pickExercises(this, level);
        MyTrainingUtils.saveTmpPlanActions(this,result,level);
        return result;
    }

    /**
     * Level 0 is beginner and 1 is advanced; any other value leaves the name and storage key
     * empty.
     */
    private void startRandomTraining(int level){
        String planId = "";
        String name = "";
        if (level == 0){
            name = getString(R.string.cp_random_beginner);
        }else if (level == 1){
            name = getString(R.string.cp_random_advanced);
        }
        // The list is assigned before it is checked; on null the plan info is not set and nothing
        // is opened.
        MyTrainingActionIntroActivity.actionList = loadExercises(level);
        if(MyTrainingActionIntroActivity.actionList == null){
            return;
        }
        if (level == 0){
            planId = "tmp_10000";
        }else if (level == 1){
            planId = "tmp_9999";
        }
        // The intro screen reads the plan through the static workoutPlan field, keyed by the fixed
        // temporary id for the level.
        RandomPlanInfo planInfo = new RandomPlanInfo();
        MyTrainingActionIntroActivity.workoutPlan = planInfo;
        planInfo.storageKey = planId;
        planInfo.name = name;
        Intent intent = new Intent(this, MyTrainingActionIntroActivity.class);
        intent.putExtra("go_start", 4);
        startActivity(intent);
    }

    public void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        beginnerCard = (CardView) findViewById(R.id.cv_beginner);
        advancedCard = (CardView) findViewById(R.id.cv_advanced);
        beginnerText = (TextView) findViewById(R.id.tv_beginner);
        advancedText = (TextView) findViewById(R.id.tv_advanced);
        resultCard = findViewById(R.id.card_cv_result);
    }

    public void setupViews2() {
        //统计事件
        Events.logCustomEvent(this,"随机运动界面", "进入");
        // The splash ad is loaded on entry so it can be shown when a PlanChangedEvent arrives.
        SplashAdManager.INSTANCE.load(this);
        beginnerCard.setOnClickListener(this);
        advancedCard.setOnClickListener(this);
        String minute = getString(R.string.cp_minute);
        // Duration ranges are fixed text with the localized minute word appended.
        beginnerText.setText("3-7 "+minute);
        advancedText.setText("8-15 "+minute);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_beginner) {
            startRandomTraining(0);
            Events.logClick(this, "点击随机运动初级");
            levelClicked = true;
        } else if (id == R.id.cv_advanced) {
            startRandomTraining(1);
            Events.logClick(this, "点击随机运动高级");
            levelClicked = true;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_random;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        bindViews();
        setupViews2();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the ad for this activity before the base class
        // tears down.
        EventBus.getDefault().unregister(this);
        SplashAdManager.INSTANCE.releaseAd(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlanChangedEvent event){
        if (resultCard!=null)
            resultCard.setVisibility(View.VISIBLE);
        SplashAdManager.INSTANCE.show(this, null, "random");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionsChangedEvent event) {
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs on back; the key still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Events.logCustomEvent(this, "随机运动界面", "退出-是否点击level=" + levelClicked);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow logs the same exit event and finishes; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            Events.logCustomEvent(this,"随机运动界面", "退出-是否点击level=" +levelClicked);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.cp_random_exercise));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

}
