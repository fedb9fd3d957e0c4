// Stand-in for the base library's start-up step: marks when start-up began.
package startup

import android.os.SystemClock

object Startup {
    var startedAt = 0L

    fun prepare() {
        startedAt = SystemClock.elapsedRealtime()
    }
}
