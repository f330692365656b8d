package com.alneza.huitun.bean

/** The answer to a sign-in: the user id and the session id sent with every later request. */
class LoginInfo {
    var id: Long = 0
    var sessionId: String = ""
}
