// Stand-in for the base library's activity manager: keeps the open activities.
package manager

import android.app.Activity

object AppManager {
    val activities = mutableListOf<Activity>()

    fun getInstance() = this

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
