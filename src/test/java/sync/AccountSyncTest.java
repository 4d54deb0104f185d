/*
 * Runs the account backup end to end under Robolectric. A test signs in a Google user through
 * FirebaseAuth and stores workouts or a backup file. startAndSync then launches SplashActivity
 * from its launcher intent and polls SyncStatusStore until the sync ends. Results are read from
 * the local WorkoutDao or BodyStatsRepository data and from the JSON file that remoteBackup
 * locates. signOut after each test deletes that file and signs out, so no test starts with
 * another's backup or user.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import androidx.core.backup.sync.SyncManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.auth.AuthHelpersKtKt;
import app.auth.SyncStatusStore;
import app.state.WorkoutDao;
import app.workout.Workout;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;
import velnerix.BodyPart;
import velnerix.BodyStatsRepository;

/** The account backup: each start syncs the signed-in user's data with the backup in the account's storage. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    /**
     * Milliseconds in a day; T is a fixed millisecond base for every workout end, so the end times
     * in the asserts are exact.
     */
    private static final long DAY = 86_400_000L;
    private static final long T = 1_780_000_000_000L;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers 1,000,000 blocks, 500,000 of them free and available, for the data directory
        // in Robolectric's StatFs shadow, so a free-space query there sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Gives the active network the internet capability, so a connectivity check through
        // ConnectivityManager passes.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    @After
    public void signOut() {
        // Deleting the file resets the remote side for the next test, and signing out leaves a
        // later test that never calls signIn signed out.
        remoteBackup().delete();
        FirebaseAuth.getInstance().signOut();
    }

    private void signIn() {
        // The nanoTime subject gives each sign-in its own user id.
        String claims = "{\"sub\":\"" + System.nanoTime() + "\",\"name\":\"Test User\",\"email\":\"test@example.com\"}";
        // The claims go into the middle part of a dot-separated, JWT-shaped id token, encoded as
        // base64url without padding or line breaks.
        String payload = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("h." + payload + ".s", null));
    }

    private File remoteBackup() {
        // The tests read and write the backup as a plain file under
        // java.io.tmpdir/firebase-storage, at the app's remote backup path.
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage/" + AuthHelpersKtKt.getRemoteBackupPath());
    }

    private static Workout workout(long end, double calories) {
        // Each workout starts 600,000 ms (ten minutes) before its end and lasts that long; only
        // the end time and calories vary.
        return new Workout(end - 600_000, end, 600_000, 0, 0, 0, 1, 0, 0, 0, 0, 0, calories, 0);
    }

    /** Starts the app from its launcher and waits until the sync that the start runs has ended. */
    private void startAndSync() throws InterruptedException {
        // Recorded before launch so the loop can tell when a sync after this start has finished.
        long before = SyncStatusStore.INSTANCE.getLastSync();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Polls at most 400 times at 25 ms, about ten seconds. The sleep lets background work run
        // and idleFor runs main-looper tasks due in that span. The loop stops once lastSync
        // changes or the status becomes 3.
        for (int i = 0; i < 400 && SyncStatusStore.INSTANCE.getLastSync() == before && SyncStatusStore.INSTANCE.getStatus().getStatus() != 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // A status of 3, or a timeout that leaves any status other than 2, fails here.
        assertEquals(2, SyncStatusStore.INSTANCE.getStatus().getStatus());
    }

    private static List<Long> endTimes(List<Workout> workouts) {
        List<Long> ends = new ArrayList<>();
        for (Workout w : workouts) ends.add(w.getEndTime());
        return ends;
    }

    @Test
    public void aBackupFromOneInstallIsMergedIntoAnothersData() throws Exception {
        signIn();
        WorkoutDao.saveWorkout(app, workout(T, 30));
        WorkoutDao.saveWorkout(app, workout(T + DAY, 50));
        startAndSync();
        assertEquals(2, new JSONObject(new String(Files.readAllBytes(remoteBackup().toPath()), StandardCharsets.UTF_8))
                .getJSONArray("workout_history").length());

        // Another install of the same account: its own workouts, one of them ending at the same time.
        WorkoutDao.clearWorkouts(app);
        // Emptying the account_sync_sp preferences as well as the workouts makes the next start
        // begin without this install's sync record.
        app.getSharedPreferences("account_sync_sp", Context.MODE_PRIVATE).edit().clear().commit();
        // This has the same end time as the uploaded 50-calorie workout, but 99 calories.
        WorkoutDao.saveWorkout(app, workout(T + DAY, 99));
        WorkoutDao.saveWorkout(app, workout(T + 2 * DAY, 40));
        startAndSync();

        List<Workout> local = WorkoutDao.getWorkouts(app, true);
        // The merge unites the workouts by end time: T is only remote, T + DAY is on both sides
        // and T + 2 * DAY is only local, listed in ascending order.
        assertEquals(List.of(T, T + DAY, T + 2 * DAY), endTimes(local));
        // A workout on both sides with the same end time keeps this install's record.
        assertEquals(99.0, local.get(1).getCalories(), 0.0);
        JSONArray uploaded = new JSONObject(new String(Files.readAllBytes(remoteBackup().toPath()), StandardCharsets.UTF_8))
                .getJSONArray("workout_history");
        assertEquals(3, uploaded.length());
    }

    @Test
    public void signedOutAStartUploadsNothing() throws Exception {
        WorkoutDao.saveWorkout(app, workout(T, 30));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // A fixed 200 ms sleep and one second of idling replace startAndSync, whose check for
        // status 2 would fail while signed out.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(remoteBackup().exists());
        assertEquals(0, SyncStatusStore.INSTANCE.getStatus().getStatus());
    }

    @Test
    public void deletingTheAccountsDataRemovesTheRemoteBackup() throws Exception {
        signIn();
        WorkoutDao.saveWorkout(app, workout(T, 30));
        startAndSync();
        assertTrue(remoteBackup().exists());

        // A one-element array lets the anonymous listener write a result out of the callback.
        boolean[] deleted = new boolean[1];
        SyncManager.INSTANCE.deleteUserData(app, new SyncManager.SyncDataListener() {
            @Override public void onSuccess() { deleted[0] = true; }
            @Override public void onError(Exception e) { }
        });
        // Runs up to 200 rounds of 25 ms; idle runs queued main-looper tasks without moving the
        // clock. onError is empty, so a failure shows only as deleted staying false.
        for (int i = 0; i < 200 && !deleted[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(deleted[0]);
        assertFalse(remoteBackup().exists());
    }

    @Test
    public void bodyPartsRestoredFromTheBackupKeepTheirPlaceWhenAnotherIsMeasured() throws Exception {
        signIn();
        // The backup of another install of the account holds a chest and a waist measurement.
        JSONObject parts = new JSONObject()
                .put("BREAST", new JSONObject().put("current", new JSONObject().put("value", 90.0).put("date", T)))
                .put("WAIST", new JSONObject().put("current", new JSONObject().put("value", 70.0).put("date", T)));
        // Creates the folders, since signOut deletes only the file.
        remoteBackup().getParentFile().mkdirs();
        // The backup holds only the BodyStatusMerger key and no workout_history.
        Files.write(remoteBackup().toPath(), new JSONObject().put("BodyStatusMerger", parts).toString().getBytes(StandardCharsets.UTF_8));
        startAndSync();

        BodyStatsRepository.INSTANCE.saveCurrent(BodyPart.HIPS, 95.0, T + DAY);
        // HIPS, measured after the restore, goes after the two restored parts in their backup
        // order.
        assertEquals(List.of(BodyPart.BREAST, BodyPart.WAIST, BodyPart.HIPS), BodyStatsRepository.INSTANCE.getOrderedParts());
    }
}
