// Stand-in for the packaging tool's channel label: cid and channel from the system properties app.cid / app.channel.
package appinit

object App_init_label {
    fun getInstance() = this

    fun getCid(): String = System.getProperty("app.cid") ?: ""

    fun getChannel(): String = System.getProperty("app.channel") ?: "default"
}
