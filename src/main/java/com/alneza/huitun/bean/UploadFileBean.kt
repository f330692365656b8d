package com.alneza.huitun.bean

/** The answer to an upload: the URL the file is served at. */
class UploadFileBean {
    var url: String = ""
}
