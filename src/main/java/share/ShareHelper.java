/*
 * Builds and sends plain-text share intents with localized subjects and bodies, and decides from
 * the current locale whether sharing is allowed. The singleton holds only the enabled flag; the
 * static sendText starts the ACTION_SEND activity.
 */
package share;

import app.ids.ResourceIds;
import app.language.LanguageManager;
import app.language.LocaleExtensionsKtKt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareHelper {

    private static ShareHelper instance;

    public boolean enabled = true;

    public static boolean shareEnabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The context argument is ignored, so the no-argument overload that passes null returns the
     * same instance.
     */
    public static synchronized ShareHelper getInstance(Context paramContext) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public static ShareHelper getInstance() {
        return getInstance(null);
    }

    public static void sendText(Context context, String subject, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(intent);
    }


    /**
     * Returns false for the six listed codes and true otherwise; for example, a code of "es"
     * returns false and "en" returns true. The match is exact, so a code must equal a listed form
     * such as "in_ID".
     */
    public boolean isLanguageAllowed() {
        String str = LocaleExtensionsKtKt.toSafeLanguageCode(LanguageManager.INSTANCE.getCurrentLocale());
        String[] stretches = {"ar", "es", "fa", "in_ID", "nl", "pl"};
        int i = 0;
        for (int j = 6; i < j; i++) {
            if (TextUtils.equals(str, stretches[i]))
                return false;
        }
        return true;
    }

    public void shareApp(Context context, String workoutTitle) {
        // The formatted text has a fixed link appended. Unlike shareText, this path does not catch
        // ActivityNotFoundException, so on a device with no share target the exception propagates.
        String shareText = context.getString(ResourceIds.shareTextFormat, new Object[]{workoutTitle}) + "https://link.example/app";
        sendText(context, String.format(context.getString(ResourceIds.shareSubjectFormat), new Object[]{context.getString(ResourceIds.appName)}), shareText);
    }

    /** Shares text in the share body under the share subject; a device without a share target is only logged. */
    public void shareText(Context context, String text) {
        try {
            sendText(context, String.format(context.getString(ResourceIds.shareSubject), context.getString(ResourceIds.appName)),
                    context.getString(ResourceIds.shareBody, text) + "https://share.example/app");
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
