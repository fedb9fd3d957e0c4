// Stand-in for AndroidAutoSize's CustomAdapt (library not served): the screen size an activity adapts to.
package me.jessyan.autosize.internal

interface CustomAdapt {
    fun isBaseOnWidth(): Boolean

    fun getSizeInDp(): Float
}
