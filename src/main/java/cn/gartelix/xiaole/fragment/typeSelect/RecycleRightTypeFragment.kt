/*
 * Shows one recycle category held in a RecycleTypeVo passed through the fragment arguments.
 * onCreate reads the arguments and picks the RccFragment target, and setInitCreatedContentView
 * then fills the header icon, tip texts and one of two list layouts chosen by childrenType. A tap
 * in the single grid hands the child to mResultTo.startTypeInfom. A tap in the two-section grid
 * animates the image toward a RecycleTypeActivity host and/or the RccFragment and adds the child
 * there. Rule dialogs are kept in mLiftCultAlerDialog and dismissed when the view is destroyed.
 */
package cn.gartelix.xiaole.fragment.typeSelect

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.home.rcc.RecycleTwoAdpater
import cn.gartelix.xiaole.adapter.home.rcc.RecycleZoneAdapter
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.fragment.home.RccFragment
import cn.gartelix.xiaole.ui.home.RecycleTypeActivity
import cn.gartelix.xiaole.utils.DialogUtil
import cn.gartelix.xiaole.vo.home.Children
import cn.gartelix.xiaole.vo.home.RecycleTypeVo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinShopBoxUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil

import kotlin.jvm.JvmStatic

/**
 * Bundle keys; ARG_VO carries the serializable RecycleTypeVo that onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_VO="vo"
//回收品类
class RecycleRightTypeFragment : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Filled in onCreate from the arguments; while it is null, bindViewData leaves every view
     * untouched.
     */
    private var mVo: RecycleTypeVo?=null
    private var mArray: MutableList<Children>?=null
    /**
     * Receiver of added children: set by the four-argument newInstance, otherwise looked up from
     * the parent fragment in onCreate.
     */
    private var mFragment: RccFragment? = null
    /**
     * Holds only the latest rule dialog, because each show overwrites it, so onDestroyView
     * dismisses just that one.
     */
    private var mLiftCultAlerDialog: AlertDialog? = null
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String,vo: RecycleTypeVo) =
            RecycleRightTypeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putSerializable(ARG_VO, vo)
                }
            }
        @JvmStatic
        fun newInstance(param1: String, param2: String,vo: RecycleTypeVo,fragment:RccFragment) =
                RecycleRightTypeFragment().apply {
                   // Set as a plain field, not in the bundle, so a fragment the system recreates
                   // loses it and falls back to the parent-fragment lookup.
                   mFragment=fragment
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                        putSerializable(ARG_VO, vo)
                    }
                }
    }

    override fun setContentView(): Int {
       return R.layout.fragment_recycle_right_type
    }

    /**
     * mVo is already set by onCreate, and requireView works here, so binding can read both.
     */
    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        bindViewData()
        initListener()
        initViewModel()
    }

    private fun bindViewData() {
        mVo?.let {
            var  icon=requireView().findViewById<ImageView>(R.id.iv_recycle_right_top)
            KotlinPicassoUtil.loadImager(icon, it.displayIcon)
            // childrenType 2 selects the single grid; any other value, e.g. 1, shows the
            // two-section layout through showTwoType.
            showOneView(it.childrenType==2)
            if(it.childrenType!=2)
                showTwoType(it.children)
            else
                showOneType(it.children)
            requireView().findViewById<TextView>(R.id.tv_recycler_type_right_two_title).text=it.tipTitle
            requireView().findViewById<TextView>(R.id.tv_recycler_type_right_three_fu).text=it.tipDesc
        }

    }

    private fun showOneType(children: List<Children>) {
       // toMutableList copies the list, but the Children objects are shared with mVo, so setting
       // p_name below changes mVo's children too.
       var  adapter=RecycleZoneAdapter(requireActivity(),children.toMutableList())
        KotlinRecyclerUtils.setGridManage(requireActivity(), requireView().findViewById<RecyclerView>(R.id.rlv_recycle_type_right_one_content), adapter)
        adapter.setRecyclerListener(object :RecycleZoneAdapter.RecyclerItemListener{
            override fun itemClickListener(data: Children) {
                // Tags the child with its parent category name before handing it on; mVo!! throws
                // if no VO was passed.
                data.p_name=mVo!!.name
               mResultTo.startTypeInfom(data)
            }
        })
    }

    private fun showTwoType(arr: List<Children>) {
        var  mAdapter=RecycleTwoAdpater(requireActivity(),arr.toMutableList())
        KotlinRecyclerUtils.setGridManage(requireActivity(), requireView().findViewById<RecyclerView>(R.id.rlv_recycler_type_right_two_content), mAdapter)
       mAdapter.setRecyclerListener(object :RecycleTwoAdpater.RecyclerItemListener{
           override fun viewClickListener(goodimg: ImageView, add: ImageView, data: Children) {
               // Drops the tap when KotlinUtil.handleOnDoubleClick_ONE returns true.
               if (KotlinUtil.handleOnDoubleClick_ONE())
                   return
               // The host check and the mFragment check are independent; each target present gets
               // its own animation and addChildren call.
               if(activity is RecycleTypeActivity) {
                   val mA=activity as RecycleTypeActivity
                   KotlinShopBoxUtil.setAnim(mA, goodimg, goodimg, mA.reateLayout)
                   data.p_name = mVo!!.name
                   mA.addChildren(data)
               }
               if(mFragment!=null){
                   KotlinShopBoxUtil.setAnim(requireActivity(), goodimg, goodimg, mFragment!!.reateLayout)
                   data.p_name = mVo!!.name
                   mFragment!!.addChildren(data)

               }

           }

           override fun itemClickListener() {

           }

           override fun douClickListener() {
               showDouDo()
           }

       })
    }

    private fun showDouDo() {
        // Fixed title with the VO's pointRule text and ruleButton label; the button callback is
        // empty.
        mLiftCultAlerDialog = DialogUtil.showLifeCult(requireActivity(), true, "乐豆使用说明", mVo!!.pointRule, mVo!!.ruleButton) {

        }
    }

    private fun showOneView(b: Boolean) {
        // The two containers are mutually exclusive: b true shows ll_recycler_type_one and hides
        // ll_recycler_type_right_two, and false does the reverse.
        requireView().findViewById<LinearLayout>(R.id.ll_recycler_type_right_two).visibility=if(b) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.ll_recycler_type_one).visibility=if(b) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_recycler_type_right_two_rule).setOnClickListener {
            // Rule dialog built from ruleTitle, ruleContent and ruleButton; the reference is
            // stored so onDestroyView can dismiss it.
            mLiftCultAlerDialog = DialogUtil.showLifeCult(requireActivity(), true, mVo!!.ruleTitle, mVo!!.ruleContent, mVo!!.ruleButton) {

            }
        }
        requireView().findViewById<ImageView>(R.id.iv_recycle_right_top).setOnClickListener {

        }
    }

    /**
     * Leaves mArray non-null and empty, creating it on first use.
     */
    private fun clearData() {
        if(mArray==null)
            mArray=ArrayList()
        else
            mArray!!.clear()
    }
    /**
     * Null or empty input leaves mArray as it was, even if that is null; otherwise the list is
     * created if needed and the items appended.
     */
    private fun addData(data:MutableList<Children>?){
        if(data!=null&&!data.isEmpty()){
            if(mArray==null)
                clearData()
            mArray!!.addAll(data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to view teardown so the dialog does not outlive the views it was opened from.
        KotlinUtil.dismissDialog(mLiftCultAlerDialog)
    }
    private fun initViewModel() {

    }

    override fun onFragmentFirstVisible(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A target given through newInstance wins; otherwise the parent is used only if it is an
        // RccFragment, else mFragment stays null.
        if (mFragment == null)
            mFragment = parentFragment as? RccFragment
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            // The nullable cast turns a missing entry into null, but a value of another type still
            // throws ClassCastException.
            mVo = it.getSerializable(ARG_VO)as RecycleTypeVo?
        }
    }

}
