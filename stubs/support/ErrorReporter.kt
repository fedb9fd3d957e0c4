// Stand-in for the crash-report SDK's error reporter: logs and keeps what it is given.
package support

import com.android.base.helper.Logger

object ErrorReporter {
    val reported = mutableListOf<Throwable>()

    fun report(t: Throwable) {
        reported.add(t)
        Logger.error(t.javaClass.simpleName, t.message)
    }
}
