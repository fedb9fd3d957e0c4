package com.torrato.shuanyrhc.notification

import java.io.Serializable

/** What an intent from outside the app (the notification) asks for. */
enum class OutsideEvent : Serializable {
    PermanentNotificationDefault
}
