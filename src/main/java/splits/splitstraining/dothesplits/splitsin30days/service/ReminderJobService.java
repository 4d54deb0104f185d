/*
 * Runs when a scheduled job fires and turns the job's extras into a broadcast to Receiver,
 * carrying the action, job id, stored set time and a "JOB" type tag.
 */
package splits.splitstraining.dothesplits.splitsin30days.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;

import splits.splitstraining.dothesplits.splitsin30days.utils.reminder.Receiver;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ReminderJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            BaseBundle extras = params.getExtras();
            if (extras != null) {
                // A missing "setTime" key yields 0.
                long setTime = extras.getLong("setTime");
                String action = extras.getString("action");
                Intent intent = new Intent(this, Receiver.class);
                intent.setAction(action);
                intent.putExtra("id", params.getJobId());
                intent.putExtra("setTime", setTime);
                intent.putExtra("type", "JOB");
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False means the work finished synchronously, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a stopped job.
        return false;
    }
}
