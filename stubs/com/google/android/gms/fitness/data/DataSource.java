// Stand-in for Google Fit's data source (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

public class DataSource {

    public static final int TYPE_RAW = 0;

    private final String appPackageName;
    private final DataType dataType;
    private final int type;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        type = b.type;
    }

    public static class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(String packageName) { appPackageName = packageName; return this; }
        public Builder setDataType(DataType dataType) { this.dataType = dataType; return this; }
        public Builder setType(int type) { this.type = type; return this; }
        /**
         * Builds without checks; Fit's builder requires a data type and a type to be set.
         */
        public DataSource build() { return new DataSource(this); }
    }
}
