package com.alneza.huitun.bean

/** The answer to a request that starts a work: the new work's id. */
class DrawWorkResult {
    var drawWorkId: Long = 0
}
