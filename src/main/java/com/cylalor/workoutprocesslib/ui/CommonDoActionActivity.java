/*
 * Abstract activity that runs a workout as a series of fragments (ready, exercise or challenge,
 * rest, watch/info and finish) shown one at a time. onCreate prepares the window, registers with
 * EventBus, clears notifications, sets the layout and starts the WorkoutSession. It then calls
 * setupWorkout, which gets the WorkoutManager from the subclass, restores counters from saved
 * state and adds the first fragment. After that, fragments post events that onSwitchFragEvent
 * handles by swapping fragments through FragmentSwitcher. On each move it calls moveToAction or
 * finishIfLastAction, which add the elapsed action time to the workout, change its index and call
 * the subclass's onWorkoutFinished. currentFragment is the one fragment that receives back
 * presses; previousFragment remembers the fragment hidden under the watch overlay.
 */
package com.cylalor.workoutprocesslib.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.lifecycle.process.view.CountDownView;
import com.cylalor.workoutprocesslib.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SettingsHolder;
import unnamed.ActionEvent;
import unnamed.InfoEvent;
import unnamed.NextActionEvent;
import unnamed.FragmentSwitcher;
import unnamed.ContinueExerciseEvent;
import unnamed.BackToPreviousEvent;
import unnamed.ExerciseReadyEvent;
import unnamed.ExerciseEndEvent;
import unnamed.QuitChallengeEvent;
import unnamed.WindowUtils;
import unnamed.QuitExerciseEvent;
import unnamed.ShowExerciseEvent;
import unnamed.ShowNextEvent;
import unnamed.WatchInfoEvent;
import unnamed.AnalyticsUtils;
import unnamed.SwitchFragEvent;
import unnamed.WorkoutManager;
import unnamed.ActivityRegistry;
import unnamed.WorkoutSession;

public abstract class CommonDoActionActivity extends AppCompatActivity {

    /**
     * Created by the subclass in setupWorkout; if it is null, setup stops and no fragment is
     * added.
     */
    public WorkoutManager workout;
    /**
     * Read from the "is_challenge" intent extra; it picks the challenge or exercise fragment and
     * decides which fragment is shown first.
     */
    protected boolean isChallenge;
    /**
     * Counts every move between actions, including backward moves and finishing the last action;
     * saved as "state_count" and restored in setupWorkout.
     */
    protected int actionCount;
    protected WorkoutFragment actionFragment;
    protected WorkoutFragment restFragment;
    protected WorkoutFragment readyFragment;
    protected WorkoutFragment finishFragment;
    protected WorkoutFragment watchFragment;
    /**
     * The visible fragment: back presses are passed to it, and every swap uses it as the fragment
     * to replace.
     */
    protected WorkoutFragment currentFragment;
    /**
     * Set only when a watch fragment is shown over another one; BackToPreviousEvent shows it
     * again.
     */
    protected WorkoutFragment previousFragment;

    protected Toolbar toolbar;

    protected abstract boolean isTimerMode();

    /**
     * Every place that needs a new action fragment goes through this factory, so the challenge
     * flag is checked in one place.
     */
    private WorkoutFragment createActionFragment() {
        if (isChallenge) {
            return createChallengeFragment();
        } else {
            return createExerciseFragment();
        }
    }

    protected WorkoutFragment createChallengeFragment() {
        return new ChallengeFragment();
    }

    protected WorkoutFragment createExerciseFragment() {
        return new ExerciseFragment();
    }

    protected ReadyFragment createReadyFragment() {
        return new ReadyFragment();
    }

    protected WatchFragment createWatchFragment() {
        return new WatchFragment();
    }

    protected RestFragment createRestFragment() {
        return new RestFragment();
    }

    protected FinishFragment createFinishFragment() {
        return new FinishFragment();
    }

    protected CountDownView createCountView() {
        return new CountDownView(this);
    }

