/*
 * Runs the guide twice, pressing next through its ten pages, and checks where it ends. An unpaid
 * user gets the premium offer; once a subscription is saved as owned, the guide goes Home.
 * endOfGuide builds a fresh guide each time and answers the class it started, while the purchase
 * saved between the runs carries into the second run.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import iap.IapManager;
import splits.splitstraining.dothesplits.splitsin30days.R;

/** Unpaid users are offered premium; a purchase counts as paid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private String endOfGuide() {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        for (int page = 0; page < 10; page++) {
            // On pages 2, 4, 6 and 8, the first row of the page's list is picked before next is
            // pressed; the page's fragment is found by the tag f followed by the page number.
            if (page > 0 && page % 2 == 0) {
                findList(guide.getSupportFragmentManager().findFragmentByTag("f" + page).getView()).getChildAt(0).performClick();
            }
            guide.findViewById(R.id.button_next).performClick();
            // 400 ms of looper time per page let the page change settle before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // Removes the intent it reads, so the second run sees only its own.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGuideOffersPremiumToAnUnpaidUserAndGoesHomeOnceOneProductIsOwned() {
        assertEquals(GuideIapActivity.class.getName(), endOfGuide());

        // One owned subscription is enough for the guide to skip the offer.
        IapManager.INSTANCE.saveSubsPurchaseList(Collections.singletonList("splits.splitstraining.month.v1"));
        assertEquals(HomeActivity.class.getName(), endOfGuide());
    }

    private static RecyclerView findList(View view) {
        // Searches depth-first and answers the first RecyclerView found, or null.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
