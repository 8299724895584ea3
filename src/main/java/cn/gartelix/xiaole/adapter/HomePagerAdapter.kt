/*
 * Pager adapter over a prebuilt fragment list. The page count is the list size, and page i is
 * data[i].
 */
package cn.gartelix.xiaole.adapter

import androidx.fragment.app.FragmentStatePagerAdapter

class HomePagerAdapter (fm:androidx.fragment.app.FragmentManager,var data:List<androidx.fragment.app.Fragment>) : FragmentStatePagerAdapter(fm){
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): androidx.fragment.app.Fragment = data[position]
}
