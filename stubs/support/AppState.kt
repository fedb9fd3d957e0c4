// Stand-in for the base library's app state: channel flags and modes from the channel setting, foreground, device.
package support

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import appinit.App_init_label
import com.android.base.application.BaseApp
import engine.GameEngine
import java.util.UUID

object AppState {
    private val channel get() = App_init_label.getInstance().getChannel()

    val isOppo get() = channel == "oppo"
    val isChannelA get() = channel == "a"
    val isChannelB get() = channel == "b"
    val isChannelC get() = channel == "c"
    val isChannelD get() = channel == "d"

    // review and test mode are set beside the channel: system properties app.review / app.test
    val isReviewMode get() = System.getProperty("app.review") == "true"
    val isTestMode get() = System.getProperty("app.test") == "true"

    fun isStrictMode(): Boolean = isReviewMode

    fun isInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun deviceId(): String {
        val prefs = BaseApp.instance().getSharedPreferences("app_state", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }

    fun deviceInfo(): String = Build.MODEL

    fun isRunning(): Boolean = GameEngine.running
}
