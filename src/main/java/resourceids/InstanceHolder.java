package resourceids;

import synclog.AnalyticsUtil;
import synclog.SyncLogger;

/**
 * getInstance throws until initialize has stored a non-null SyncLogger.
 */
public class InstanceHolder {
    private static SyncLogger instance;

    // 校验实例是否已经初始化完毕.
    private static void checkInitialized() {
        if (instance == null) {
            throw new RuntimeException("must init");
        }
    }

    /**
     * 获取 SyncLogger 实例.
     *
     * @return SyncLogger 实例
     */
    public static SyncLogger getInstance() {
        checkInitialized();
        return instance;
    }

    /**
     * 初始化 SyncLogger 实例.
     *
     * @param syncLogger SyncLogger 实例
     */
    public static void initialize(SyncLogger syncLogger) {
        // Assigned before the check, so passing null clears any earlier instance and then throws.
        instance = syncLogger;
        checkInitialized();
        AnalyticsUtil.getInstance().setConfig(instance.getConfig());
    }
}
