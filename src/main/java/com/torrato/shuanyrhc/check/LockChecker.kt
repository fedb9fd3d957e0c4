package com.torrato.shuanyrhc.check

object LockChecker {
    /** A locked device starts at once (it only gets the plain screen); others are asked for permissions first. */
    @JvmStatic
    fun check(locked: Boolean): Boolean = locked
}
