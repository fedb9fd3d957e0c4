// Stand-in for the base library's resources wrapper: keeps the font scale at 1.
package resource

import android.content.res.Configuration
import android.content.res.Resources

object ResourceWrapper {
    fun wrap(res: Resources): Resources {
        if (isConfigChanged(res.configuration)) {
            val config = Configuration(res.configuration)
            config.fontScale = 1f
            @Suppress("DEPRECATION")
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

    fun isConfigChanged(config: Configuration): Boolean = config.fontScale != 1f
}
