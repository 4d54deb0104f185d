/*
 * Builds and launches a VIEW intent carrying Custom Tabs extras. Builder.build adds a session
 * extra if none is present, enables instant apps and sets share state 0. On API 24+ it also adds
 * an Accept-Language header from the device locale. On API 34+ it creates ActivityOptions with
 * share identity turned off. The intent and the options bundle are paired in a CustomTabIntent,
 * and launchUrl then sets the URL and starts the activity.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

public final class CustomTabIntent {

  public final Intent intent;

  public final Bundle activityOptions;

  public CustomTabIntent(Intent intent, Bundle bundle) {
    this.intent = intent;
    this.activityOptions = bundle;
  }

  public static CustomTabIntent createDefault() {
    return new Builder().build();
  }

  /**
   * On API 30+, a destroyed or finishing Activity is swapped for the application context. Any
   * non-Activity context then gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
   * is started from outside an Activity. The same intent object is changed on each call, so the
   * data and the added flag carry over to later launches.
   */
  public void launchUrl(Context context, String url) {
    this.intent.setDataAndNormalize(Uri.parse(url));
    if (Build.VERSION.SDK_INT >= 30 && (context instanceof Activity)) {
      Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        context = context.getApplicationContext();
      }
    }
    if (!(context instanceof Activity)) {
      this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // activityOptions is null below API 34, so no options are passed there.
    androidx.core.content.ContextCompat.startActivity(context, this.intent, this.activityOptions);
  }

  public static final class Builder {

    public final Intent intent = new Intent(Intent.ACTION_VIEW);

    public final int shareState = 0;

    public final boolean instantAppsEnabled = true;

    public CustomTabIntent build() {
      // Added only when absent, so a session extra already on the intent is not replaced.
      if (!this.intent.hasExtra("android.support.customtabs.extra.SESSION")) {
        addSessionExtra();
      }
      this.intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
      this.intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
      Bundle bundle = null;
      if (Build.VERSION.SDK_INT >= 24) {
        addAcceptLanguage();
      }
      if (Build.VERSION.SDK_INT >= 34) {
        ActivityOptions activityOptionsMakeBasic = ActivityOptionsFactory.makeBasicOptions();
        applyShareIdentity(activityOptionsMakeBasic);
        bundle = activityOptionsMakeBasic.toBundle();
      }
      return new CustomTabIntent(this.intent, bundle);
    }

    public final void applyShareIdentity(ActivityOptions activityOptions) {
      ShareIdentityHelper.disableShareIdentity(activityOptions);
    }

    /**
     * Does nothing when no default language is found. An Accept-Language value already in the
     * headers bundle is kept, not overwritten.
     */
    public final void addAcceptLanguage() {
      String defaultLanguage = Api21LocaleHelper.getDefaultLanguage();
      if (TextUtils.isEmpty(defaultLanguage)) {
        return;
      }
      Bundle bundleExtra = this.intent.getBundleExtra("com.android.browser.headers");
      if (bundleExtra == null) {
        bundleExtra = new Bundle();
      }
      if (!bundleExtra.containsKey("Accept-Language")) {
        bundleExtra.putString("Accept-Language", defaultLanguage);
        this.intent.putExtra("com.android.browser.headers", bundleExtra);
      }
    }

    public final void addSessionExtra() {
      Bundle bundle = new Bundle();
      // The key is present with a null binder, so the extra exists even though no session is
      // bound.
      bundle.putBinder("android.support.customtabs.extra.SESSION", null);
      this.intent.putExtras(bundle);
    }

    public abstract static class ActivityOptionsFactory {
      public static ActivityOptions makeBasicOptions() {
        return ActivityOptions.makeBasic();
      }
    }


    public abstract static class ShareIdentityHelper {
      public static void disableShareIdentity(ActivityOptions activityOptions) {
        activityOptions.setShareIdentityEnabled(false);
      }
    }


    public abstract static class Api21LocaleHelper {
      public static String getDefaultLanguage() {
        // Only the first preferred locale is sent, as a BCP 47 tag such as "en-US". An empty list
        // yields null, which addAcceptLanguage skips.
        LocaleList adjustedDefault = LocaleList.getAdjustedDefault();
        if (adjustedDefault.isEmpty()) {
          return null;
        }
        return adjustedDefault.get(0).toLanguageTag();
      }
    }

  }
}
