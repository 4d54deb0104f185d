/*
 * Checks that the Google Fit broadcast writes each saved workout to Google Fit as one session, and
 * writes it only once. The test saves two workouts a day apart and gives the active network
 * internet capability. It then sends the broadcast and captures the service intent the receiver
 * starts. runUntilStopped builds GoogleFitService from that intent and polls until the service
 * stops itself. Running it a second time shows that workouts already written are not sent again.
 */
package com.cylalor.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import splits.splitstraining.dothesplits.splitsin30days.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.state.WorkoutDao;
import app.workout.Workout;

/** Google Fit: the finished workouts are written to it as sessions. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {

    @Test
    public void theGoogleFitActionWritesEachFinishedWorkoutOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network internet capability so the service sees a usable connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        long start = 1_780_000_000_000L;
        WorkoutDao.saveWorkout(app, new Workout(start, start + 600_000, 600_000, 0, 0, 0, 1, 0, 0, 0, 0, 0, 42.0, 0));
        // The second workout starts one day (86,400,000 ms) after the first and ends 600,000 ms
        // later, at start + 87,000,000.
        WorkoutDao.saveWorkout(app, new Workout(start + 86_400_000, start + 87_000_000, 600_000, 0, 0, 0, 2, 0, 0, 0, 0, 0, 40.0, 0));

        app.sendBroadcast(new Intent("splits.splitstraining.dothesplits.splitsin30days.googlefit"));
        // Idling delivers the broadcast, whose receiver starts the service that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        runUntilStopped(service);
        // The list that records inserted requests. The test keeps this reference, so the check
        // after the second run sees everything added since.
        List<SessionInsertRequest> written = Fitness.SessionsApi.insertedSessions;

        assertEquals(2, written.size());
        Session first = written.get(0).getSession();
        assertEquals(start, first.getStartTime(TimeUnit.MILLISECONDS));
        assertEquals(start + 600_000, first.getEndTime(TimeUnit.MILLISECONDS));
        // Each session is named after the app.
        assertEquals(app.getString(R.string.app_name), first.getName());

        // A second run finds nothing new to write.
        runUntilStopped(service);
        assertEquals(2, written.size());
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds of real time. Each pass idles
     * the main looper to run callbacks posted from background work, and the test fails if the
     * service has not stopped itself by then.
     */
    private static void runUntilStopped(Intent intent) throws InterruptedException {
        GoogleFitService service = Robolectric.buildService(GoogleFitService.class, intent).create().get();
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
