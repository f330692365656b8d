package download

import android.content.Context
import android.net.Uri
import android.os.Environment
import rxhttp.wrapper.callback.OutputStreamFactory
import java.io.File
import java.io.OutputStream

/** Where a downloaded video goes: the app's download folder, under [fileName]; the download yields its Uri. */
class DownloadProgressDialog(context: Context, fileName: String) : OutputStreamFactory<Uri>() {

    private val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, fileName)

    override fun openOutputStream(): OutputStream = file.also { it.parentFile?.mkdirs() }.outputStream()

    override fun result(): Uri = Uri.fromFile(file)
}
