// Stand-in for Google Fit's data type (play-services-fitness, not served): only the type the app writes.
package com.google.android.gms.fitness.data;

public class DataType {

    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}
