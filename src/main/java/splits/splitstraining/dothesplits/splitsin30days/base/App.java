package splits.splitstraining.dothesplits.splitsin30days.base;

import app.reminder2.NewReminderUtils;
import app.tts.AppContext;
import app.upgrade.AppUpgradeHelper;
import app.weight.PrefsWeightDataSource;
import app.weight.WeightRepository;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import resourceids.InstanceHolder;
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper;
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityTracker;
import splits.splitstraining.dothesplits.splitsin30days.utils.CrashHandler;
import splits.splitstraining.dothesplits.splitsin30days.music.MusicModuleDependency;
import splits.splitstraining.dothesplits.splitsin30days.utils.CustomPlanUtils;
import watermodule.WaterModule;

/**
 * The Application named in the manifest. BaseApp does the shared start-up; this class runs the
 * app-level initialisers and then reports, through getResourceFlow, that resources are ready.
 */
public class App extends BaseApp {

    /**
     * False until onCreate has run every start-up step; SplashActivity waits for true before it
     * initialises resources and the ad SDK.
     */
    private static final MutableStateFlow<Boolean> resourceFlow = StateFlowKt.MutableStateFlow(false);

    public static StateFlow<Boolean> getResourceFlow() {
        return resourceFlow;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.INSTANCE.install();
        AppContext.INSTANCE.setTtsContext(this);
        ActivityTracker.INSTANCE.registerLifecycleCallbacks(this);
        NewReminderUtils.INSTANCE.initConfig(this);
        AppUpgradeHelper.INSTANCE.init(this);
        InstanceHolder.initialize(FaqHelper.INSTANCE.buildConfig(this));
        WeightRepository.INSTANCE.setDataSource(PrefsWeightDataSource.INSTANCE);
        WaterModule.Companion.get(this).reminderManager().start();
        CustomPlanUtils.INSTANCE.initCustomPlan(this);
        app.module.AppModule.Companion.install(new MusicModuleDependency(this));
        resourceFlow.setValue(true);
    }
}
