/*
 * Holds either a GameActivity or an InputEvent in value, with flag and state recording which
 * constructor was used.
 */
package app.activity

import com.mobile.gta.GameActivity
import input.InputEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.FunctionReference

class ListenerHolder(
    var flag: Boolean,
) {
    val listeners = CopyOnWriteArrayList<Any>()
    /**
     * 0 means a GameActivity, 1 an InputEvent; the primary constructor alone leaves 0 with value
     * null.
     */
    var state = 0
    var value: Any? = null

    constructor(listener: GameActivity) : this(true) {
        state = 0
        value = listener
    }

    constructor(listener: InputEvent) : this(false) {
        state = 1
        value = listener
    }

    var listener: FunctionReference? = null
}
