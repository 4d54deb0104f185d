package app.audio.download

import android.content.Context

/**
 * CDN 配置
 */
object CdnConfig {
    /**
     * Reading domain throws RuntimeException while it is empty, so buildUrl fails before building
     * a URL with an empty host.
     */
    @JvmStatic
    var domain: String = ""
        get() {
            if (field.isEmpty()) {
                throw RuntimeException("请配置有效的tts2域名")
            }
            return field
        }
    private var resourceType = "resource"

    private var packageName: String = ""

    val pathPrefix: String
        get() = ""

    /**
     * 构建 CDN 资源 URL
     * @param context 应用上下文（用于获取默认包名）
     * @param fileName 文件名
     * @return 完整的 CDN 资源 URL
     */
    @JvmStatic
    fun buildUrl(context: Context, fileName: String): String {
        // The URL is the resource type, a dot and the domain, followed by /appself/, the package
        // name and the file name.
        return "https://${resourceType}.${domain}/appself/${resolvePackageName(context)}/${fileName}"
    }

    /** 解析包名：优先返回设置的值，否则回退到上下文包名 */
    fun resolvePackageName(context: Context): String {
        // An empty packageName counts as unset.
        return packageName.ifEmpty { context.packageName }
    }

    private var messageHandler: ((String, String) -> Unit)? = null

    /** 报告消息，交给 [messageHandler] 处理（未设置时忽略） */
    fun reportMessage(title: String, detail: String) {
        messageHandler?.invoke(title, detail)
    }
}
