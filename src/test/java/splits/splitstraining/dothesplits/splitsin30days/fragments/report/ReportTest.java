/*
 * Checks Home's Report tab on a screen 5000dp tall, so every card fits and gets laid out.
 * openReportTab builds Home at that tab. idle() moves the looper one second, and await polls work
 * done off the main thread. next() rebuilds the next started activity after checking its class,
 * while texts and rowWithTitle search the view tree by view id. The tests cover the history list
 * with a delete, BMI and the weight chart, body measurement units, and the card settings.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.state.WorkoutDao;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import app.workout.Workout;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity;
import splits.splitstraining.dothesplits.splitsin30days.report.ReportSettingActivity;
import splits.splitstraining.dothesplits.splitsin30days.velnerix.BodyStatsActivity;
import velnerix.BodyPart;
import velnerix.BodyStatsRepository;

/** Home's Report tab: history, BMI, body measurements and the card settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h5000dp")
public class ReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tab extra 3 opens Home at the Report tab.
     */
    private HomeActivity openReportTab() {
        Intent intent = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /** Lets the main looper (and the throttled clicks' clock) move on. */
    private static void idle() {
        // Runs every task due within one simulated second; clicks throttled by time pass again
        // once the clock has moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for loads running off the main thread until [value] gives [expected]. */
    private static <T> T await(T expected, Supplier<T> value) throws InterruptedException {
        // At most 50 rounds, about 2.5 s of real time and 50 simulated seconds; it returns the
        // last value even on a mismatch, so the caller's assertEquals shows what was read.
        for (int i = 0; i < 50 && !expected.equals(value.get()); i++) {
            Thread.sleep(50);
            idle();
        }
        return value.get();
    }

    /** Draws the screen as a phone does each frame: a throw while drawing fails the test. */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the view must be laid out with a width and
        // height above zero, since createBitmap rejects zero.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue; the class is checked before
        // the activity is built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static void texts(View view, int id, List<String> out) {
        // Pre-order: a parent is checked before its children, so texts come out in screen-tree
        // order.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        texts(root, id, out);
        return out;
    }

    /**
     * Returns the first child whose subtree holds exactly one text with that id, equal to title; a
     * container of several rows holds more than one, so the search goes down into it.
     */
    private static View rowWithTitle(View root, int titleId, String title) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (texts(child, titleId).equals(Arrays.asList(title))) return child;
                View found = rowWithTitle(child, titleId, title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistoryListsWorkoutsByDayAndADeletedOneIsGone() throws Exception {
        // Two records dated two days ago and one day ago that differ only in the seventh argument;
        // the history is expected to list them as Day 2 and then Day 1.
        long day = 24 * 3600_000L, now = System.currentTimeMillis();
        WorkoutDao.saveWorkout(app, new Workout(now - 2 * day, now - 2 * day, 600_000, 0, 300, 0, 0, 0, 0, 0, 0, 0, 20.0, 1.0));
        WorkoutDao.saveWorkout(app, new Workout(now - day, now - day, 600_000, 0, 300, 0, 1, 0, 0, 0, 0, 0, 20.0, 1.0));

        HomeActivity home = openReportTab();
        // Drawing with records present must not throw, which needs native graphics.
        draw(home);
        ((ViewGroup) home.findViewById(R.id.history_card)).getChildAt(0).performClick();
        LWHistoryActivity history = next(LWHistoryActivity.class);
        View list = history.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Front splits Day 2", "Front splits Day 1"), texts(list, R.id.workout_title));

        // The row's more button opens a popup, its action opens a confirmation dialog, and the
        // positive button deletes the workout.
        rowWithTitle(list, R.id.workout_title, "Front splits Day 2").findViewById(R.id.workout_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Front splits Day 1"), texts(list, R.id.workout_title));
        // The reloaded list still opens the remaining workout's week with its header row.
        assertEquals(1, texts(list, R.id.week_date_range).size());
    }

    @Test
    public void weightAndHeightEnteredGiveTheBmiAndAChartPoint() throws Exception {
        HomeActivity home = openReportTab();
        // After the metric layout is selected, 70 and 175 are entered; 70 / 1.75² = 22.857…, shown
        // as "22.86".
        home.findViewById(R.id.firstButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.weight_metric_layout).performClick();
        ((EditText) dialog.findViewById(R.id.weight_metric)).setText("70");
        ((EditText) dialog.findViewById(R.id.height_metric)).setText("175");
        dialog.findViewById(R.id.next_btn).performClick();

        assertEquals("22.86", await("22.86", () -> ((TextView) home.findViewById(R.id.buttonPanelFirstLabel)).getText().toString()));
        // The weight is also the weight chart's latest point.
        LineChart chart = home.findViewById(R.id.line_chart);
        // The last entry of the first data set, or 0 while no data is loaded, so await keeps
        // polling; the tolerance is 0.01.
        assertEquals(70f, await(70f, () -> {
            ILineDataSet points = chart.getLineData() == null ? null : chart.getLineData().getDataSetByIndex(0);
            return points == null || points.getEntryCount() == 0 ? 0f : points.getEntryForIndex(points.getEntryCount() - 1).getY();
        }), 0.01f);
    }

    @Test
    public void aBodyMeasurementInCentimetresReadsInInchesInItsHistory() throws Exception {
        // A new user's measurements are in inches (the store outlives one test in this JVM).
        BodyStatsRepository.INSTANCE.setUnit(3);
        HomeActivity home = openReportTab();
        View card = home.findViewById(R.id.body_stats_card);
        card.findViewById(R.id.rounded_text_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.number_picker)).scrollToValue(BodyPart.WAIST.ordinal(), true);
        dialog.findViewById(R.id.label_view).performClick();
        idle();
        ((NumberPickerView) dialog.findViewById(R.id.right_picker)).scrollToValue(0, true);
        NumberPickerView whole = dialog.findViewById(R.id.center_picker);
        whole.scrollToValue(Arrays.asList(whole.getDisplayedValues()).indexOf("80"), true);
        ((NumberPickerView) dialog.findViewById(R.id.left_picker)).scrollToValue(0, true);
        dialog.findViewById(R.id.label_view).performClick();
        idle();
        dialog.findViewById(R.id.label_view).performClick();
        // Joins the card's value texts and unit texts, in tree order.
        assertEquals("80.0 cm", await("80.0 cm", () -> String.join(" ", texts(card, R.id.valueText)) + " " + String.join(" ", texts(card, R.id.unitText))));

        // The user switches the measurement unit back to inches in the record sheet and closes it.
        card.findViewById(R.id.to_detail).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((NumberPickerView) edit.findViewById(R.id.right_picker)).scrollToValue(1, true);
        edit.findViewById(R.id.icon_view).performClick();
        idle();

        View row = card.findViewById(R.id.valueText);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        BodyStatsActivity stats = next(BodyStatsActivity.class);
        // 80 cm / 2.54 = 31.496 inches, shown with one decimal as 31.5.
        assertEquals("31.5 " + app.getString(R.string.unit_inch), await("31.5 " + app.getString(R.string.unit_inch),
                () -> String.join("|", texts(stats.getWindow().getDecorView(), R.id.second_text))));
    }

    @Test
    public void theReportSettingsHideAndReorderTheCards() throws Exception {
        HomeActivity home = openReportTab();
        home.findViewById(R.id.iv_setting).performClick();
        // peek leaves the intent in the queue so next() can still take it; the request is kept to
        // deliver the result back to Home.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        ReportSettingActivity settings = next(ReportSettingActivity.class);
        View rows = settings.findViewById(R.id.recyclerView);
        // Off sends a card to the end; on again brings it to the top.
        rowWithTitle(rows, R.id.switch_row_title, app.getString(R.string.report_card_weight)).findViewById(R.id.switch_row_toggle).performClick();
        idle();
        // BMI is turned off and then on again, which is expected to bring it to the top while
        // weight stays off.
        rowWithTitle(rows, R.id.switch_row_title, app.getString(R.string.report_card_bmi)).findViewById(R.id.switch_row_toggle).performClick();
        idle();
        rowWithTitle(rows, R.id.switch_row_title, app.getString(R.string.report_card_bmi)).findViewById(R.id.switch_row_toggle).performClick();
        idle();
        settings.findViewById(R.id.btnSave).performClick();
        // Save must set RESULT_OK, which receiveResult then passes to Home.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        ViewGroup cards = home.findViewById(R.id.card_container);
        // BMI comes first, and the weight chart is no longer among the cards.
        assertEquals(R.id.bmi_card, cards.getChildAt(0).getId());
        for (int i = 0; i < cards.getChildCount(); i++) assertNotEquals(R.id.weight_chart_layout, cards.getChildAt(i).getId());
    }
}
