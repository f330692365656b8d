// Stand-in for RxHttp's download destinations (not served here): OutputStreamFactory opens the stream a download is
// written to; FileOutputStreamFactory writes a file (its result is the path); UriFactory writes the content Uri
// that insert() makes (e.g. a MediaStore entry).
package rxhttp.wrapper.callback

import android.content.Context
import android.net.Uri
import okhttp3.Response
import rxhttp.wrapper.entity.OutputStreamWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class OutputStreamFactory<T> {
    abstract fun openOutputStream(response: Response): OutputStreamWrapper<T>
}

class FileOutputStreamFactory(private val localPath: String) : OutputStreamFactory<String>() {
    override fun openOutputStream(response: Response): OutputStreamWrapper<String> {
        File(localPath).parentFile?.mkdirs()
        return OutputStreamWrapper(localPath, FileOutputStream(localPath))
    }
}

abstract class UriFactory(@JvmField val context: Context) : OutputStreamFactory<Uri>() {
    abstract fun insert(response: Response): Uri

    override fun openOutputStream(response: Response): OutputStreamWrapper<Uri> {
        val uri = insert(response)
        val os = context.contentResolver.openOutputStream(uri) ?: throw IOException("cannot write $uri")
        return OutputStreamWrapper(uri, os)
    }
}
