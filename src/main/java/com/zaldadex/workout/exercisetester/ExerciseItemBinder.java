/*
 * Renders ExerciseVo items in a MultiType list: each row shows "id-name" and, when the workout
 * holds frames for that id, plays them in an ActionPlayView. The binder remembers every
 * ActionPlayView it creates and, as a lifecycle observer, pauses, resumes and releases them all
 * together. Row clicks go to an optional listener.
 */
package com.zaldadex.workout.exercisetester;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldadex.workout.exercisestester.ExerciseTester;
import com.zaldadex.workout.exercisestester.ExerciseTesterConfig;
import com.zaldadex.workout.exercisestester.R;
import com.peppa.widget.ActionPlayView;
import app.exercise.ExerciseVo;
import com.cylalor.workouthelper.vo.ActionFrames;
import com.cylalor.workouthelper.vo.WorkoutVo;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.Intrinsics;

public final class ExerciseItemBinder extends ItemViewBinder<ExerciseVo, ExerciseItemBinder.ViewHolder> implements LifecycleObserver {
    /**
     * Grows once per created view holder rather than per bind, since holders are reused; it is
     * cleared only by destroy.
     */
    private final ArrayList<ActionPlayView> actionPlayViews;
    /**
     * May be null; rows then stay clickable but the click does nothing.
     */
    private final OnItemClickListener<ExerciseVo> itemClickListener;
    private final WorkoutVo workoutVo;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Not null-checked after lookup, so a layout without this view is tolerated and each use
         * below checks for null.
         */
        private ActionPlayView actionPlayView;
        private TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.actionPlayView = (ActionPlayView) view.findViewById(R.id.actionPlayView);
            View findViewById = view.findViewById(R.id.titleTextView);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.titleTextView)");
            this.titleTextView = (TextView) findViewById;
        }

        public final void bind(final ExerciseVo item, WorkoutVo workoutVo, final OnItemClickListener<ExerciseVo> itemClickListener) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkParameterIsNotNull(workoutVo, "workoutVo");
            TextView textView = this.titleTextView;
            StringBuilder sb = new StringBuilder();
            // Title joins id and name with a dash: id 12 and name Squat show "12-Squat".
            sb.append(item.id);
            sb.append('-');
            sb.append(item.name);
            textView.setText(sb.toString());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnItemClickListener<ExerciseVo> listener = itemClickListener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            // Frames are looked up by exercise id; a null map, a missing entry or a frame count of
            // zero or less hides the view.
            Map<Integer, ActionFrames> actionFramesMap = workoutVo.getActionFramesMap();
            if (actionFramesMap != null) {
                ActionFrames actionFrames = actionFramesMap.get(Integer.valueOf(item.id));
                if (actionFrames == null || actionFrames.getFrameCount() <= 0) {
                    FrameLayout frameLayout = this.actionPlayView;
                    if (frameLayout != null) {
                        // 4 is View.INVISIBLE, which hides the animation but keeps its space in
                        // the row layout.
                        frameLayout.setVisibility(4);
                    }
                } else {
                    ActionPlayView frameLayout2 = this.actionPlayView;
                    if (frameLayout2 != null) {
                        ExerciseTesterConfig config = ExerciseTester.Companion.getConfig();
                        // The player comes from the ExerciseTester config and is null when no
                        // config is set; it is assigned before play is called.
                        frameLayout2.setPlayer(config != null ? config.getPlayer() : null);
                    }
                    ActionPlayView frameLayout3 = this.actionPlayView;
                    if (frameLayout3 != null) {
                        frameLayout3.play(actionFrames);
                    }
                    FrameLayout frameLayout4 = this.actionPlayView;
                    if (frameLayout4 != null) {
                        // 0 is View.VISIBLE; the view must be shown again because a reused holder
                        // may have been hidden by an earlier bind.
                        frameLayout4.setVisibility(0);
                    }
                }
            } else {
                FrameLayout frameLayout5 = this.actionPlayView;
                if (frameLayout5 != null) {
                    frameLayout5.setVisibility(4);
                }
            }
        }

        public final ActionPlayView getActionPlayView() {
            return this.actionPlayView;
        }
    }

    /**
     * workoutVo must not be null; every row shares it for frame lookup.
     */
    public ExerciseItemBinder(WorkoutVo workoutVo, OnItemClickListener<ExerciseVo> itemClickListener) {
        Intrinsics.checkParameterIsNotNull(workoutVo, "workoutVo");
        this.workoutVo = workoutVo;
        this.itemClickListener = itemClickListener;
        this.actionPlayViews = new ArrayList<>();
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.item_exercise, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…_exercise, parent, false)");
        ViewHolder viewHolder = new ViewHolder(inflate);
        ActionPlayView actionPlayView = viewHolder.getActionPlayView();
        if (actionPlayView != null) {
            this.actionPlayViews.add(actionPlayView);
        }
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, ExerciseVo item) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        viewHolder.bind(item, this.workoutVo, this.itemClickListener);
    }

    /**
     * These three methods run only once the binder is added as an observer to a Lifecycle; each
     * walks every view collected so far, on screen or not.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        for (ActionPlayView view : this.actionPlayViews) {
            view.release();
        }
        // Emptying the list after release means later pause or resume calls touch no released
        // view; holders created afterwards start a fresh list.
        this.actionPlayViews.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void pause() {
        for (ActionPlayView view : this.actionPlayViews) {
            view.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void resume() {
        for (ActionPlayView view : this.actionPlayViews) {
            view.resume();
        }
    }
}
