// Stand-in for the parser that rxhttp-compiler writes for the app's @Parser(name = "Response") (not served
// here): the server answers {code, msg, data}; code 200 is success and gives data as T, any other code
// throws ParseException(code, msg).
package rxhttp

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.RxHttp
import java.lang.reflect.Type

class Await<T>(private val call: () -> T) {
    suspend fun await(): T = withContext(Dispatchers.IO) { call() }
}

const val SUCCESS_CODE = 200

fun <T> parseResponse(body: String, type: Type): T {
    val envelope = JSON.parseObject(body)
    val code = envelope.getIntValue("code")
    if (code != SUCCESS_CODE) throw ParseException(code.toString(), envelope.getString("msg"))
    val data = envelope.get("data")
    @Suppress("UNCHECKED_CAST")
    return if (type == String::class.java) (data?.toString() ?: "") as T
    else JSON.parseObject(JSON.toJSONString(data), type)
}

inline fun <reified T> RxHttp.toAwaitResponse(): Await<T> {
    val type = object : TypeReference<T>() {}.type
    return Await { parseResponse<T>(execute(), type) }
}

inline fun <reified T : Any> RxHttp.toObservableResponse(): Observable<T> {
    val type = object : TypeReference<T>() {}.type
    return Observable.fromCallable { parseResponse<T>(execute(), type) }.subscribeOn(Schedulers.io())
}
