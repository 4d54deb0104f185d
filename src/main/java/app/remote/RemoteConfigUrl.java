/*
 * Builds the remote-config download URL from the host, this app's package name, a workout type
 * chosen through EnvMode, and the config name.
 */
package app.remote;

import android.content.Context;

public class RemoteConfigUrl {
    private static String prodHost = "appcdn.example";
    private static String testHost = "appcdn.example";
    public static String configName = "remoteconfig";

    private static boolean testMode = false;

    /**
     * 根据当前环境返回 workout 类型，测试模式下追加“_test”
     */
    private static String workoutType() {
        // The EnvMode checks run in the order 3, 2, 1. With mode 0 and test mode off, the type
        // stays "workout".
        String type = "workout";
        if (EnvMode.isMode3()) {
            type = "liveactionworkout";
        } else if (EnvMode.isMode2()) {
            type = "3dworkout";
        } else if (EnvMode.isMode1()) {
            type = "jsonworkout";
        }
        if (isTestMode()) {
            type = type + "_test";
        }
        return type;
    }


    public static String buildUrl(Context context) {
        String pathSuffix = "/appself/" + context.getPackageName() + "/" + workoutType() + "/" + configName;
        return "https://resource." + (testMode ? testHost : prodHost) + pathSuffix;
    }

    public static boolean isTestMode(){
        return testMode;
    }

}
