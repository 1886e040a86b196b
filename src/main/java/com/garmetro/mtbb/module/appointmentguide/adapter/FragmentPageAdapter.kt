/*
 * Supplies a fixed list of fragments to a ViewPager, with optional titles matched to pages by
 * index.
 */
package com.garmetro.mtbb.module.appointmentguide.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPageAdapter(fm: FragmentManager?, val fragments: List<Fragment>?) :
    FragmentPagerAdapter(fm!!) {

    var pageTitles: List<String>? = null

    override fun getCount() = fragments?.size ?: 0

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles may be fewer than the fragments, so positions without a title fall back to the
        // superclass default.
        return if (pageTitles != null && pageTitles!!.size > position) {
            pageTitles!![position]
        } else {
            super.getPageTitle(position)
        }
    }
}
