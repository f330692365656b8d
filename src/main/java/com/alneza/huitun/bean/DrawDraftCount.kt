package com.alneza.huitun.bean

/** How many drafts the user has. */
class DrawDraftCount {
    var draftNumber: Int = 0
}
