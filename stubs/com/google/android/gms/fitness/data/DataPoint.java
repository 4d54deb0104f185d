// Stand-in for Google Fit's data point (play-services-fitness, not served): times and field values as set.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataPoint {

    private final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<>();
    private long timestampMillis;
    private long startTimeMillis;
    private long endTimeMillis;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataPoint setTimestamp(long time, TimeUnit unit) { timestampMillis = unit.toMillis(time); return this; }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startTimeMillis = unit.toMillis(startTime);
        endTimeMillis = unit.toMillis(endTime);
        return this;
    }

    /**
     * Any field gets a value made on first use here, whereas the real class accepts only fields of
     * the source's data type.
     */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }
}
