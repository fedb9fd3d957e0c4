// Stand-in for the hidden-string decoder: decodes nothing and always returns the empty string.
package codec

object StringDecoder {
    @JvmStatic
    fun decode(a: ByteArray, b: ByteArray): String = ""
}
