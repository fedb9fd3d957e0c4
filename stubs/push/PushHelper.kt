// Stand-in for the push SDK: registers and answers on the main thread with a registration id.
package push

import android.os.Handler
import android.os.Looper
import java.util.UUID

object PushHelper {
    var registrationId: String? = null

    fun register(callback: (String) -> Unit) {
        val id = registrationId ?: UUID.randomUUID().toString().also { registrationId = it }
        Handler(Looper.getMainLooper()).post { callback(id) }
    }
}
