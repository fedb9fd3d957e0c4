// Stand-in for the maker's base library class ApiException: a failed backend call with its code and message.
package com.android.base.net.exception

class ApiException(val code: Int, val displayMessage: String?) : RuntimeException(displayMessage)
