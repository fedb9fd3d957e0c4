// Stand-in for the maker's base library helper Pref: the app's default SharedPreferences, records kept as JSON.
package com.android.base.helper

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.android.base.application.BaseApp

object Pref {

    interface Rememberable {
        fun rememberKey(): String
        fun save(): Rememberable = remember(this)
    }

    @Suppress("DEPRECATION")
    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance())

    @JvmStatic
    fun edit(): SharedPreferences.Editor = prefs().edit()

    // a value stored under the key with another type answers the default
    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = try { prefs().getInt(key, def) } catch (e: ClassCastException) { def }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = try { prefs().getBoolean(key, def) } catch (e: ClassCastException) { def }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String? = null): String? = try { prefs().getString(key, def) } catch (e: ClassCastException) { def }

    @JvmStatic
    fun <T> get(cls: Class<T>): T? {
        val json = getString(cls.name) ?: return null
        return try { GsonHelper.gson().fromJson(json, cls) } catch (e: RuntimeException) { null }
    }

    @JvmStatic
    fun remember(r: Rememberable): Rememberable {
        edit().putString(r.rememberKey(), GsonHelper.gson().toJson(r)).apply()
        return r
    }

    @JvmStatic
    fun remove(r: Rememberable) {
        edit().remove(r.rememberKey()).apply()
    }
}
