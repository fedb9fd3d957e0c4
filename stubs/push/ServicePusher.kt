// Stand-in for the push SDK's service: reset drops the registration.
package push

object ServicePusher {
    fun reset() {
        PushHelper.registrationId = null
    }
}
