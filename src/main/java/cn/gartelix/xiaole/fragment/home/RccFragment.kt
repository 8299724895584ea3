/*
 * Shows recycling categories in a grid on the left, one child fragment per category on the right,
 * and a counter of items already in the box. On first visibility it asks the view model for the
 * category tags and the box count, and the observers in initViewModel apply the results. Each tag
 * result refills mLiftArray in place, rebuilds mFragments in the same order and optionally
 * preselects the category passed as "param1". Tapping a grid item shows the child fragment with
 * the same index, so both lists must stay aligned. Adding an item through addChildren and every
 * resume both trigger a fresh box count.
 */
package cn.gartelix.xiaole.fragment.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.rcc.RecycleTypeLiftAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.fragment.typeSelect.RecycleRightTypeFragment
import cn.gartelix.xiaole.ui.home.viewmodel.RecycleTypeViewModel
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.RecycleTypeVo

import com.daldara.yflLibrary.kotlin.KotlinFragmentUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import java.util.ArrayList
import java.util.HashMap

/**
 * A simple [Fragment] subclass.
 * Use the [RccFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RccFragment : BaseFragment() {

    /**
     * The adapter keeps this same list object, so later updates clear and refill it rather than
     * replacing it.
     */
    private var mLiftArray: MutableList<RecycleTypeVo>? = null
    private var param1: String? = null
    private var param2: String? = null
    private var mLiftAdapter: RecycleTypeLiftAdapter? = null
    /**
     * Child fragments indexed like mLiftArray, rebuilt each time tags arrive and null until then.
     */
    private var mFragments: MutableList<Fragment>? = null
    private lateinit var recyclerViewModel: RecycleTypeViewModel
    /**
     * Category id to preselect, read from the "param1" argument; when it is empty or null, no
     * preselection happens.
     */
    private var mSelectId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSelectId = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it already exists when the view
        // callbacks register observers.
        recyclerViewModel =
            ViewModelProviders.of(this).get(RecycleTypeViewModel::class.java)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_rcc
    }

    /**
     * The order matters: initLiftAdapter dereferences mLiftArray with !!, so clearLifeData must
     * create it first, and the observers in initViewModel use mLiftAdapter!!.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        clearLifeData()
        initListener()
        initLiftAdapter()
        initViewModel()
    }

    /**
     * Both requests report back through the LiveData observers registered in initViewModel.
     */
    override fun onFragmentFirstVisible(view: View) {
        recyclerViewModel.getRecycleNewTags(activity!! as RxAppCompatActivity)
        requestBoxNumber()
    }

    private fun requestBoxNumber() {
        recyclerViewModel.getBoxLists(activity!!  as RxAppCompatActivity)
    }

    private fun initLiftAdapter() {
        mLiftAdapter = RecycleTypeLiftAdapter(activity!!, mLiftArray!!)
        KotlinRecyclerUtils.setGridManage(activity!!, requireView().findViewById(R.id.rlv_rcc_life), mLiftAdapter!!)
        // Only the tapped index stays checked. For example, tapping position 2 of four items
        // unchecks 0, 1 and 3 and shows mFragments[2]. This needs mFragments to be built, which
        // happens only after tags arrive.
        mLiftAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mLiftArray != null) {
                for (i in mLiftArray!!.indices) {
                    mLiftArray!!.get(i).check = i==position
                }
                mLiftAdapter!!.notifyDataSetChanged()
                KotlinFragmentUtil.showSelectFragment(childFragmentManager, mFragments!!, R.id.fl_rcc_right, position)
            }
        }
    }

    private fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_rcc_type).setOnClickListener {
            // When isLogin() returns true the tap is ignored.
            if (isLogin()){return@setOnClickListener}
            val riderNum = KotlinStringUtil.getObjectToStr(requireView().findViewById<TextView>(R.id.tv_rcc_type_ordernumber))
            // The counter text stands for the box count, so empty or "0" means nothing was added
            // yet; a toast is shown instead of continuing.
            if (KotlinStringUtil.isEmpty(riderNum) || riderNum == "0"){
                T.showToast(activity!!,"请选择回收废品")
                return@setOnClickListener
            }
            mResultTo.startRecyclerBox()
        }
    }

    private fun initViewModel() {
        // 0 shows the progress indicator and 1 hides it; any other value is ignored.
        recyclerViewModel.isShowProgress().observe(this, androidx.lifecycle.Observer {
            when(it){
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        recyclerViewModel.getRecycleNewTags.observe(this, androidx.lifecycle.Observer {
            requireView().findViewById<LinearLayout>(R.id.ll_rcc_type_root).visibility = View.VISIBLE
            val typeTags = it.categorys

            // The flag is set on the first category before bindViewFragment shows fragment 0, so
            // the grid and the right panel agree. The same objects are then added to the adapter
            // list.
            clearLifeData()
            // The first category, if any, is checked by default.
            typeTags.firstOrNull()?.check = true
            bindViewFragment(typeTags,it.ruleButton,it.ruleContent,it.ruleTitle,it.tipDesc,it.pointRule,it.tipTitle)
            addLifeData(typeTags)
            mLiftAdapter!!.notifyDataSetChanged()
            if (KotlinStringUtil.isEmpty(mSelectId) || typeTags.isEmpty()){
                return@Observer
            }
            // Select the requested category once the child fragments have been added
            Handler().postDelayed(object : Runnable {
                // Handler() binds to the current thread's looper, which is the main thread here
                // because LiveData observers run there.
                override fun run() {
                    bindSelectView()
                }
            }, 500)
        })

        // Any submit result, whatever its content, triggers a new box count request.
        recyclerViewModel.getSubmitAddResult.observe(this, androidx.lifecycle.Observer {
            requestBoxNumber()
        })

        recyclerViewModel.getBoxListsResult.observe(this, androidx.lifecycle.Observer {
            requireView().findViewById<TextView>(R.id.tv_rcc_type_ordernumber).text = it.productCategoryCount.toString()
            // A count of 0 picks the empty-cart image; any other count picks the filled one.
            requireView().findViewById<ImageView>(R.id.ic_rcc_right_shop).setImageResource(if (it.productCategoryCount == 0) R.mipmap.ic_car_n else R.mipmap.ic_car_s)
        })
    }

    /**
     * Checks the category whose id equals mSelectId and shows its fragment. If several match, the
     * last index wins. If none match, the position stays 0, so fragment 0 is shown while no item
     * is checked. For example, ids [a, b, c] with "b" give position 1.
     */
    private fun bindSelectView(){
        val selectId = mSelectId
        var mPosition = 0
        if (mLiftArray != null) {
            for (i in mLiftArray!!.indices) {
                if (mLiftArray!![i].id.equals(selectId)) {
                    mPosition = i
                }
                mLiftArray!!.get(i).check = mLiftArray!![i].id.equals(selectId)
            }
            mLiftAdapter!!.notifyDataSetChanged()
            KotlinFragmentUtil.showSelectFragment(childFragmentManager, mFragments!!, R.id.fl_rcc_right, mPosition)
        }
    }

    /**
     * Builds the add request: the item id, append set to true, quantity 1, and the area from
     * DataMessageVo.mSelectAreaId. The result reaches the getSubmitAddResult observer, which
     * refreshes the count.
     */
    fun addChildren(data : Children){
        val map = HashMap<Any, Any>()
        map.put("itemId", data.id)
        map.put("isAppend", true)
        map.put("quantity", 1)
        map.put("areaId", DataMessageVo.mSelectAreaId)

        recyclerViewModel.getSubmitAddResult(activity!! as RxAppCompatActivity, map)
    }

    /**
     * Copies the shared rule and tip text into every category. It then creates one child fragment
     * per category, passing its icon, childrenType as a string, the category itself and this
     * fragment. An empty list returns early and leaves mFragments unchanged.
     */
    private fun bindViewFragment(data: List<RecycleTypeVo>,ruleButton : String,ruleContent : String,ruleTitle : String,tipDesc : String,pointRule : String,tipTitle : String) {
        if (data == null || data.isEmpty()) {
            return
        }
        mFragments = ArrayList()
        for (i in data.indices) {
            val recycleTypeVo = data[i]
            recycleTypeVo.ruleButton = ruleButton
            recycleTypeVo.ruleContent = ruleContent
            recycleTypeVo.ruleTitle = ruleTitle
            recycleTypeVo.tipDesc = tipDesc
            recycleTypeVo.tipTitle = tipTitle
            recycleTypeVo.pointRule = pointRule
            mFragments!!.add(RecycleRightTypeFragment.newInstance(recycleTypeVo.displayIcon, recycleTypeVo.childrenType.toString(), recycleTypeVo, this))
        }
        val transaction = childFragmentManager
        for (fragment in mFragments!!) {
            // Each fragment is added hidden in its own transaction; commitAllowingStateLoss lets
            // the commit proceed even after the state has been saved.
            transaction.beginTransaction().add(R.id.fl_rcc_right, fragment).hide(fragment).commitAllowingStateLoss()
        }
        // Fragment 0 is made visible to match the default check on the first category.
        transaction.beginTransaction().show(mFragments!![0]).commitAllowingStateLoss()
    }

    /**
     * Keeps the same list instance once created, because the adapter holds a reference to it.
     */
    private fun clearLifeData(){
        if (mLiftArray == null){
            mLiftArray = ArrayList<RecycleTypeVo>()
        }else{
            mLiftArray!!.clear()
        }
    }

    /**
     * An empty list is a no-op; otherwise the list is created if needed and the items are
     * appended.
     */
    private fun addLifeData(list : List<RecycleTypeVo>){
        if (list == null || list.isEmpty()){
            return
        }
        if (mLiftArray == null){
            clearLifeData()
        }
        mLiftArray!!.addAll(list)
    }


    val reateLayout: RelativeLayout get(){
        // requireView throws if called before the view exists or after it is destroyed.
        return requireView().findViewById(R.id.rl_rcc_type)!!
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the counter is re-read whenever the
        // fragment returns to the foreground.
        requestBoxNumber()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment RccFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RccFragment().apply {
                arguments = Bundle().apply {
                    // onCreate reads "param1" into mSelectId and "param2" into param2.
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
