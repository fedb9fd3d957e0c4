// Stand-in for the base library's url filter: http and https urls are web urls.
package web

object UrlFilter {
    fun isWebUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))
}
