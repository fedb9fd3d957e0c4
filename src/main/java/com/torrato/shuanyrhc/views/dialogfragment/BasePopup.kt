/*
 * Gives a dialog fragment its own lifecycle owner and saves annotated fields across recreation by
 * reflection. getLifecycle creates a LifecycleRegistry on first use, and onCreate, onStart, onStop
 * and onDestroy then move it through CREATED, STARTED, back to CREATED, and DESTROYED.
 * onSaveInstanceState writes each non-null field marked with SavedField into the bundle under the
 * field's name, and onCreate reads them back through restoreFields when a saved bundle arrives.
 * Both passes use javaClass.declaredFields, so they see only fields declared by the runtime
 * subclass itself, not inherited ones.
 */
package com.torrato.shuanyrhc.views.dialogfragment

import codec.StringDecoder
import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.Logger
import java.lang.reflect.AccessibleObject

open class BasePopup : DialogFragment(), LifecycleOwner {
    companion object {
         val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    // Marks fields that are written to the instance state bundle and restored from it
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD)
    annotation class SavedField

    /**
     * Stays null until getLifecycle is first called, which is why onStart, onStop and onDestroy
     * use safe calls on it.
     */
    private var lifecycleRegistry:LifecycleRegistry? = null


    /**
     * Picks the Bundle getter from the field's declared type. A key missing from the bundle gives
     * the getter's default, such as 0, false or null, and that value is written into the field.
     */
    private fun restoreFields(savedInstanceState:Bundle){
        val fields = javaClass.declaredFields
        AccessibleObject.setAccessible(fields, true)
        for (f in fields) {
            val annotations = f.declaredAnnotations
            for (a in annotations) {
                if (a !is SavedField) continue
                try {
                    val name = f.name
                    val cType = f.type
                    // Int-typed fields can be a boxed Integer or a primitive int, so both class
                    // objects are checked here and for the other number types below.
                    if (cType == Int::class.java || cType == Int::class.javaPrimitiveType) {
                        f.setInt(this, savedInstanceState.getInt(name))
                    } else if (String::class.java.isAssignableFrom(cType)) {
                        f[this] = savedInstanceState.getString(name)
                    } else if (cType == Long::class.javaPrimitiveType || cType == Long::class.java) {
                        f.setLong(this, savedInstanceState.getLong(name))
                    } else if (cType == Short::class.javaPrimitiveType || cType == Short::class.java) {
                        f.setShort(this, savedInstanceState.getShort(name))
                    } else if (cType == Boolean::class.javaPrimitiveType || cType == Boolean::class.java) {
                        f.setBoolean(this, savedInstanceState.getBoolean(name))
                    } else if (cType == Byte::class.javaPrimitiveType || cType == Byte::class.java) {
                        f.setByte(this, savedInstanceState.getByte(name))
                    } else if (cType == Char::class.javaPrimitiveType || cType == Char::class.java) {
                        f.setChar(this, savedInstanceState.getChar(name))
                    } else if (CharSequence::class.java.isAssignableFrom(cType)) {
                        f[this] = savedInstanceState.getCharSequence(name)
                    } else if (cType == Float::class.javaPrimitiveType || cType == Float::class.java) {
                        f.setFloat(this, savedInstanceState.getFloat(name))
                    } else if (cType == Double::class.javaPrimitiveType || cType == Double::class.java) {
                        f.setDouble(this, savedInstanceState.getDouble(name))
                    } else if (Array<String>::class.java.isAssignableFrom(cType)) {
                        f[this] = savedInstanceState.getStringArray(name)
                    } else if (Parcelable::class.java.isAssignableFrom(cType)) {
                        f[this] = savedInstanceState.getParcelable(name)
                    } else if (Bundle::class.java.isAssignableFrom(cType)) {
                        f[this] = savedInstanceState.getBundle(name)
                    }
                } catch (e: IllegalArgumentException) {
                    Logger.error(TAG, e.message)
                } catch (e: IllegalAccessException) {
                    Logger.error(TAG, e.message)
                } catch (e: Exception) {
                    Logger.error(TAG, e.message)
                }
            }
        }
    }

    /**
     * Creates the registry on first access and returns that same instance on every later call.
     */
    override fun getLifecycle(): Lifecycle {
       if (lifecycleRegistry == null) {
           lifecycleRegistry = LifecycleRegistry(this)
       }
       return lifecycleRegistry!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (lifecycle as LifecycleRegistry).let {
            // Reading lifecycle here goes through getLifecycle, so the registry always exists from
            // this point on.
            it.currentState = Lifecycle.State.CREATED
        }
        // Fields are restored only when the fragment is being recreated. On a first creation,
        // fields keep their initial values.
        if(savedInstanceState != null){
           restoreFields(savedInstanceState)
        }
    }

    override fun onStop() {
        super.onStop()
        // Moves the state back from STARTED to CREATED, matching a fragment that is no longer
        // visible.
        lifecycleRegistry?.currentState = Lifecycle.State.CREATED
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Mirrors restoreFields, but the put method here is chosen by the field's current value rather
     * than by its declared type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val fields = javaClass.declaredFields
        AccessibleObject.setAccessible(fields, true)
        for (f in fields) {
            val annotations = f.declaredAnnotations
            for (a in annotations) {
                if (a !is SavedField) continue
                try {
                    // Null values are skipped, so no key is written for them. On restore, a
                    // nullable reference field then reads back as null, while a boxed number field
                    // gets the getter's default, such as 0.
                    val v: Any = f[this] ?: continue
                    val name = f.name
                    // A field holding 5 matches here and is stored with putInt(name, 5), which
                    // restoreFields later reads back with getInt(name).
                    if (v is Int) {
                        outState.putInt(name, f.getInt(this))
                    } else if (v is String) {
                        outState.putString(name, f.get(this) as String)
                    } else if (v is Long) {
                        outState.putLong(name, f.getLong(this))
                    } else if (v is Short) {
                        outState.putShort(name, f.getShort(this))
                    } else if (v is Boolean) {
                        outState.putBoolean(name, f.getBoolean(this))
                    } else if (v is Byte) {
                        outState.putByte(name, f.getByte(this))
                    } else if (v is Char) {
                        outState.putChar(name, f.getChar(this))
                    } else if (v is CharSequence) {
                        outState.putCharSequence(name, f.get(this) as CharSequence)
                    } else if (v is Float) {
                        outState.putFloat(name, f.getFloat(this))
                    } else if (v is Double) {
                        outState.putDouble(name, f.getDouble(this))
                    } else if (v is Array<*>) {
                        outState.putStringArray(name, f[this] as Array<String?>)
                    }else if (v is Parcelable) {
                        outState.putParcelable(name, f[this] as Parcelable)
                    }else if (v is Bundle) {
                        outState.putBundle(name, f[this] as Bundle)
                    }
                } catch (e: IllegalArgumentException) {
                    Logger.error(TAG, e.message)
                } catch (e: IllegalAccessException) {
                    Logger.error(TAG, e.message)
                } catch (e: Exception) {
                    Logger.error(TAG, e.message)
                }
            }
        }
        // The annotated fields are written before the superclass adds its own entries to outState.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // STARTED is the highest state this registry ever reaches, because no override here moves
        // it to RESUMED.
        lifecycleRegistry?.let {
            it.currentState = Lifecycle.State.STARTED
        }
    }
}
