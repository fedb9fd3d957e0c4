// Stand-in for the base library's download helper: downloads over HTTP into the app's files dir.
package download

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.base.application.BaseApp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

object DownloadHelper {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun getInstance() = this

    fun download(url: String) = download(url, null, null)

    fun download(url: String?, name: String?, callback: FileDownloader.DownloadCallback?) {
        val request = try {
            Request.Builder().url(url!!).build()
        } catch (e: Exception) {
            main.post { callback?.onFailure(e.message ?: "") }
            return
        }
        val file = File(BaseApp.instance().filesDir, name ?: Uri.parse(url).lastPathSegment ?: "download")
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback?.onFailure(e.message ?: "") }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, file, callback) }
                    main.post { callback?.onSuccess(file) }
                } catch (e: IOException) {
                    main.post { callback?.onFailure(e.message ?: "") }
                }
            }
        })
    }

    private fun save(response: Response, file: File, callback: FileDownloader.DownloadCallback?) {
        if (!response.isSuccessful) throw IOException("HTTP " + response.code())
        val body = response.body()!!
        val total = body.contentLength()
        main.post { callback?.onStart(total) }
        var done = 0L
        var reportedAt = 0L
        body.byteStream().use { input ->
            file.outputStream().use { out ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    val now = SystemClock.uptimeMillis()
                    // progress at most twice a second, and at the end
                    if (now - reportedAt >= 500 || done == total) {
                        reportedAt = now
                        val d = done
                        main.post { callback?.onProgress(d, total) }
                    }
                }
            }
        }
    }
}
