package com.alneza.huitun.bean

/** An image captcha: the picture to show and the token to send back with the typed code. */
class CaptchaImageBean {
    var imageCaptchaUrl: String = ""
    var imageCaptchaToken: String = ""
}
