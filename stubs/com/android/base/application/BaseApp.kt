// Stand-in for the maker's base library class BaseApp: the Application keeping its one instance.
package com.android.base.application

import android.app.Application

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: BaseApp

        @JvmStatic
        fun instance(): BaseApp = app
    }
}
