/*
 * Sets up the application. On start it initializes the app context holder and the preference
 * library, registers the language list and applies the current locale, and it applies the locale
 * again on every configuration change.
 */
package splits.splitstraining.dothesplits.splitsin30days.base;

import android.app.Application;
import android.content.res.Configuration;

import com.facebook.ads.AdSettings;

import java.util.Locale;

import app.language.LanguageItem;
import app.language.LanguageManager;
import app.language.LocaleHelper;
import app.util.AppContextHolder;
import kotpref.Kotpref;

public class BaseApp extends Application {

    /**
     * Built once with the display name, language code and locale all for uk, and it takes list
     * position 16 in initConfig.
     */
    private final LanguageItem ukrainianLocale = new LanguageItem("Українська", "uk", new Locale("uk"));

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Kotpref.init(this);
        initConfig();
        AdSettings.addTestDevice("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can carry a different locale, so the app's locale is applied
        // again after the framework has handled the change.
        LocaleHelper.INSTANCE.refreshLocale(this);
    }

    // Registers the languages the app offers, including Ukrainian.
    private final void initConfig() {
        // There are eighteen entries in order: positions 0 to 15 and 17 come from
        // LanguageManager.languageAt, while position 16 is the Ukrainian field rather than
        // languageAt(16).
        LanguageManager.setLanguages(LanguageManager.languageAt(0),
                LanguageManager.languageAt(1),
                LanguageManager.languageAt(2),
                LanguageManager.languageAt(3),
                LanguageManager.languageAt(4),
                LanguageManager.languageAt(5),
                LanguageManager.languageAt(6),
                LanguageManager.languageAt(7),
                LanguageManager.languageAt(8),
                LanguageManager.languageAt(9),
                LanguageManager.languageAt(10),
                LanguageManager.languageAt(11),
                LanguageManager.languageAt(12),
                LanguageManager.languageAt(13),
                LanguageManager.languageAt(14),
                LanguageManager.languageAt(15),
                ukrainianLocale,
                LanguageManager.languageAt(17)
        );
        LocaleHelper.INSTANCE.refreshLocale(this);
        LanguageManager.INSTANCE.setOverridden(true);
    }
}
