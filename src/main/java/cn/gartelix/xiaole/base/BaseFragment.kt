/*
 * Gives every fragment a fixed setup order and one visible/invisible signal. onAttach builds
 * mResultTo, onCreateView inflates the subclass layout, and onViewCreated runs the subclass setup
 * and then the first visibility check. setUserVisibleHint, onHiddenChanged and onViewCreated all
 * feed changeVisible. It merges the two inputs into one flag, fires the first-visible hook once
 * per view and reports each real change. The remaining methods forward to the host BaseActivity
 * when there is one and do nothing otherwise.
 */
package cn.gartelix.xiaole.base

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.gartelix.xiaole.manage.ResultFragmentTo
import cn.gartelix.xiaole.vo.LinkOpenContent

import com.daldara.yflLibrary.kotlin.KotlinPermissionUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

/**
 * Fragment 基类：布局由 setContentView() 给出，视图创建后调用 setInitCreatedContentView；
 * 懒加载：视图已创建且第一次对用户可见时调用 onFragmentFirstVisible，之后每次可见状态变化调用
 * onFragmentVisibleChange。可见由 ViewPager 的 setUserVisibleHint 和 show/hide 的 onHiddenChanged 共同决定。
 * 弹窗、登录判断、跳转等交给宿主 BaseActivity 的同名方法。
 */
abstract class BaseFragment : Fragment() {
    /**
     * Created in onAttach, so reading it before the fragment is attached throws; it wraps the
     * activity of the current attachment.
     */
    lateinit var mResultTo: ResultFragmentTo
    /**
     * True until the current view has been reported visible once; reset together with the view.
     */
    private var isFirstVisible = true
    /**
     * The last visibility sent to onFragmentVisibleChange; changeVisible compares against it, so
     * repeated calls with the same value stay silent.
     */
    private var isFragmentVisible = false
    val fragmentVisible: Boolean get() = isFragmentVisible

    /**
     * 布局id
     */
    abstract fun setContentView(): Int

    /**
     * 视图创建后初始化，在 onFragmentFirstVisible 之前调用
     */
    abstract fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?)

    /**
     * 第一次可见，可以刷新数据；视图重建后会再调用一次
     */
    open fun onFragmentFirstVisible(view: View) {
    }

    /**
     * 可见状态改变
     */
    open fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mResultTo = ResultFragmentTo(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setInitCreatedContentView(view, savedInstanceState)
        // Covers visibility that was set before the view existed. For example, a ViewPager calls
        // setUserVisibleHint(true) first and changeVisible returns because view is null; this call
        // then reports the first visible state with the new view.
        changeVisible(userVisibleHint && !isHidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        changeVisible(isVisibleToUser && !isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The fragment counts as visible only when it is both not hidden and marked visible to the
        // user, so a page hidden through show/hide reports false even while its hint is true.
        changeVisible(!hidden && userVisibleHint)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view starts empty, so it gets its own first-visible load.
        isFirstVisible = true
        // Set to false without calling onFragmentVisibleChange, so the next view starts from
        // invisible and its first visible state is reported.
        isFragmentVisible = false
    }

    // Does nothing until the view exists; onViewCreated checks again.
    private fun changeVisible(visible: Boolean) {
        val root = view ?: return
        if (visible == isFragmentVisible) return
        isFragmentVisible = visible
        // Subclasses see onFragmentFirstVisible first, then onFragmentVisibleChange(true), within
        // the same call.
        if (visible && isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible(root)
        }
        onFragmentVisibleChange(visible)
    }

    /**
     * Every screen that hosts these fragments is a BaseActivity; null when detached.
     */
    private val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    fun showProgress() {
        baseActivity?.showProgress()
    }

    fun dismissProgress() {
        baseActivity?.dismissProgress()
    }

    /**
     * Same contract as BaseActivity.isLogin(): true means not logged in, after the login prompt.
     */
    fun isLogin(): Boolean {
        // Without a BaseActivity host, the result comes from the stored token alone: an empty
        // token returns true and no prompt is shown.
        return baseActivity?.isLogin() ?: KotlinStringUtil.isEmpty(DataMessageVo.token)
    }

    /**
     * Like the other forwarding methods, this is skipped without notice while the fragment has no
     * BaseActivity host.
     */
    fun showAlerdialog(title: String, sure: String, canner: String, negative: () -> Unit, positive: () -> Unit) {
        baseActivity?.showAlerdialog(title, sure, canner, negative, positive)
    }

    fun showAlerdialog(
        title: String,
        content: String,
        sure: String,
        canner: String,
        negative: () -> Unit,
        positive: () -> Unit
    ) {
        baseActivity?.showAlerdialog(title, content, sure, canner, negative, positive)
    }

    fun showLocationPermission(title: String, sure: () -> Unit) {
        baseActivity?.showLocationPermission(title, sure)
    }

    /**
     * 定位权限：同意走 ok，拒绝走 no
     */
    fun showLocationOtherPermission(title: String, ok: () -> Unit, no: () -> Unit) {
        val permissionStr = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Needs an attached activity, since requireActivity throws otherwise.
        KotlinPermissionUtils.showPermissionX(requireActivity(), title, permissionStr, ok, no)
    }

    /**
     * 权限申请
     */
    fun showPermisster(
        mContext: FragmentActivity,
        titleContent: String,
        permissionStr: MutableList<String>, ok: () -> Unit
    ) {
        // Uses the activity passed in and has no refusal callback, unlike
        // showLocationOtherPermission.
        KotlinPermissionUtils.showPermissionX(mContext, titleContent, permissionStr, ok)
    }

    fun startActivityManger(data: LinkOpenContent?) {
        baseActivity?.startActivityManger(data)
    }

    /**
     * title 用作 H5 页（linkType 2）的标题，应用内跳转同 startActivityManger(data)
     */
    fun startActivityManger(data: LinkOpenContent?, title: String) {
        // Only link type 2 is opened here, with the caller's title; any other type, and null data,
        // go to the host activity's startActivityManger.
        if (data != null && data.linkType == 2) {
            mResultTo.startWebView(data.linkAddress, title)
            return
        }
        startActivityManger(data)
    }

    /**
     * 微信小程序
     */
    fun openXCXWeiXin() {
        baseActivity?.openXCXWeiXin()
    }
}
