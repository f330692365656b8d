// Stand-in for RxHttp (not served here): builds a GET or form POST on OkHttp, with the parameters in the
// order they were added. rxhttp/Response.kt reads the server's {code, msg, data} envelope.
package rxhttp.wrapper.param

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

class RxHttp private constructor(private val method: String, private val path: String) {

    private val params = ArrayList<Pair<String, String>>()
    private val files = ArrayList<Pair<String, File>>()
    private val headers = ArrayList<Pair<String, String>>()

    fun add(key: String, value: Any?): RxHttp = apply { if (value != null) params.add(key to value.toString()) }

    fun addAll(map: Map<String, *>): RxHttp = apply { map.forEach { (k, v) -> add(k, v) } }

    fun addFile(key: String, file: File): RxHttp = apply { files.add(key to file) }

    fun addHeader(key: String, value: String): RxHttp = apply { headers.add(key to value) }

    /** Sends the request and returns the response body; an HTTP error status throws. */
    fun execute(): String {
        onParamAssembly?.invoke(this)
        val url = (baseUrl.trimEnd('/') + "/" + path.trimStart('/')).toHttpUrl()
        val builder = Request.Builder()
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        if (method == "GET") {
            val u = url.newBuilder()
            params.forEach { (k, v) -> u.addQueryParameter(k, v) }
            builder.url(u.build())
        } else if (files.isEmpty()) {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v) }
            builder.url(url).post(form.build())
        } else {
            val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            params.forEach { (k, v) -> form.addFormDataPart(k, v) }
            files.forEach { (k, f) -> form.addFormDataPart(k, f.name, f.asRequestBody("application/octet-stream".toMediaType())) }
            builder.url(url).post(form.build())
        }
        client.newCall(builder.build()).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}: $body")
            return body
        }
    }

    companion object {
        private var baseUrl = ""
        private var onParamAssembly: ((RxHttp) -> Unit)? = null
        private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()

        @JvmStatic
        fun setBaseUrl(url: String) {
            baseUrl = url
        }

        /** Runs on every request before it is sent, e.g. to add the session header. */
        @JvmStatic
        fun setOnParamAssembly(assembly: (RxHttp) -> Unit) {
            onParamAssembly = assembly
        }

        @JvmStatic
        fun get(path: String): RxHttp = RxHttp("GET", path)

        @JvmStatic
        fun postForm(path: String): RxHttp = RxHttp("POST", path)
    }
}
