/*
 * Each subscription runs one blocking OkHttp call on the IO scheduler and delivers on the main
 * thread; get and post differ only in the method. The response must be a JSON envelope with code
 * 0, otherwise the call fails with an ApiException carrying that code and the message member.
 */
package com.torrato.shuanyrhc.remote.loader

import com.android.base.helper.GsonHelper
import com.android.base.net.NetEnv
import com.android.base.net.exception.ApiException
import com.google.gson.JsonParser
import com.torrato.shuanyrhc.application.App
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** HTTP to the backend at the address setting; the envelope's result read into [cls], delivered on the main thread. */
object ApiClient {
    private val client = OkHttpClient()

    fun <T> get(path: String, cls: Class<T>, vararg query: Pair<String, String>): Observable<T> =
        call("GET", path, cls, query)

    fun <T> post(path: String, cls: Class<T>, vararg query: Pair<String, String>): Observable<T> =
        call("POST", path, cls, query)

    private fun <T> call(method: String, path: String, cls: Class<T>, query: Array<out Pair<String, String>>): Observable<T> {
        // The key is captured when the Observable is built, so each subscription sends the key
        // saved at that moment.
        val accessKey = App.user().accessKey
        return Observable.fromCallable {
            val url = HttpUrl.get(NetEnv.baseUrl() + path).newBuilder()
            query.forEach { url.addQueryParameter(it.first, it.second) }
            // POST gets an empty body with no media type, since OkHttp requires a body for POST
            // and forbids one for GET.
            val request = Request.Builder().url(url.build())
                .method(method, if (method == "POST") RequestBody.create(null, ByteArray(0)) else null)
            if (!accessKey.isNullOrEmpty()) request.header("accessKey", accessKey)
            client.newCall(request.build()).execute().use { response ->
                val envelope = JsonParser.parseString(response.body()!!.string()).asJsonObject
                val code = envelope.get("code").asInt
                if (code != 0) throw ApiException(code, envelope.get("message")?.asString)
                GsonHelper.gson().fromJson(envelope.get("result"), cls)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
