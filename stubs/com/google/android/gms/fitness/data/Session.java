// Stand-in for Google Fit's session (play-services-fitness, not served): name, identifier, description, activity and times as set.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {

    private final String name;
    private final String identifier;
    private final String description;
    private final String activity;
    private final long startTimeMillis;
    private final long endTimeMillis;

    private Session(Builder b) {
        name = b.name;
        identifier = b.identifier;
        description = b.description;
        activity = b.activity;
        startTimeMillis = b.startTimeMillis;
        endTimeMillis = b.endTimeMillis;
    }

    public String getName() { return name; }
    public long getStartTime(TimeUnit unit) { return unit.convert(startTimeMillis, TimeUnit.MILLISECONDS); }
    public long getEndTime(TimeUnit unit) { return unit.convert(endTimeMillis, TimeUnit.MILLISECONDS); }

    public static class Builder {
        private String name;
        private String identifier;
        private String description;
        private String activity;
        private long startTimeMillis;
        private long endTimeMillis;

        public Builder setName(String name) { this.name = name; return this; }
        public Builder setIdentifier(String identifier) { this.identifier = identifier; return this; }
        public Builder setDescription(String description) { this.description = description; return this; }
        public Builder setActivity(String activity) { this.activity = activity; return this; }
        public Builder setStartTime(long time, TimeUnit unit) { startTimeMillis = unit.toMillis(time); return this; }
        public Builder setEndTime(long time, TimeUnit unit) { endTimeMillis = unit.toMillis(time); return this; }

        /** As Fit checks it: a start time, and an end time after it. */
        public Session build() {
            if (startTimeMillis <= 0 || endTimeMillis != 0 && endTimeMillis <= startTimeMillis) {
                // A missing start time also gets this message here; Fit's builder reports that
                // case with its own error.
                throw new IllegalStateException("End time should be later than start time.");
            }
            return new Session(this);
        }
    }
}
