// Stand-in for Google Fit's data set (play-services-fitness, not served): the points of one source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) { return new DataSet(dataSource); }

    public DataPoint createDataPoint() { return new DataPoint(dataSource); }

    public void add(DataPoint point) { dataPoints.add(point); }
}
