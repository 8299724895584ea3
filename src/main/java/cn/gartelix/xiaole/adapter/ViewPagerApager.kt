/*
 * Pager adapter that pairs a fragment list with a title list by index. Only the fragment list sets
 * the page count.
 */
package cn.gartelix.xiaole.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerApager (var fm: androidx.fragment.app.FragmentManager,var mTitle: List<String>, var mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * mTitle needs at least as many entries as mFragments, or asking for a later page's title
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }

}
