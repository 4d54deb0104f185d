// Stand-in for Google Fit's entry point (com.google.android.gms:play-services-fitness, not served): the APIs connect on this device, no Fit account; SessionsApi records every session written.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {

    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = LocalFitClient.api("Fitness.HISTORY_API");
    public static final Api<Api.ApiOptions.NoOptions> RECORDING_API = LocalFitClient.api("Fitness.RECORDING_API");
    public static final Api<Api.ApiOptions.NoOptions> SESSIONS_API = LocalFitClient.api("Fitness.SESSIONS_API");

    public static final SessionsApi SessionsApi = new SessionsApi();
}
