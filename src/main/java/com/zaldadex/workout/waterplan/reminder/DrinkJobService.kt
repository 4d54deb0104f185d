/*
 * Runs the water reminder check when the scheduled job fires; returning false from both callbacks
 * marks the work as finished and asks for no retry.
 */
package com.zaldadex.workout.waterplan.reminder

import android.app.job.JobParameters
import android.app.job.JobService
import logging.Logger
import watermodule.WaterModule

class DrinkJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.tagged("DrinkJob").debug("check reminder")
        WaterModule.instance.get(applicationContext).reminderManager().checkReminder()
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
