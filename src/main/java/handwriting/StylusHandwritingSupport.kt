package handwriting

import android.os.Build

/**
 * 手写笔手写支持状态
 * 仅在 Android 14 (API 34) 及以上生效。
 * - API 34+ : 支持
 * - API < 34: 不支持
 */
object StylusHandwritingSupport {

    /**
     * 当前系统版本是否支持手写笔手写输入
     */
    @JvmStatic
    val isSupported: Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
