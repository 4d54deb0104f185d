/*
 * Value type for one rotary scroll, holding vertical and horizontal pixel amounts, an uptime
 * timestamp and an input device id.
 */
package app.rotary

class RotaryScrollEvent (

    private val verticalScrollPixels: Float,
    private val horizontalScrollPixels: Float,
    private val uptimeMillis: Long,
    private val inputDeviceId: Int
) {
    /**
     * Two events are equal only when all four fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RotaryScrollEvent) {
            if (other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels &&
                other.uptimeMillis == uptimeMillis &&
                other.inputDeviceId == inputDeviceId
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Combines the four field hashes in declaration order, multiplying the running value by 31
     * before each addition.
     */
    override fun hashCode(): Int {
        return ((verticalScrollPixels.hashCode() * 31 + horizontalScrollPixels.hashCode()) * 31 +
            uptimeMillis.hashCode()) * 31 + inputDeviceId.hashCode()
    }

    /**
     * The device id is printed under the label deviceId.
     */
    override fun toString(): String {
        return "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis,deviceId=$inputDeviceId)"
    }
}
