package app.userconfig

/** Spoken audio for playback: a local path plays as it is, a URL is fetched once through [AudioCache]. */
object AudioFiles {
    @JvmStatic
    fun isDownloaded(url: String): Boolean = !url.startsWith("http")

    @JvmStatic
    fun localUri(url: String): String = url

    @JvmStatic
    fun download(url: String, callback: (String) -> Unit) = AudioCache.cache(url, callback)
}
