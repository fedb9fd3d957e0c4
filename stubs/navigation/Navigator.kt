// Stand-in for the base library's navigator: opens a url with an ACTION_VIEW intent.
package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

object Navigator {
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
