/*
 * Drives the voice settings under Robolectric, starting from WorkoutSettingActivity. voiceCard
 * opens that screen through its start helper and returns the first list row, and tap presses a
 * view and then runs a second of main-looper time. One test follows the card's title to
 * VoiceOptionsActivity, then the engine row to TtsNotFoundActivity, whose ignore button closes it.
 * The other taps the card's sw_item3 switch, runs ActionActivity for 13 seconds and checks that
 * the TextToSpeech shadow recorded nothing spoken.
 */
package tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TtsNotFoundActivity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.data.vo.ActionListVo;
import androidx.lifecycle.data.vo.WorkoutVo;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import app.ids.ViewIds;
import app.workout.ExerciseProgress;
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.VoiceOptionsActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity;
import welvabex.TtsStep1Fragment;

/** The voice guide as the workout settings open it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuideTest {

    /**
     * A bare started Activity whose shadow records the intents sent by the start helpers, so each
     * screen is built from the real intent.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);

    private void tap(View view) {
        view.setPressed(true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View voiceCard() {
        WorkoutSettingActivity.Companion.start(caller, 3, false);
        WorkoutSettingActivity settings = Robolectric.buildActivity(WorkoutSettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = settings.findViewById(ViewIds.recyclerView);
        // Robolectric lays nothing out by itself; without this measure and a 1000 by 3000 layout,
        // no view holder is bound and position 0 gives null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void withNoEngineTheVoiceSettingLeadsToTheGuide() {
        View card = voiceCard();
        tap(card.findViewById(ViewIds.cl_title));
        // The card's context is the settings screen, whose shadow holds the intent sent by the
        // title tap.
        Activity settings = (Activity) card.getContext();
        VoiceOptionsActivity options = Robolectric.buildActivity(VoiceOptionsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(options.findViewById(ViewIds.switchEngineRow));
        Intent started = shadowOf(options).getNextStartedActivity();
        assertEquals(TtsNotFoundActivity.class.getName(), started.getComponent().getClassName());
        TtsNotFoundActivity guide = Robolectric.buildActivity(TtsNotFoundActivity.class, started).setup().get();
        // Runs pending main-looper work before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.getSupportFragmentManager().getFragments().get(0) instanceof TtsStep1Fragment);
        tap(guide.findViewById(app.tts.R.id.btn_ignore));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withTheVoiceGuideOffThePlayerSpeaksNothing() {
        tap(voiceCard().findViewById(ViewIds.sw_item3));
        TtsHelper.Companion.getInstance(caller).reset();
        // After reset, the test takes the shadow of the most recently created TextToSpeech and
        // calls its init listener with SUCCESS by hand, since the shadow does not call it.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActionListVo action = new ActionListVo();
        action.setActionId(1);
        action.setTime(3);
        ActionActivity.start(caller, new WorkoutVo(7, List.of(action), null, new HashMap<>()),
                new ExerciseProgress(), false, false, false);
        ActivityController<ActionActivity> run = Robolectric.buildActivity(ActionActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // Advances the main looper 13 seconds so the player's timed steps run; the shadow records
        // each speak call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(0, engine.getSpokenTextList().size());
        run.pause().stop().destroy();
    }
}
