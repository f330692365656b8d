package download

import android.content.Context
import android.net.Uri
import android.os.Environment
import okhttp3.Response
import rxhttp.wrapper.callback.OutputStreamFactory
import rxhttp.wrapper.entity.OutputStreamWrapper
import java.io.File

/** Where a downloaded video goes: the app's download folder, under [fileName]; the download yields its Uri. */
class DownloadOutputFactory(context: Context, fileName: String) : OutputStreamFactory<Uri>() {

    private val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, fileName)

    override fun openOutputStream(response: Response): OutputStreamWrapper<Uri> {
        file.parentFile?.mkdirs()
        return OutputStreamWrapper(Uri.fromFile(file), file.outputStream())
    }
}
