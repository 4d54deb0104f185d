/*
 * Supplies the app-specific parts of a search screen: the tag chips, the groups of tags, and what
 * happens when a tag, workout or day plan is picked or the user backs out. getConfigGroupList
 * builds the groups from fixed ids, and addFlowItemView turns each entry into a clickable chip.
 * Clicks go either to clickWorkout or straight to WorkoutListActivity, and each is followed by
 * closeKeyboard. Chip and workout navigation runs only when the base class's mActivity is
 * non-null.
 */
package splits.splitstraining.dothesplits.splitsin30days.adapter;

import app.analytics.Events;
import app.ids.ColorIds;
import app.ids.DimenRes;
import app.ids.DrawableRes;
import app.ids.ResourceIds;

import helper.ClickTracker;
import helper.TypefaceManager;

import model.DayPlan;
import model.ReportEvent;
import model.SyncLogger;
import model.WorkoutData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.explore.adapter.BaseDisSearchAdapter;
import com.cylalor.explore.ui.DisSearchActivity;

import java.util.ArrayList;

import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity;
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;

public class DisSearchAdapter extends BaseDisSearchAdapter {

    public DisSearchAdapter(DisSearchActivity activity) {
        super(activity);
    }

    @Override
    public View addFlowItemView(final Context context, ViewGroup container, final SyncLogger configItem) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setBackgroundResource(DrawableRes.tagItemBackground);
        itemLayout.setGravity(Gravity.CENTER);
        // getDimension already returns pixels. For the same reason, the text size below is set
        // with COMPLEX_UNIT_PX so it is not scaled a second time.
        int height = (int) context.getResources().getDimension(DimenRes.tagHeight);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(DrawableRes.tagTextBackground);
        view.setTextColor(context.getResources().getColor(ColorIds.tagTextColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(DimenRes.tagTextSize));
        // Highlighted entries use the platform bold face; all others share the TypefaceManager
        // face.
        if (configItem.isHighlighted()) {
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            view.setTypeface(TypefaceManager.getInstance().getTypeface());
        }
        int padding = (int) context.getResources().getDimension(DimenRes.tagPadding);
        view.setPadding(padding, 0, padding, 0);

        // An entry that is neither a workout nor a workout list keeps empty text. Only
        // workout-list chips log a show event, and they log it each time a chip is built.
        if (configItem.isWorkout()) {
            view.setText(configItem.getWorkout().getName());
        } else if (configItem.isWorkoutList()) {
            view.setText(configItem.getWorkoutList().name);
            Events.logCustomEvent(context,"dissearch_tag_show",configItem.getWorkoutList().name);
        }
        itemLayout.addView(view);
        // A workout chip delegates to clickWorkout. A workout-list chip navigates on its own and
        // sends search_tag_click with a day-number label, rather than the search_workout_click
        // event that clickWorkoutList sends.
        itemLayout.setOnClickListener(view1 -> {
            if (configItem != null) {
                ClickTracker.trackClick(context, configItem.getClickTag());
                if (configItem.isWorkout()) {
                    clickWorkout(view1.getContext(), configItem.getWorkout());
                } else if (configItem.isWorkoutList()) {
                    DayPlan dayPlan = configItem.getWorkoutList();
                    if (dayPlan != null && mActivity != null) {
                        AppEventSender.sendEvent("search_tag_click", AnalyticsLabels.INSTANCE.getDayNumber( dayPlan.id));
                        WorkoutListActivity.start(mActivity, dayPlan);
                        closeKeyboard(mActivity);
                    }
                }
            }
        });
        return itemLayout;
    }

    @Override
    public void back(Activity activity) {
        // With no activity nothing happens, not even the base back handling.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        // HomeActivity is started with tab index 2 before the base class's back handling runs.
        intent.putExtra(HomeActivity.tabExtraTag, 2);
        activity.startActivity(intent);
        super.back(activity);
    }

    @Override
    public void clickWorkout(Context context, WorkoutData workoutData) {
        // Both a host activity and a workout are required; otherwise the click is ignored and no
        // event is sent.
        if (mActivity != null && workoutData != null) {
            AppEventSender.sendEvent("search_workout_click", String.valueOf(workoutData.getId()));
            AppUtils.startSingleWorkoutIntro(mActivity, workoutData);
            closeKeyboard(mActivity);
        }

    }

    @Override
    public void clickWorkoutList(Context context, DayPlan dayPlan) {
        // Same guard as clickWorkout, and the event name is shared; here the label is the day
        // plan's id.
        if (mActivity != null && dayPlan != null) {
            AppEventSender.sendEvent("search_workout_click", String.valueOf(dayPlan.id));
            WorkoutListActivity.start(mActivity, dayPlan);
            closeKeyboard(mActivity);
        }

    }

    @Override
    public ArrayList<ReportEvent> getConfigGroupList(Context context) {
        // Returns four groups in a fixed order. Each pairs a title resource with SyncLogger
        // entries looked up by id, kept in the order written.
        ArrayList<ReportEvent> configList = new ArrayList<>();


        SyncLogger[] config3 = new SyncLogger[]{
                SyncLogger.fromId(371L),
                SyncLogger.fromId(372L),
                SyncLogger.fromId(373L),
                SyncLogger.fromId(375L),
                SyncLogger.fromId(374L),
                SyncLogger.fromId(330L),
                SyncLogger.fromId(331L),
                SyncLogger.fromId(332L)};
        configList.add(new ReportEvent(ResourceIds.searchGroupWaist, config3));

        SyncLogger[] config = new SyncLogger[]{
                SyncLogger.fromId(333L),
                SyncLogger.fromId(334L),
                SyncLogger.fromId(335L),
                SyncLogger.fromId(336L)};
        configList.add(new ReportEvent(ResourceIds.searchGroupLegs, config));

        SyncLogger[] config2 = new SyncLogger[]{
                SyncLogger.fromId(327L),
                SyncLogger.fromId(337L),
                SyncLogger.fromId(338L)};
        configList.add(new ReportEvent(ResourceIds.searchGroupCore, config2));

        SyncLogger[] config4 = new SyncLogger[]{
                SyncLogger.fromId(325L),
                SyncLogger.fromId(326L),
                SyncLogger.fromId(328L),
                SyncLogger.fromId(329L)};
        configList.add(new ReportEvent(ResourceIds.searchGroupUpperBody, config4));

        return configList;
    }

    public static void closeKeyboard(Activity activityView) {
        // The decor view's window token stands for the whole activity window, so no particular
        // focused view is needed. If the service is null, nothing is done.
        InputMethodManager imm = (InputMethodManager) activityView.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activityView.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
