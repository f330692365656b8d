// Stand-in for RxHttp (not served here): builds a GET or form POST on OkHttp, with the parameters in the
// order they were added; downloads go through rxhttp.ObservableCall. rxhttp/Response.kt reads the server's
// {code, msg, data} envelope.
package rxhttp.wrapper.param

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import rxhttp.ObservableCall
import rxhttp.wrapper.callback.OutputStreamFactory
import java.io.File
import java.util.concurrent.TimeUnit

class RxHttp private constructor(private val method: String, private val path: String) {

    private val params = ArrayList<Pair<String, String>>()
    private val files = ArrayList<Pair<String, File>>()
    private val headers = ArrayList<Pair<String, String>>()
    private var assemblyEnabled = true

    fun add(key: String, value: Any?): RxHttp = apply { if (value != null) params.add(key to value.toString()) }

    fun addFile(key: String, file: File): RxHttp = apply { files.add(key to file) }

    fun addHeader(key: String, value: String): RxHttp = apply { headers.add(key to value) }

    /** false: skip the setOnParamAssembly step (e.g. for a download from another host). */
    fun setAssemblyEnabled(enabled: Boolean): RxHttp = apply { assemblyEnabled = enabled }

    /** Downloads the response body into the stream [factory] opens; emits the factory's result. */
    fun <T : Any> toDownloadObservable(factory: OutputStreamFactory<T>): ObservableCall<T> = ObservableCall(this, factory)

    /** Sends the request and returns the response body; an HTTP error status throws. */
    fun execute(): String {
        newCall().execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}: $body")
            return body
        }
    }

    /** The request as an OkHttp call; a path that is a full URL is used as it is, any other goes after the base URL. */
    fun newCall(): Call {
        if (assemblyEnabled) onParamAssembly?.invoke(this)
        val url = (if (path.startsWith("http://") || path.startsWith("https://")) path
        else baseUrl.trimEnd('/') + "/" + path.trimStart('/')).toHttpUrl()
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
        return client.newCall(builder.build())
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
