// Stand-in for Google Fit's session insert request (play-services-fitness, not served): a session and its data sets.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionInsertRequest {

    private final Session session;
    private final List<DataSet> dataSets;

    private SessionInsertRequest(Builder b) {
        session = b.session;
        dataSets = b.dataSets;
    }

    public Session getSession() { return session; }

    public static class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) { this.session = session; return this; }
        public Builder addDataSet(DataSet dataSet) { dataSets.add(dataSet); return this; }
        /**
         * Builds without checks; Fit's builder rejects a missing session and a session with no end
         * time.
         */
        public SessionInsertRequest build() { return new SessionInsertRequest(this); }
    }
}
