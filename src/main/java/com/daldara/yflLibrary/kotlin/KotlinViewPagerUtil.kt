/*
 * Links a TabLayout to a ViewPager whose pages come from a FragmentStatePagerAdapter built over
 * parallel lists of titles and fragments. The helper builds the adapter, links the tabs, sets the
 * cache size and then assigns the adapter. The tabs take their labels from getPageTitle.
 */
package com.daldara.yflLibrary.kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

object KotlinViewPagerUtil{
    public  fun setViewPagerAdapter( supportFragmentManager:FragmentManager,  titles: List<String>,fragments: List<Fragment>,tab: TabLayout,viewpager:ViewPager) {
        var vp = ViewPagerApager(supportFragmentManager, titles, fragments)
        tab.setupWithViewPager(viewpager)//将TabLayout和ViewPager关联起来。
        viewpager.offscreenPageLimit = 3// 设置缓存页面数目
        viewpager.adapter = vp//设置适配器
    }

    class ViewPagerApager(var fm: FragmentManager, var mTitle: List<String>, var mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments.get(position)
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The title is read at the same position as the fragment, but the page count comes
            // from fragments, so titles needs at least as many entries or this throws
            // IndexOutOfBoundsException.
            return mTitle.get(position)
        }
    }

}
