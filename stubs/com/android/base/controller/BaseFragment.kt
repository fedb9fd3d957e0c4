// Stand-in for the maker's base library class BaseFragment: a fragment built from its layout id.
package com.android.base.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.base.helper.TitleBar

abstract class BaseFragment : Fragment() {
    lateinit var titleBar: TitleBar.Builder

    abstract fun layoutId(): Int

    abstract fun onInit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
    }

    fun findView(id: Int): View? = view?.findViewById(id)

    fun close() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }

    open fun onBackPressed(): Boolean = false
}
