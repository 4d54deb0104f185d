// Stand-in for Google Fit's sessions API (play-services-fitness, not served): an insert is kept in insertedSessions (what Fit would hold) and succeeds while the client is connected.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.List;

public class SessionsApi {

    public final List<SessionInsertRequest> insertedSessions = new ArrayList<>();

    public PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request) {
        if (!client.isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        synchronized (insertedSessions) {
            insertedSessions.add(request);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
