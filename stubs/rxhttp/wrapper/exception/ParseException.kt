// Stand-in for RxHttp's ParseException (not served here): the server answered with an error code.
package rxhttp.wrapper.exception

import java.io.IOException

class ParseException(val errorCode: String, message: String?) : IOException(message)
