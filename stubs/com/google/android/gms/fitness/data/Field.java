// Stand-in for Google Fit's data field (play-services-fitness, not served): only the field the app writes.
package com.google.android.gms.fitness.data;

public class Field {

    public static final Field FIELD_CALORIES = new Field("calories");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
