/*
 * Base application that runs app-wide setup only in the process whose name matches
 * getMainProcessName, so any extra processes of the same app skip it. The current process name is
 * read from the kernel's per-process cmdline file and compared on each onCreate and configuration
 * change.
 */
package com.zaldadex.workout.base;

import android.app.Application;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.ActivityLifecycleTracker;
import unnamed.AppHolder;
import unnamed.Intrinsics;
import unnamed.LibraryConfig;
import unnamed.LocaleUtils;

public abstract class BaseApp extends Application {
    public final String getCurrentProcessName() {
        String str;
        try {
            // The name of the running process is read from its cmdline entry
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            CharSequence readLine;
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                readLine = bufferedReader.readLine();
            }
            Intrinsics.checkExpressionValueIsNotNull(readLine, "mBufferedReader.readLine()");
            // Trim control and space characters from both ends
            boolean startFound = false;
            // i walks forward to the first character above ' ' and length walks back to the last
            // one; for two spaces, "abc" and a trailing NUL byte, i stops at 2, length drops from
            // 5 to 4, and subSequence(2, 5) gives "abc". A line with no such character leaves i
            // past length and yields an empty result.
            int i = 0;
            int length = readLine.length() - 1;
            while (i <= length) {
                boolean isBlank = readLine.charAt(!startFound ? i : length) <= ' ';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        i++;
                    }
                } else if (!isBlank) {
                    break;
                } else {
                    length--;
                }
            }
            str = readLine.subSequence(i, length + 1).toString();
        } catch (Exception e) {
            // Any failure, including an unreadable file or a null first line, ends here and makes
            // the method return an empty string.
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public final boolean isMainProcess() {
        String processName = getMainProcessName();
        return Intrinsics.areEqual((Object) processName, (Object) getCurrentProcessName());
    }

    public abstract String getMainProcessName();

    public void initLibraries() {
        // Passes the sixteen LibraryConfig values in a fixed order; subclasses may override this,
        // and onCreate enables LibraryConfig only after it returns.
        LibraryConfig.setup(LibraryConfig.delta(), LibraryConfig.epsilon(), LibraryConfig.theta(), LibraryConfig.zeta(), LibraryConfig.sigma(), LibraryConfig.pi(), LibraryConfig.omicron(), LibraryConfig.gamma(), LibraryConfig.xi(), LibraryConfig.iota(), LibraryConfig.kappa(), LibraryConfig.upsilon(), LibraryConfig.alpha(), LibraryConfig.eta(), LibraryConfig.rho(), LibraryConfig.tau());
    }

    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkParameterIsNotNull(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // super always runs, but locale state is refreshed only in the main process, the only one
        // where onCreate initialised LocaleUtils.
        if (!isMainProcess()) {
            return;
        }
        LocaleUtils.updateConfiguration(this);
    }

    public void onCreate() {
        super.onCreate();
        if (!isMainProcess()) {
            return;
        }
        AppHolder.init(this);
        // Lifecycle tracking is registered before any activity starts, so the tracker sees every
        // activity of the main process.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        initLibraries();
        LibraryConfig.setEnabled(true);
        LocaleUtils.init(this);
    }
}
