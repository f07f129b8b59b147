package com.aa.base

object AppConfig {
    /** Store-review mode, which hides the legal links and the privacy popup. Off unless set. */
    var verify = false

    fun isVerify(): Boolean = verify
}
