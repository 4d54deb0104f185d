/*
 * Checks the FAQ in two ways. One test opens it the way Home does, taps the third question and
 * expects only that row to expand with its answer. The other writes a WorkoutSection to a Parcel,
 * reads it back and expects its Hint to keep its label, plain text and target class.
 */
package splits.splitstraining.dothesplits.splitsin30days.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.model.Hint;
import app.model.WorkoutSection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;

/** The FAQ the Plan tab opens. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void theAnswerOpenedIsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // The helper records the FAQ intent on the application, so the FAQ screen is rebuilt from
        // getNextStartedActivity().
        FaqHelper.INSTANCE.openFaqActivity(home, false, 0, -1, "plan");
        FaqActivityV2 faq = Robolectric.buildActivity(FaqActivityV2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = faq.findViewById(R.id.recycler_view);
        // Polls at most 100 × 20 ms until the adapter has bound rows.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The view holder is looked up again after the click because a rebind can attach a
        // different view to position 2.
        View tapped = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, tapped.findViewById(R.id.faqSectionContainer).getVisibility());
        assertEquals(app.getString(R.string.faq_cant_see_results_content), ((TextView) tapped.findViewById(R.id.faqSubtitle)).getText().toString());
        // Position 1 stays collapsed, so the tap expands only the row at position 2.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.faqSectionContainer).getVisibility());
    }

    @Test
    public void aSectionKeepsItsQuestionsThroughAParcel() {
        // The HTML label is read back as "Because": getText gives styled text whose toString drops
        // the markup.
        Hint hint = new Hint("faq_key", FaqActivityV2.class).setLabelAndHtml(false, "Why?", "<b>Because</b>");
        Parcel parcel = Parcel.obtain();
        new WorkoutSection(3, "plan", "Results", "", Collections.singletonList(hint)).writeToParcel(parcel, 0);
        // Reading starts where writing ended unless the position is reset to 0.
        parcel.setDataPosition(0);

        Hint read = WorkoutSection.CREATOR.createFromParcel(parcel).getItems().get(0);
        assertEquals("Why?", read.getLabel());
        assertEquals("Because", read.getText().toString());
        assertEquals(FaqActivityV2.class, read.getTargetClass());
    }
}
