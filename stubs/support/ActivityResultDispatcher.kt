// Stand-in for the base library's result dispatcher: hands permission answers to the waiting PermissionRequestBuilder requests.
package support

import android.app.Activity
import android.content.Intent
import permission.PermissionRequestBuilder

object ActivityResultDispatcher {
    // no request of this library waits on an activity result
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionRequestBuilder.onResult(requestCode, grantResults)
    }
}
