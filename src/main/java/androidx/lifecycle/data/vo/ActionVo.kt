package androidx.lifecycle.data.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Id and display name of an action, as shown in a workout's action list.
 */
@Keep
open class ActionVo(
    var id: Int = 0,
    var name: String = ""
) : Serializable
