/*
 * Adds nothing beyond the event, fragment and logging behaviour it inherits.
 */
package com.zaldadex.workout.base;

public abstract class BaseMainActivity extends WorkoutSupportActivity {
}
