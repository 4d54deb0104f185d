/*
 * Hosts a screen that lists workout settings in a vertical RecyclerView backed by
 * WorkoutSettingAdapter, with a title bar whose back button and uppercased title are wired up in
 * t(). The layout binding is read lazily through bindingDelegate and propertyRefs, and every view
 * access goes through getBinding2(). Each time the screen resumes it logs an analytics event,
 * using the lazily computed mode value to choose the label, and broadcasts a music stop action.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.ui.base.a;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.music.service.MusicService;

import java.util.Locale;

import kotlin.reflect.KProperty;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.setting.WorkoutSettingAdapter;

import unnamed.ClickHandler;
import unnamed.IntRange;
import unnamed.EdgeToEdge;
import unnamed.ListOptions;
import unnamed.AppPrefs;
import unnamed.Broadcaster;
import unnamed.ListDecoration;
import unnamed.ActivityBinding;
import unnamed.Analytics;
import unnamed.StatusBarStyle;
import unnamed.LazyValue;
import unnamed.StringUtils;
import unnamed.BindingPropertyRef;
import unnamed.ToolbarSetup;
import unnamed.SelectionCallback;
import unnamed.MusicServiceRef;
import unnamed.WindowUtils;
import unnamed.ActivityLambda;

public final class WorkoutSettingListActivity extends a {

    public WorkoutSettingAdapter adapter;
    /**
     * Holds the single property reference that getBinding2() passes to bindingDelegate, always at
     * index 0.
     */
    public static final KProperty[] propertyRefs = {new BindingPropertyRef(WorkoutSettingListActivity.class, "binding",
            "getBinding()Lsplits/splitstraining/dothesplits/splitsin30days/databinding/ActivityWorkoutSettingListBinding;",
            0)};
    public static final ListOptions listConfig = new ListOptions(3);
    public WorkoutSettingListActivity() {
        // The lazy value is computed by this lambda on first access in onResume, not during
        // construction.
        ActivityLambda activityLambda = new ActivityLambda(this, 0);
        mode = new LazyValue(activityLambda);
    }
    @Override public final int n() {
        // Window configuration runs before the layout id is returned, so it is already in effect
        // when that layout is used.
        WindowUtils.configureWindow(this, true);
        return (R.layout.activity_workout_setting_list);
    }
    public final androidx.appcompat.property.a bindingDelegate =
            new androidx.appcompat.property.a(0, new IntRange(1, 9));
    public final LazyValue mode;
    @Override public final void onResume() {
        super.onResume();
        // The lazy value is cast through Number, so the lambda's result must be numeric or this
        // cast throws.
        int i = ((Number) this.mode.getValue()).intValue();
        // mode 3 is reported as the "me" entry point, anything else as "workout"
        Analytics.logEvent("workoutsettings_show", i == 3 ? "me" : "workout");

        // stop any music playback while the settings are shown
        MusicServiceRef musicService = MusicService.Companion;
        Broadcaster.send(this, "app.media.music.stop");
        if (StringUtils.equals("N", "Y2", false)) {
            Analytics.logEventWithDefaults(AppPrefs.instance.getContext(), "safety_button_show", null, null, 28);
        }
    }
    @Override public final void q(Bundle savedInstanceState) {
        EdgeToEdge.apply(this);
        StatusBarStyle.apply(this);
        ToolbarSetup toolbarSetup =
                new ToolbarSetup(this, this, getBinding2().header.container);
        toolbarSetup.title = "";
        toolbarSetup.tag = "workout_setting";
        toolbarSetup.decoration = new ListDecoration(3);
        // The adapter receives both callbacks before it is attached to the RecyclerView below, so
        // no bound row can see them unset.
        WorkoutSettingAdapter workoutSettingAdapter = new WorkoutSettingAdapter(this);
        SelectionCallback selectionCallback =
                new SelectionCallback(this, 14);
        workoutSettingAdapter.selectionCallback = selectionCallback;
        ActivityLambda activityLambda = new ActivityLambda(this, 1);
        workoutSettingAdapter.actionCallback = activityLambda;
        this.adapter = workoutSettingAdapter;
        RecyclerView recyclerView =
                getBinding2().recyclerView;
        // LinearLayoutManager defaults to a vertical orientation, giving a single column of
        // setting rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
    }
    @Override public final void t() {
        WindowUtils.applyInsets(getBinding2().root, 0, 0, 0, 124);
        AppCompatImageView btnBack = ((AppCompatImageView) getBinding2().titleBar.backButton);
        ClickHandler clickHandler = new ClickHandler(this, 16);
        btnBack.setOnClickListener(clickHandler);
        TextView tvTitle =
                ((AppCompatTextView) getBinding2().titleBar.titleText);
        String title = getString(2131953276);
        // Locale.ROOT keeps the uppercasing independent of the device language, so letters like
        // "i" are not mapped by locale-specific rules.
        tvTitle.setText(title.toUpperCase(Locale.ROOT));
    }
    public final ActivityBinding getBinding2() {
        Object value = this.bindingDelegate.n(this, propertyRefs[0]);
        // getClass() on a null value throws a NullPointerException here, failing fast before the
        // cast.
        value.getClass();
        return (ActivityBinding) value;
    }
}
