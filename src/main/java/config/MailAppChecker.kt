package config

/**
 * Unit of the sizes given to the settings rows: dp/sp unless an app sets pixelSizes, then pixels.
 */
object MailAppChecker {
    @JvmStatic
    var pixelSizes = false

    @JvmStatic
    fun usePixelSizes(): Boolean = pixelSizes
}
