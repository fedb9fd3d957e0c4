// Stand-in for the base library's file-chooser settings: the mime types offered (images, then videos).
package chooser

object ChooserConfig {
    fun firstMimeType() = "image/jpeg"
    fun secondMimeType() = "image/png"
    fun thirdMimeType() = "image/gif"
    fun fourthMimeType() = "video/mp4"
    fun fifthMimeType() = "video/3gpp"
    fun sixthMimeType() = "video/webm"
}
