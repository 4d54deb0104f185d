/*
 * Turns a scheduled job into its alarm broadcast: the job id gives the reminder type, and
 * ReminderScheduler's intent is sent. Returning false reports the job finished at once, and
 * onStopJob asks for no retry.
 */
package com.zaldadex.pedometer.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

import app.stepcounter.ReminderScheduler;

@TargetApi(21)
public class CheckJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		Log.d("CheckJobService", "onStartJob");
		int jobId = params.getJobId();
		// Job ids are offset by ReminderScheduler.jobIdBase, so the reminder type is the id minus that
		// base.
		int reminderType = jobId - ReminderScheduler.jobIdBase;

		Intent intent = ReminderScheduler.createAlarmIntent(getApplicationContext(), reminderType);
		try {
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
