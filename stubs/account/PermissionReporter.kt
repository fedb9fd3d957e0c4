// Stand-in for the device sign-in SDK's permission reporter: reports nowhere.
package account

import permission.PermissionRequestBuilder

object PermissionReporter {
    fun report(builder: PermissionRequestBuilder) {}
}
