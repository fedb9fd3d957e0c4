package com.torrato.shuanyrhc.notification

/** Title and text of the permanent notification. */
class NotificationContent private constructor() {
    var title: String? = null
    var text: String? = null

    companion object {
        @JvmStatic
        fun obtain(): NotificationContent = NotificationContent()
    }
}
