/*
 * Holds the privacy and terms document addresses Base64-encoded; each call decodes with
 * Base64.DEFAULT into a new String.
 */
package com.elnoro.magic.cleara

import android.util.Base64

object LinkUrls {
    fun getPrivacyUrl(): String = String(Base64.decode("aHR0cHM6Ly9naXRlZS5jb20veGlhb21heWkwMzIzL21hZ2ljY2xlYXIvcmF3L21hc3Rlci9wcml2YWN5LnR4dA==",Base64.DEFAULT))

    fun getTermsUrl(): String = String(Base64.decode("aHR0cHM6Ly9naXRlZS5jb20veGlhb21heWkwMzIzL21hZ2ljY2xlYXIvcmF3L21hc3Rlci90ZXJtc29mdXNlLnR4dA==",Base64.DEFAULT))
}
