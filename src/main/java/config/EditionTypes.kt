package config

/** The digital-human editions and their work types (the upload's "type", the list's filter; 0 = all). */
object EditionTypes {
    const val GREEN_SCREEN = 2030
    const val ORIGINAL_EDITION = 2031

    @JvmStatic
    fun getTypeMap(): Map<String, Int> = mapOf("Green_Screen" to GREEN_SCREEN, "Original_Edition" to ORIGINAL_EDITION)
}
