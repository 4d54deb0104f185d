/*
 * Starts activities for links and intents. Four convenience methods each pass one combination of
 * URL, target package, prebuilt Intent and extras to startIntent. startIntent builds or adjusts
 * the Intent and returns true only if startActivity did not throw.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class IntentUtils {

         public static boolean openIntent(@NonNull Intent intent, @NonNull Context context) {

            return startIntent(null, null, intent, null, context);
    }

                public static boolean openUrl(@NonNull String url, @NonNull Context context) {

        return startIntent(url, null, null, null, context);
    }

        public static boolean openUrlInPackage(@NonNull String url, @NonNull String packageName, @NonNull Context context) {

        return startIntent(url, packageName, null, null, context);
    }

        public static boolean openUrlWithExtras(@NonNull String url,
                                            @NonNull String packageName,
                                            @NonNull Bundle extras,
                                            @NonNull Context context) {
            return startIntent(url, packageName, null, extras, context);
    }

                                public static boolean startIntent(@Nullable String url,
                                       @Nullable String packageName,
                                       @Nullable Intent intent,
                                       @Nullable Bundle extras,
                                       @NonNull Context context) {

            try {

                   // A caller-supplied Intent takes precedence and url is then ignored. If url is
                   // also null, any exception this raises is caught and false is returned.
                   if (intent == null) {
                           Uri uri = Uri.parse(url);
                           intent = new Intent(Intent.ACTION_VIEW, uri);
                    }

                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context, so application and service contexts get the flag here. A
                // passed-in Intent is changed in place.
                if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                // When a package is set, startActivity throws if that package cannot handle the
                // intent, and the catch block turns this into false.
                if (packageName != null) {
                        intent.setPackage(packageName);
                    }

                if (extras != null) {

                        intent.putExtras(extras);
                    }

                context.startActivity(intent);

                return true;
            } catch (Throwable t) {

                 Log2.log("IntentUtils: Unable to open link - " + t.getMessage());
                        return false;
                    }
    }
}
