// Stand-in for the maker's base library marker Keep: classes kept whole by the shrinker.
package com.android.base.proguard

interface Keep
