// Stand-in for the maker's base library helper TitleBar: a toolbar placed on top of a fragment's view.
package com.android.base.helper

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toolbar
import androidx.fragment.app.Fragment

object TitleBar {
    @JvmStatic
    fun from(fragment: Fragment): Builder = Builder(fragment.requireView())

    class Builder(private val root: View) {
        private val bar = Toolbar(root.context).also { (root as? ViewGroup)?.addView(it, 0) }

        fun setTitle(title: CharSequence?): Builder = apply { bar.title = title }

        fun setBackListener(listener: View.OnClickListener?): Builder = apply {
            bar.setNavigationIcon(android.R.drawable.ic_media_previous)
            bar.setNavigationOnClickListener(listener)
        }

        fun setActionListener(listener: View.OnClickListener): Builder = apply {
            bar.menu.add(0, 0, 0, null as CharSequence?).setIcon(android.R.drawable.ic_menu_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            bar.setOnMenuItemClickListener { listener.onClick(bar); true }
        }

        fun hideAction(): Builder = apply { bar.menu.clear() }

        fun findView(id: Int): View? = root.findViewById(id)
    }
}
