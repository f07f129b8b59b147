/*
 * Stores the running Application statically at onCreate, so code with no Context at hand can reach
 * the application context and the package name.
 */
package com.aa.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Both getters throw if called before this assignment, as app is lateinit.
        app = this
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var app: Application

        @JvmStatic
        fun getContext(): Context = app.applicationContext

        /** Prefix of the app's own key names: its package name. */
        @JvmStatic
        fun getKeyPrefix(): String = app.packageName
    }
}