    public int getLayoutId() {
        return R.layout.wp_activity_lw_doaction;
    }

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    protected boolean isChallengeIntent() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("is_challenge", false);
        }
        return false;
    }

    protected boolean isSoundOn() {
        return SettingsHolder.instance.isSoundOn();
    }

    protected boolean isFullScreen() {
        return true;
    }

    /**
     * The status-bar and system-bar helpers all call the same WindowUtils method here; they are
     * kept separate so subclasses can override them one by one.
     */
    protected void showStatusBar() {
        WindowUtils.setSystemBarVisible(true, CommonDoActionActivity.this);
    }

    protected void hideStatusBar() {
        WindowUtils.setSystemBarVisible(false, CommonDoActionActivity.this);
    }

    protected void showSystemBar() {
        WindowUtils.setSystemBarVisible(true, CommonDoActionActivity.this);
    }

    protected void hideSystemBar() {
        WindowUtils.setSystemBarVisible(false, CommonDoActionActivity.this);
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    protected Animation onCreateAnimation(boolean enter, int nextAnim) {
        return null;
    }

    /**
     * The fragments are always built fresh here, because onSaveInstanceState throws away the saved
     * fragment state; only the counters and times are restored.
     */
    public void setupWorkout(Bundle savedInstanceState) {
        isChallenge = isChallengeIntent();
        workout = createWorkoutManager();
        if (workout == null) {
            return;
        }
        if (savedInstanceState != null) {
            // Missing keys read as 0, so restoring a bundle saved without workout data adds 0
            // exercise time and sets rest time to 0.
            actionCount = savedInstanceState.getInt("state_count");
            int exerciseTime = savedInstanceState.getInt("state_exercise_time");
            workout.addExerciseTime(exerciseTime);
            int restTime = savedInstanceState.getInt("state_rest_time");
            workout.setRestTime(restTime);
        }

        actionFragment = createActionFragment();
        restFragment = createRestFragment();
        readyFragment = createReadyFragment();
        finishFragment = createFinishFragment();
        watchFragment = createWatchFragment();
        // A normal workout opens on the ready fragment; a challenge skips it and opens on the
        // action fragment with the status bar shown.
        currentFragment = readyFragment;
        if (isChallenge) {
            currentFragment = actionFragment;
            showStatusBar();
        } else {
            showSystemBar();
        }
        FragmentSwitcher.add(getSupportFragmentManager(), currentFragment, currentFragment.getFragmentTag());
        AnalyticsUtils.record(this, 0);


    }

    /**
     * 记录当前动作时间并切换到下一个（pass为true）或上一个动作
     */
    public void moveToAction(boolean auto, boolean pass) {
        // Without a workout, action list, workout data or current action, nothing is recorded and
        // the index stays where it is.
        if (!hasNextFragment()) {
            return;
        }
        if (workout.actions.size() == 0) {
            return;
        }
        // A positive extra time from the subclass hook selects the two-argument overload; the
        // default of 0 records only the fragment's exercise time.
        double extraTime = getExtraTime();
        if (extraTime > 0) {
            workout.addExerciseTime(actionFragment.exerciseTime, extraTime);
        } else {
            workout.addExerciseTime(actionFragment.exerciseTime);
        }
        workout.actionStartTime = 0;
        // The counter goes up for backward moves as well as forward ones.
        actionCount++;
        if (pass) {
            workout.setCurrentIndex(workout.getCurrentIndex() + 1);
        } else {
            // Example: at index 0 a backward move gives -1, which is clamped to 0, so the first
            // action is repeated.
            workout.setCurrentIndex(workout.getCurrentIndex() - 1);
            if (workout.getCurrentIndex() < 0) {
                workout.setCurrentIndex(0);
            }
        }
        // Progress is reported as not completed before the state is saved and the current action
        // is refreshed from the new index.
        onWorkoutFinished(false);
        workout.saveState(this);
        workout.updateCurrentAction();
    }

    protected void setToolbarTitle(String title) {
        try {
            if (toolbar != null) {
                getSupportActionBar().setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for extra time to add with an action's exercise time; the base class adds none.
     */
    protected double getExtraTime() {
        return 0;
    }

    /**
     * Example: with 5 actions and index 4, this records the time, counts the action, reports
     * completion and returns true, and callers then skip moveToAction; at index 3 it returns false
     * and changes nothing.
     */
    protected boolean finishIfLastAction(boolean auto) {
        if (workout.getCurrentIndex() == workout.actions.size() - 1) {
            double extraTime = getExtraTime();
            if (extraTime > 0) {
                workout.addExerciseTime(actionFragment.exerciseTime, extraTime);
            } else {
                workout.addExerciseTime(actionFragment.exerciseTime);
            }
            actionCount++;
            onWorkoutFinished(true);
            onActionCompleted();
            return true;
        }
        return false;
    }

    /**
     * The base class finishes whether or not the workout completed; subclasses can use the flag.
     */
    protected void exit(boolean completed) {
        finish();
    }

    protected abstract void onWorkoutFinished(boolean completed);

    /** The settings button of a step. */
    public void onSettingClick() {
    }

    protected void onActionCompleted() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back handling belongs to the visible fragment; the activity finishes directly only when no
     * fragment is current.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            currentFragment.handleBackPressed();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueExerciseEvent(ContinueExerciseEvent event) {
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the media stream while this screen is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (isFullScreen()) {
            WindowUtils.setFullScreen(getWindow());
        }
        // Checked first, because registering the same subscriber twice is rejected by EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears all notifications this app has posted when the workout screen opens.
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // The session starts before the workout is set up and is stopped in onDestroy.
        WorkoutSession.getInstance().start();
        initToolbar();
        setupWorkout(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WorkoutSession.getInstance().stop();
        EventBus.getDefault().unregister(this);
        ActivityRegistry.instance.unregister(this);
    }

    public void initToolbar() {
        // The toolbar is only bound when isWorkoutReady returns true; with the default false it
        // stays null, so the toolbar show, hide and title calls do nothing.
        if (isWorkoutReady()) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is treated as back, so the current fragment decides what happens.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the activity is resumed; onResume sets the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitChallengeEvent(QuitChallengeEvent event) {
        // Type 1 records the action and counts it without leaving; type 2 records the time and
        // exits as completed; any other type exits as not completed without recording time.
        if (event.type == 1) {
            double extraTime1 = getExtraTime();
            if (extraTime1 > 0) {
                workout.addExerciseTime(actionFragment.exerciseTime, extraTime1);
            } else {
                workout.addExerciseTime(actionFragment.exerciseTime);
            }
            actionCount++;
            onActionCompleted();
        } else if (event.type == 2) {
            double extraTime1 = getExtraTime();
            if (extraTime1 > 0) {
                workout.addExerciseTime(actionFragment.exerciseTime, extraTime1);
            } else {
                workout.addExerciseTime(actionFragment.exerciseTime);
            }
            exit(true);
        } else {
            exit(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitExerciseEvent(QuitExerciseEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存Fragment状态
        outState.putParcelable("android:support:fragments", null);
        outState.putInt("state_count", actionCount);
        // The times are saved only when the workout has data, using the same check that guards
        // moveToAction.
        if (hasNextFragment()) {
            outState.putInt("state_exercise_time", workout.getExerciseTime());
            outState.putInt("state_rest_time", workout.getRestTime());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragEvent(SwitchFragEvent event) {
        // Each branch below sets currentFragment to the fragment it shows, so the next event
        // replaces the right one.
        if (event instanceof ShowExerciseEvent) {
            actionFragment = createActionFragment();
            FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, actionFragment, true);
            currentFragment = actionFragment;
            setToolbarTitle(workout.getCurrentAction().name);
            showStatusBar();
        } else if (event instanceof InfoEvent) {
            // With a toolbar, info shows the finish fragment in place of the current one; without
            // it, a watch fragment in status 0 is laid over the hidden current fragment.
            if (hasToolbar()) {
                FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, finishFragment, false);
                currentFragment = finishFragment;

            } else {
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 0);
                watchFragment.setArguments(args);
                FragmentSwitcher.add(getSupportFragmentManager(), watchFragment, watchFragment.getFragmentTag());

                previousFragment = currentFragment;
                FragmentSwitcher.hide(getSupportFragmentManager(), previousFragment);
                currentFragment = watchFragment;
            }
            hideToolbar();
            hideStatusBar();
        } else if (event instanceof NextActionEvent) {
            NextActionEvent e = (NextActionEvent) event;
            boolean pass = e.pass;
            boolean auto = e.auto;
            // Going back always moves and then shows a new rest fragment, with !pass as the
            // direction flag; going forward first tries finishIfLastAction, and only if that
            // returns false does it move on.
            if (!pass || !finishIfLastAction(auto)) {
                moveToAction(auto, pass);
                restFragment = createRestFragment();
                FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, restFragment, true, !pass);
                currentFragment = restFragment;
                hideToolbar();
            }
            hideSystemBar();
        } else if (event instanceof ShowNextEvent) {
            actionFragment = createActionFragment();
            FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, actionFragment, true);

            currentFragment = actionFragment;
            showToolbar();
            setToolbarTitle(workout.getCurrentAction().name);
            showStatusBar();
        } else if (event instanceof ExerciseReadyEvent) {
            actionFragment = createActionFragment();
            FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, actionFragment, true);

            currentFragment = actionFragment;
            showToolbar();
            setToolbarTitle(workout.getCurrentAction().name);
            showStatusBar();
        } else if (event instanceof ExerciseEndEvent) {
            // If this was not the last action, a new action fragment is swapped in and the index
            // is advanced; a ready fragment, stored in restFragment, then replaces it.
            if (!finishIfLastAction(false)) {
                actionFragment = createActionFragment();
                FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, actionFragment, true);
                moveToAction(false, true);

                restFragment = createReadyFragment();
                FragmentSwitcher.replace(getSupportFragmentManager(), actionFragment, restFragment, true);
                currentFragment = restFragment;
            }
            showStatusBar();
        } else if (event instanceof ActionEvent) {
            // Only an exercise fragment responds; TYPE_NEXT on the last action finishes and
            // returns before any swap, and TYPE_PREVIOUS steps back with the direction flag set.
            if (currentFragment instanceof ExerciseFragment) {
                boolean isForward = false;
                int type = ((ActionEvent) event).type;
                if (type == ActionEvent.TYPE_NEXT) {
                    if (finishIfLastAction(false)) {
                        return;
                    }
                    moveToAction(false, true);
                } else if (type == ActionEvent.TYPE_PREVIOUS) {
                    isForward = true;
                    moveToAction(false, false);
                }
                // A new exercise fragment is built for any type, so a type that is neither next
                // nor previous reloads the same action.
                WorkoutFragment nextFragment = createExerciseFragment();
                FragmentSwitcher.replace(getSupportFragmentManager(), currentFragment, nextFragment, true, isForward);

                actionFragment = nextFragment;
                currentFragment = actionFragment;

                showToolbar();
                setToolbarTitle(workout.getCurrentAction().name);
                showStatusBar();
            }
        } else if (event instanceof WatchInfoEvent) {
            // A new watch fragment is built each time with status 1 or 0 from the event; the
            // fragment underneath is hidden unless isKeepPreviousFragment returns true.
            watchFragment = createWatchFragment();
            boolean on = ((WatchInfoEvent) event).enabled;
            if (on) {
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 1);
                watchFragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                args.putInt("info_watch_status", 0);
                watchFragment.setArguments(args);
            }
            FragmentSwitcher.add(getSupportFragmentManager(), watchFragment, watchFragment.getFragmentTag());

            previousFragment = currentFragment;
            if (!isKeepPreviousFragment()) {
                FragmentSwitcher.hide(getSupportFragmentManager(), previousFragment);
            }
            currentFragment = watchFragment;
            hideToolbar();
            hideStatusBar();
        } else if (event instanceof BackToPreviousEvent) {
            // Removes the watch overlay and shows the fragment it covered, then restores the bars
            // that fragment uses: toolbar and status bar for the action fragment, the system bar
            // for the ready fragment.
            FragmentSwitcher.remove(getSupportFragmentManager(), watchFragment);
            FragmentSwitcher.show(getSupportFragmentManager(), previousFragment);
            currentFragment = previousFragment;
            if (currentFragment == actionFragment) {
                showToolbar();
                showStatusBar();
            } else if (currentFragment == readyFragment) {
                showSystemBar();
            }
        }
    }

    protected boolean hasNextFragment() {
        // Every link from the workout down to its current action must be non-null; a false result
        // blocks moveToAction and the saving of times.
        if (workout == null || workout.actions == null || workout.getWorkoutData() == null || workout.getCurrentAction() == null) {
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses; it only changes how InfoEvent is shown.
     */
    public boolean hasToolbar() {
        return false;
    }

    /**
     * Hook for subclasses: returning true leaves the covered fragment visible under the watch
     * fragment.
     */
    protected boolean isKeepPreviousFragment() {
        return false;
    }


    /**
     * Hook for subclasses that decides whether initToolbar binds the toolbar; the base class
     * returns false.
     */
    public boolean isWorkoutReady() {
        return false;
    }

    protected abstract WorkoutManager createWorkoutManager();

}
