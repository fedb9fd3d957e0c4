// Stand-in for the base library's file downloader: the callback a download reports to (on the main thread).
package download

import java.io.File

object FileDownloader {
    interface DownloadCallback {
        fun onStart(totalSize: Long)
        fun onProgress(downloaded: Long, total: Long)
        fun onSuccess(file: File)
        fun onFailure(message: String)
    }
}
