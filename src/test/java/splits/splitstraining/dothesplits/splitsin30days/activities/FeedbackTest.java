/*
 * Drives feedback from end to end and checks the archive it produces. The first test stages a
 * crash log and a picture, then goes from Home to the FAQ to the feedback form. It fills in the
 * form, attaches the picture through a faked picker result, sends it, and polls for the chooser
 * that wraps the send intent. The second test calls FeedbackZipper directly and checks that the
 * archive is complete when its callback runs.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalor.thirtydaylib.utils.CrashLogUtils;

import feedback.FeedbackZipper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqActivityV2;
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper;

/** Feedback, opened from the FAQ, goes out through the system's send intent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackSendsTheTextTheTagsThePhotosAndTheCrashLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The crash log written here is expected back as the first stream of the send intent.
        Files.write(new File(CrashLogUtils.INSTANCE.getLogDir(app), "crash.log").toPath(), "crash".getBytes());
        File picture = new File(app.getFilesDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        FaqHelper.INSTANCE.openFaqActivity(home, false, 0, -1, "plan");
        // Each getNextStartedActivity removes the intent it returns, so the next call below gets
        // the intent that the FAQ click started.
        FaqActivityV2 faq = Robolectric.buildActivity(FaqActivityV2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        faq.findViewById(R.id.round_text).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.search_input)).setText("The splits hurt");
        ((ViewGroup) feedback.findViewById(R.id.chip_group)).getChildAt(1).performClick();
        // Lets the work posted by the chip click run before the list below is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) feedback.findViewById(R.id.result_list)).getChildAt(0).performClick();
        // Tapping the first row starts a picker for a result, and its intent is needed to address
        // the answer.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Answers the picker with RESULT_OK and data set to the file Uri of the staged picture.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        feedback.findViewById(R.id.subtitle_label).performClick();
        Intent chooser = null;
        // Polls at most 200 times 20 ms, about 4 seconds. It sleeps in real time so that work off
        // the main looper can finish, and it idles the looper on each pass so that posted
        // callbacks run. Started intents other than the chooser are dropped.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }

        // If no chooser came within the time, chooser is still null here and the test fails.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The text must begin with the tag line, the typed text and the count of attached
        // pictures, with a blank line between each.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Tag:02\n\nThe splits hurt\n\nImage count: 1"));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly two streams: the crash log first, then a zip archive.
        assertEquals(2, files.size());
        assertTrue(files.get(0).getPath().endsWith("crash/crash.log"));
        assertTrue(files.get(1).getPath().endsWith(".zip"));
    }

    @Test
    public void theFinishedArchiveIsWholeWhenItsSuccessIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "feedback");
        dir.mkdirs();
        Files.write(new File(dir, "picked.jpg").toPath(), new byte[] {1, 2, 3});
        File target = new File(app.getFilesDir(), "feedback.zip");
        // A one-element array lets the lambda hand back a result; -1 remains if the callback never
        // ran.
        int[] entries = {-1};
        FeedbackZipper.INSTANCE.zip(dir, target, () -> {
            // Opening an incomplete archive throws an IOException, which the catch records as 0
            // entries.
            try (ZipFile zip = new ZipFile(target)) {
                entries[0] = zip.size();
            } catch (IOException e) {
                entries[0] = 0;
            }
            // The callback is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, null);
        // The assertion comes right after zip returns, so it passes only if the callback ran by
        // then on a finished archive holding the one staged file.
        assertEquals(1, entries[0]);
    }
}
