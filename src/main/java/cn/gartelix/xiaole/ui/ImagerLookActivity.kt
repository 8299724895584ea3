/*
 * Shows the image strings passed in the launching intent as swipeable pages, one
 * ImagerLookFragment per entry, starting at a chosen index with a current/total counter.
 * onInitCreateView runs initEvent before initListener because the listener reads mListDatas and
 * mPostion, which initEvent fills from intent extras. The companion holds the extra keys plus the
 * net and net_no type values handed to every page.
 */
package cn.gartelix.xiaole.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseActivity
import cn.gartelix.xiaole.fragment.ImagerLookFragment
import cn.gartelix.xiaole.view.PhotoViewPager
import com.daldara.yflLibrary.java.flyn.Eyes
import kotlinx.android.synthetic.main.activity_imager_look.*

public class ImagerLookActivity :BaseActivity() {
    // Image strings from the listType extra; one page is built per entry.
    private var mListDatas: MutableList<String>? = null
    // Zero-based start page; the counter shows it plus one.
    private var mPostion: Int = 0
    private var mType: String = ""

    // Keys for the intent extras read in initEvent.
    companion object {
        val listType:String = "listType"
        val postion:String = "postion"
        val type:String = "type"
        var net:String = "net"//网络链接
        var net_no:String = "no_net"//本地链接
    }

    override fun onInitCreateView(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, false)
        initEvent()
        initListener()
        initViewModel()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_imager_look
    }

    private fun initEvent() {
        if (intent != null) {
            mListDatas = intent.getSerializableExtra(listType) as MutableList<String>
            mPostion = intent.getIntExtra(postion, 0)
            mType = intent.getStringExtra(type)
        }
        if (mListDatas == null) {
            return
        }
        if (mListDatas!!.isEmpty()) {
            return
        }

        // Fragments are built up front in list order, so page index equals list index.
        val mFragments: MutableList<Fragment> = ArrayList()
        for (url: String in mListDatas!!) {
            mFragments.add(ImagerLookFragment.newInstance(mType, url))
        }

        val manager: FragmentManager = supportFragmentManager
        val adapter: viewPagerAdapter = viewPagerAdapter(manager, mFragments)
        viewpager.adapter = adapter
        // Selects the first page shown, taken from the postion extra.
        viewpager.currentItem = mPostion
    }

    // Serves the prebuilt fragments by position; getCount is the list size, so ViewPager only asks
    // for indexes 0 to size-1.
    private inner class viewPagerAdapter(fm: FragmentManager, data: List<Fragment>) :
        FragmentPagerAdapter(fm) {
        //创建成员变量
        private val data: List<Fragment>

        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        //Fragment数量
        override fun getCount(): Int {
            return data.size
        }

        //创建构造方法
        init {
            this.data = data
        }
    }

    private fun initListener() {
        // With mPostion 2 and five items, this shows 3 of 5.
        tv_number.text = (mPostion+1).toString()
        tv_count.text = mListDatas!!.size.toString()
        viewpager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Only the current number changes; the total set above stays fixed.
                tv_number.text = (position+1).toString()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private fun initViewModel() {

    }

}
