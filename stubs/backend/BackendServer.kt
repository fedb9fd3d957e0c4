// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering from its own state.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer {
    data class Request(val method: String, val path: String, val query: String?)
    class Invite(val nickName: String, val amount: Int)

    private val gson = Gson()
    private lateinit var server: HttpServer
    val requests: MutableList<Request> = java.util.Collections.synchronizedList(mutableListOf())
    val accessKeys = mutableMapOf<String, String>()
    val config = mutableMapOf<String, Any?>(
        "isShowAd" to 1, "hotTime" to 150, "splashAdTimeOut" to 2200,
        "qqAndroidKey" to "qq-key", "shenHe" to mapOf<String, Any>()
    )
    var locked = false
    val inviteCodes = mutableMapOf<String, Invite>()
    val files = mutableMapOf<String, ByteArray>()

    fun addInviteCode(code: String, nickName: String, amount: Int) {
        inviteCodes[code] = Invite(nickName, amount)
    }

    fun putFile(name: String, bytes: ByteArray) {
        files[name] = bytes
    }

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } finally {
                ex.close()
            }
        }
        server.start()
        return this
    }

    fun url(): String = "http://127.0.0.1:" + server.address.port

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery
        requests.add(Request(ex.requestMethod, path, query))
        val q = query.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        when {
            path == "/api/accessKey" -> {
                val device = q["deviceId"].orEmpty()
                val registered = device in accessKeys
                val key = accessKeys.getOrPut(device) { "ak-${accessKeys.size + 1}-$device" }
                ok(ex, mapOf("accessKey" to key, "isRegistered" to registered))
            }
            path == "/api/config" -> ok(ex, config)
            path == "/api/lock" -> ok(ex, mapOf("locked" to locked))
            path == "/api/masterInfo" -> inviteCodes[q["code"]]
                ?.let { ok(ex, mapOf("nickName" to it.nickName, "photoUrl" to "")) } ?: unknownCode(ex)
            path == "/api/bindMaster" && ex.requestMethod == "POST" -> inviteCodes[q["code"]]
                ?.let { ok(ex, mapOf("amount" to it.amount, "success" to true)) } ?: unknownCode(ex)
            path.startsWith("/download/") -> files[path.removePrefix("/download/")]
                ?.let { send(ex, 200, "application/octet-stream", it) } ?: send(ex, 404, "text/plain", ByteArray(0))
            path == "/agreement/privacy" || path == "/agreement/user" ->
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>${path.substringAfterLast("/")}</h1></body></html>".toByteArray())
            else -> send(ex, 404, "text/plain", ByteArray(0))
        }
    }

    private fun ok(ex: HttpExchange, result: Any?) = json(ex, mapOf("code" to 0, "message" to "", "result" to result))

    private fun unknownCode(ex: HttpExchange) = json(ex, mapOf("code" to 404, "message" to "unknown code", "result" to null))

    private fun json(ex: HttpExchange, body: Any) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}
