package splits.splitstraining.dothesplits.splitsin30days.base;

import android.app.Application;
import android.content.res.Configuration;

import com.facebook.ads.AdSettings;

import java.util.Locale;

import unnamed.AppInitHelper;
import unnamed.ConfigHelper;
import unnamed.DeviceUtils;
import unnamed.LanguageItem;

public class BaseApp extends Application {

    /**
     * Passed as the seventeenth entry, between the sixteenth and eighteenth ConfigHelper
     * languages.
     */
    private final LanguageItem ukrainianLocale = new LanguageItem("Українська", "uk", new Locale("uk"));

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitHelper.init(this);
        com.cylalor.kotpref.c.a.a(this);
        initConfig();
        AdSettings.addTestDevice("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the DeviceUtils configuration on every system configuration change, the same
        // call initConfig makes at startup.
        DeviceUtils.updateConfiguration(this);
    }

    // Registers the languages the app offers, including Ukrainian.
    private final void initConfig() {
        // The argument order sets the order of the language list.
        ConfigHelper.setLanguages(ConfigHelper.firstLanguage(),
                ConfigHelper.secondLanguage(),
                ConfigHelper.thirdLanguage(),
                ConfigHelper.fourthLanguage(),
                ConfigHelper.fifthLanguage(),
                ConfigHelper.sixthLanguage(),
                ConfigHelper.seventhLanguage(),
                ConfigHelper.eighthLanguage(),
                ConfigHelper.ninthLanguage(),
                ConfigHelper.tenthLanguage(),
                ConfigHelper.eleventhLanguage(),
                ConfigHelper.twelfthLanguage(),
                ConfigHelper.thirteenthLanguage(),
                ConfigHelper.fourteenthLanguage(),
                ConfigHelper.fifteenthLanguage(),
                ConfigHelper.sixteenthLanguage(),
                ukrainianLocale,
                ConfigHelper.eighteenthLanguage()
        );
        // This runs only after the language list is registered, and setEnabled(true) comes last.
        DeviceUtils.updateConfiguration(this);
        ConfigHelper.setEnabled(true);
    }
}
