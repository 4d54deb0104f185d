/*
 * Static entry points for the custom-plan screens: getTrainingItem and getActionTitle read plan
 * data through MyTrainingUtils, openActionIntro starts the intro screen, and applyPlanSettings
 * copies a PlanSettings bag into the AppConfigHolder singleton. Activities read that singleton
 * later, as BaseLocaleActivity does with locale, showTimer and interstitialConfig, so
 * applyPlanSettings has to run before any screen is opened. The nested interfaces are the callback
 * types the bag carries into the holder.
 */
package com.obrobex.customplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.data.vo.ActionFrames;

import app.exercise.ExerciseVo;
import com.obrobex.customplan.utils.MyTrainingUtils;
import config.AppConfigHolder;
import adrequest.CardConfig;
import model.TrainingAction;
import model.TrainingPlan;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class PlanUtils {

    public static TrainingPlan getTrainingItem(Context context, int id) {
        return MyTrainingUtils.getPlan(context, id);
    }

    public static String getActionTitle(Context context, int id) {
        // Ids 0 and -1 get a fixed title built from two strings; any other id is looked up in the
        // name map, and a null map or a missing key gives an empty string.
        if (id == 0) {
            return context.getString(StringIds.stringId24) + " " + context.getString(StringIds.stringId10);
        } else if (id == -1) {
            return context.getString(StringIds.stringId24) + " " + context.getString(StringIds.stringId5);
        } else {
            // Plan names are keyed by id + 10000
            Map<Integer, String> names = MyTrainingUtils.getPlanNameMap(context);
            // For id 7 the key is 10007; a null value under that key falls through to the empty
            // string below.
            if ((names != null) && (names.get(10000 + id) != null)) {
                return names.get(10000 + id);
            }
        }
        return "";
    }


    public static void openActionIntro(Context context, int id) {
        MyTrainingActionIntroActivity.launch(context, id);
    }

    public static class PlanSettings {
        public String title, subtitle;
        /**
         * Defaults to 2, so a caller that never sets mode still hands 2 to the holder.
         */
        public int mode = 2;
        public boolean showHeader, showFooter, showBadge;
        public Intent launchIntent;
        public ActionSelectListener clickListener;
        public boolean enableAds, useCache, showTimer, autoStart;
        public IndexProvider indexProvider;
        public IndexCallback indexCallback;
        public CardConfig bannerConfig, interstitialConfig;
        public Locale locale;
        public ActivityFilter activityFilter;
        public ActionPlayerFactory actionPlayerFactory;
        public FrameMapProvider frameMapProvider;
        public FramesProvider framesProvider;
        public ResultCallback resultCallback;
        public MessageCallback stringCallback;
        public boolean fromCache = false;
    }

    public interface FrameMapProvider {
        Map<Integer, ExerciseVo> getFrameMap();
    }

    public interface FramesProvider {
        ActionFrames getFrames(int id);
    }

    /**
     * Every listed holder field is overwritten, including with null or false, so settings left
     * unset clear values from an earlier call.
     */
    public static void applyPlanSettings(PlanSettings settings) {
        AppConfigHolder.getInstance().title = settings.title;
        AppConfigHolder.getInstance().subtitle = settings.subtitle;
        AppConfigHolder.getInstance().mode = settings.mode;
        // Several settings land in differently named holder fields: showHeader goes to
        // showAsBottomSheet, showFooter to openVideoInBrowser, showBadge to showCategoryTabs,
        // launchIntent to returnIntent, bannerConfig to cardConfig and fromCache to showDebugInfo.
        AppConfigHolder.getInstance().showAsBottomSheet = settings.showHeader;
        AppConfigHolder.getInstance().openVideoInBrowser = settings.showFooter;
        AppConfigHolder.getInstance().showCategoryTabs = settings.showBadge;
        AppConfigHolder.getInstance().returnIntent = settings.launchIntent;
        AppConfigHolder.getInstance().clickListener = settings.clickListener;
        AppConfigHolder.getInstance().enableAds = settings.enableAds;
        AppConfigHolder.getInstance().useCache = settings.useCache;
        // This is the flag BaseLocaleActivity.initAds checks before loading a banner.
        AppConfigHolder.getInstance().showTimer = settings.showTimer;
        AppConfigHolder.getInstance().autoStart = settings.autoStart;
        AppConfigHolder.getInstance().indexProvider = settings.indexProvider;
        AppConfigHolder.getInstance().indexCallback = settings.indexCallback;
        AppConfigHolder.getInstance().cardConfig = settings.bannerConfig;
        AppConfigHolder.getInstance().interstitialConfig = settings.interstitialConfig;
        AppConfigHolder.getInstance().getClass();
        // BaseLocaleActivity applies this locale in attachBaseContext.
        AppConfigHolder.getInstance().locale = settings.locale;
        AppConfigHolder.getInstance().activityFilter = settings.activityFilter;
        AppConfigHolder.getInstance().getClass();
        AppConfigHolder.getInstance().actionPlayerFactory = settings.actionPlayerFactory;
        AppConfigHolder.getInstance().frameMapProvider = settings.frameMapProvider;
        AppConfigHolder.getInstance().framesProvider = settings.framesProvider;
        AppConfigHolder.getInstance().resultCallback = settings.resultCallback;
        AppConfigHolder.getInstance().stringCallback = settings.stringCallback;
        AppConfigHolder.getInstance().showDebugInfo = settings.fromCache;
    }

    public interface IndexProvider {
        int findIndex(ArrayList<TrainingAction> actions);
    }

    public interface IndexCallback {
        void onIndexChanged(int action);
    }

    public interface ActionSelectListener {
        void onActionSelected(Activity activity, int id, int type);
    }

    public interface ActivityFilter {
        boolean accept(Activity activity);
    }


    public interface ResultCallback {
        void onFinish();

        void onResult(int id, String action);
    }

    public interface MessageCallback {
        void onMessage(String msg);
    }
}
