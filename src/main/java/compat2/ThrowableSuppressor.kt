package compat2

import core.util.SuppressionHelper

/**
 * 异常抑制辅助类
 *
 * 主要用于在 Android 环境下处理异常抑制问题。
 * 继承 core.util.SuppressionHelper，根据系统版本提供不同的异常抑制实现。
 *
 * 特殊说明：addSuppressed 方法要求 Android API 19+
 */
open class ThrowableSuppressor : SuppressionHelper() {

    /**
     * 判断当前系统版本是否大于等于指定版本
     * @param sdk 需要比较的 SDK 版本号
     * @return 如果当前系统版本大于等于指定版本或无法获取版本号，则返回 true
     */
    private fun isSdkAtLeast(sdk: Int): Boolean {
        // An unknown version (not running on Android, or the lookup failed) counts as new enough,
        // so the standard addSuppressed is used.
        val runtimeSdk = SdkVersion.sdkInt
        return runtimeSdk == null || runtimeSdk >= sdk
    }

    /**
     * 添加被抑制的异常
     * @param cause 原始异常
     * @param exception 要添加的被抑制异常
     *
     * 注意：addSuppressed 方法要求 Android API 19+
     * 在低版本系统中会降级到父类的实现
     */
    override fun addSuppressedException(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) { // API 19+ 允许直接使用 addSuppressed
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedException(cause, exception)
        }
    }

    /**
     * 系统版本信息
     * 通过反射获取 Android 系统版本号
     */
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection lets the class load off Android. Any failure or a non-positive value
            // leaves sdkInt null.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT").get(null) as? Int
        } catch (error: Throwable) {
            null  // 如果获取失败则返回 null
        }?.takeIf { it > 0 }  // 确保版本号大于 0
    }

}
