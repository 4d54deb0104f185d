package resourceids;

import common.EventLogger;
import faqconfig.FaqConfig;

/**
 * getInstance throws until initialize has stored a non-null SyncLogger.
 */
public class InstanceHolder {
    private static FaqConfig instance;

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
    public static FaqConfig getInstance() {
        checkInitialized();
        return instance;
    }

    /**
     * 初始化 SyncLogger 实例.
     *
     * @param syncLogger SyncLogger 实例
     */
    public static void initialize(FaqConfig syncLogger) {
        // Assigned before the check, so passing null clears any earlier instance and then throws.
        instance = syncLogger;
        checkInitialized();
        EventLogger.getInstance().setConfig(instance);
    }
}
