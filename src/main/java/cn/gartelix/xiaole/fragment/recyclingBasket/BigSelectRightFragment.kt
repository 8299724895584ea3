/*
 * Shows one category's service items in a grid inside BigSelectTypeActivity and loads them through
 * BigSelectRightViewModel. A load starts on first visibility when param1 is "0"; otherwise the
 * host calls requestData, which loads only while no items are held. The view model's LiveData
 * delivers the category banner, its link, the detail-page style and the service list. The new
 * items are copied into mArray in place, so the adapter, built once over that same list, shows
 * them after notifyDataSetChanged. Item clicks go to mResultTo along a path chosen by the stored
 * style.
 */
package cn.gartelix.xiaole.fragment.recyclingBasket

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.big.BigRighTypeAdpater
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.recyclingBasket.viewModel.BigSelectRightViewModel
import cn.gartelix.xiaole.ui.recyclingBasket.BigSelectTypeActivity
import cn.gartelix.xiaole.vo.LinkOpenContent
import cn.gartelix.xiaole.vo.big.BigCreateChildVo
import cn.gartelix.xiaole.vo.big.BigCreateListVo
import cn.gartelix.xiaole.vo.big.BigSelectAttrVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import kotlinx.android.synthetic.main.fragment_big_select_right.*
import java.util.ArrayList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [BigSelectRightFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BigSelectRightFragment : BaseFragment() {

    /**
     * param1 decides whether the first visible moment triggers a load, and param2 is passed
     * unchanged to requestBigSelectType.
     */
    private var param1: String? = null
    private  var param2: String? = null
    private var mAdaptern: BigRighTypeAdpater? = null
    /**
     * The adapter holds this exact list instance, so clearData and addData change its contents
     * instead of replacing it.
     */
    private var mArray: MutableList<BigSelectAttrVo>? =null
    /**
     * Copied from epcDetailPageStyle: 0 opens the marking detail, 1 leads to valuation or
     * attribute selection, and any other value makes clicks do nothing.
     */
    private var mIsStartInfom = 0
    private lateinit var mBigSelectRightViewModel: BigSelectRightViewModel

    private var openLink: LinkOpenContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setContentView(): Int {
      return R.layout.fragment_big_select_right
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so the view model exists before setInitCreatedContentView registers
        // observers on it.
        mBigSelectRightViewModel = ViewModelProviders.of(this).get(BigSelectRightViewModel::class.java)
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        initEvent()
        initListener()
        // Must run before initAdapter, because initAdapter dereferences mArray with !!; on the
        // first run this creates the empty list.
        clearData()
        initAdapter()
        initRefresh()
        initViewModel()
    }

    override fun onFragmentFirstVisible(view: View) {
        if(param1=="0"){
            requestHttp()
        }
    }

    fun requestData(){
        // Once items are loaded, further calls send no new request.
        if(mArray==null || mArray!!.isEmpty()){
            requestHttp()
        }
    }

    private fun initListener(){
        iv_right_type_logo.setOnClickListener {
            openLink?.let {
                startActivityManger(it)
            }
        }
    }

    private fun requestHttp(){
        (activity!! as BigSelectTypeActivity).let {
            mBigSelectRightViewModel.requestBigSelectType(it,param2)
        }
    }

    private fun initEvent() {

    }

    private fun initAdapter() {
        mAdaptern = BigRighTypeAdpater(activity!!,mArray!!)
        gl_right_select_type.adapter = mAdaptern!!

        gl_right_select_type.setOnItemClickListener { parent, view, position, id ->
            val info = mArray!![position]
            when(mIsStartInfom){
                0 ->{
                    mResultTo.startHomeMarkingDetail(info.id,1)
                }
                1 ->{
                    // Items without keyValues skip attribute selection: the item alone is wrapped
                    // in a one-element child list under its category and sent to valuation.
                    if(info.keyValues==null || info.keyValues!!.isEmpty()){
                        val list = ArrayList<BigCreateChildVo>()
                        val bigCreate = BigCreateChildVo(info.epName,
                                info.epPic,
                                info.epProductCategoryName,
                                info.epProductCategoryId,
                                info.id,
                                info.epPrice,
                                info.epUnit,
                                1,
                                null,false)
                        list.add(bigCreate)
                        val bigCreateListVo = BigCreateListVo(info.epProductCategoryName,
                                info.epProductCategoryId,list)
                        mResultTo.startBigValuation(bigCreateListVo,info.cartName,info.detailTips,true)

                    } else{
                        // Items that have keyValues go to attribute selection with only their name
                        // and id.
                        mResultTo.startSelectTypeServiceAttr(info.epName,info.id)
                    }
                }
            }

        }
    }

    private fun initRefresh() {
    }

    private fun initViewModel() {

        // 0: show progress, 1: dismiss progress
        mBigSelectRightViewModel.isShowProgress.observe(this, Observer {
            // Values other than 0 and 1 are ignored.
            when(it){
                0->{showProgress()}
                1->{dismissProgress()}
            }
        })
        mBigSelectRightViewModel.getBigSelectTypeData.observe(this, Observer {
            val categoryInfo = it.categoryInfo
            openLink = categoryInfo.bannerOpenContent

            KotlinPicassoUtil.loadImager(iv_right_type_logo,categoryInfo.epcBannerImg)

            // Set before the list is refreshed, so clicks on the new items already use the new
            // style.
            mIsStartInfom= categoryInfo.epcDetailPageStyle
            // If services is null, the previous items stay on screen while the banner and link
            // still update.
            it.services?.let {list->
                clearData()
                addData(list)
                mAdaptern?.notifyDataSetChanged()
            }

        })

    }
    private fun showEmpty(show:Boolean){
        rlv_right_select_type.apply {
            // The grid and gm_empty always get opposite visibilities.
            visibility = if(show) View.GONE else View.VISIBLE
        }
        gm_empty.apply {
            visibility = if(show) View.VISIBLE else View.GONE
        }
    }

    // 清空数据
    private fun clearData() {
        if(mArray==null){
            mArray = ArrayList<BigSelectAttrVo>()
        }else{
            mArray!!.clear();
        }
    }

    private fun addData(list: List<BigSelectAttrVo>?) {
        // A null or empty list adds nothing, so after the observer's clearData an empty services
        // list leaves the grid empty.
        if (list != null && !list.isEmpty()) {
            if (mArray == null) {
                clearData();
            }
            mArray!!.addAll(list);
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment BigSelectRightFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BigSelectRightFragment().apply {
                // These keys are read back in onCreate to restore param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
