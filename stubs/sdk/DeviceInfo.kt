// Stand-in for the device-id SDK: reads the device's model from the system.
package sdk

import android.os.Build

object DeviceInfo {
    fun read(): String = Build.MANUFACTURER + " " + Build.MODEL
}
