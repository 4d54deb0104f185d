// Stand-in for Google Fit's field value (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

public class Value {

    private float value;

    public void setFloat(float value) { this.value = value; }
}
