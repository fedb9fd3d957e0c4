package com.torrato.shuanyrhc.notification

import java.io.Serializable

/** Why the permanent notification is (re)built. */
enum class RefreshOpportunity : Serializable {
    Init
}
