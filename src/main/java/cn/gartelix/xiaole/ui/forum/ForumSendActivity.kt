/*
 * A forum-post compose screen. It reads an optional topic from the launching intent and keeps
 * picked image paths in one list that a grid adapter shares. It asks Baidu location for a city and
 * coordinates, then checks the fields on submit. Submitting uploads the images through
 * ForumSendViewModel; the getSubmitImgs observer passes the upload results to submitData, which
 * sends the create request. When getCreateResult fires, the screen shows a toast, posts a sticky
 * event and finishes.
 */
package cn.gartelix.xiaole.ui.forum

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.Events.ToForumEvent
import cn.gartelix.xiaole.adapter.forum.ForumImagerAadapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.forum.viewModel.ForumSendViewModel
import cn.gartelix.xiaole.utils.BaiduLocation
import cn.gartelix.xiaole.vo.UpDataImgVo

import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.KotlinUtil
import com.daldara.yflLibrary.kotlin.T
import com.baidu.location.BDLocation
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.activity_forum_send.*

import org.greenrobot.eventbus.EventBus

class ForumSendActivity : BaseSelectImageActivity() {

    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        // initEvent runs first so the topic row is set up early. clearImgsData must run before
        // initAdapter, because the adapter takes mSelectImgsLists!! and would throw if the list
        // were still null.
        initEvent()

        clearImgsData()
        initListener()
        initViewModel()
        initAdapter()
        initBaiDuLocation() //初始化百度定位
    }

    internal var mImgsForumAdapter: ForumImagerAadapter? = null
    private fun initAdapter() {
        // The adapter holds this same list instance, so later clear, addAll and removeAt calls
        // show up after notifyDataSetChanged. Assigning a new list object would detach the adapter
        // from it.
        mImgsForumAdapter = ForumImagerAadapter(this, mSelectImgsLists!!)
        KotlinRecyclerUtils.setGridManage(this, rlv_forum_select_imgs, 3, mImgsForumAdapter!!)

        // Registering the close icon's id is what makes the child-click listener below fire for
        // it.
        mImgsForumAdapter?.addChildClickViewIds(R.id.iv_imager_close)

        // Tapping an image opens the viewer at that index. The cast to ArrayList holds because
        // clearImgsData creates an ArrayList.
        mImgsForumAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            mResultTo.startImagesLooks(mSelectImgsLists as ArrayList<String>, position, ImagerLookActivity.net_no)
        })


        mImgsForumAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_imager_close) {
                // The image is removed only in the confirm callback; the empty lambda makes cancel
                // do nothing.
                showAlerdialog(getString(R.string.delete_item), getString(R.string.confirm), getString(R.string.cancle), {}, {
                    // The entry is removed from the shared list first, then deleteImger gets the
                    // same index, and the adapter is refreshed last.
                    mSelectImgsLists!!.removeAt(position)
                    deleteImger(position)
                    mImgsForumAdapter!!.notifyDataSetChanged()
                })
            }
        })
    }


    /**
     * 选择图片回调的地址
     */
    override fun onSelectImagePath(path: List<String>) {
        // A picker result replaces the whole selection rather than appending: picking 2 images
        // after 3 leaves 2.
        clearImgsData()
        addImgsData(path)
        mImgsForumAdapter!!.notifyDataSetChanged()
    }

    private fun initEvent() {
        // getStringExtra returns null for a missing extra. A null mType matches neither branch of
        // showSelectType, so the topic row keeps its layout visibility.
        if (intent != null) {
            mType = intent.getStringExtra(TYPE)
            mHot = intent.getStringExtra(HOT_CONTENT)
            mHot_Id = intent.getStringExtra(Hot_Id)
        }
        showSelectType()
    }

    private fun showSelectType() {
        if (mType.equals(HOTTYPE)) {
            showHot(true)
            tv_forum_theme_title.text = mHot
        } else if (mType.equals(NoHotType)) {
            showHot(false)
        }
    }

    private fun showHot(isShow: Boolean) {
        ll_forum_theme.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    private var mBadDuLocation: BaiduLocation? = null
    /**
     * The singleton is reused, but each call starts a new request and shows the placeholder text
     * until a callback arrives.
     */
    internal fun initBaiDuLocation() {
        if (mBadDuLocation == null) {
            mBadDuLocation = BaiduLocation.getInstance()
        }
        tv_forum_location.setText("定位中...")
        mBadDuLocation!!.startLocation(this, object : BaiduLocation.BaiduLocationListener {
            override fun locationItem(location: BDLocation?) {
                // A null fix leaves the placeholder text, so submit still rejects the post.
                if (location != null) {
                    tv_forum_location.setText(location.getCity());
                    mLat = location.getLatitude()
                    mLng = location.getLongitude()

                    showLoactionClose(true)
                }
            }

            // The error code is ignored. The label keeps its placeholder text, which blocks
            // submit.
            override fun locationErrorItem(error: Int) {
                T.showToast(this@ForumSendActivity, "定位失败，请检查手机设置定位是否打开")
            }

        })
    }

    private fun showLoactionClose(isShow: Boolean) {
        iv_forum_theme_address_close.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * These are set from the intent, from the topic picker result, or reset by the topic close
     * button.
     */
    private var mType: String? = ""
    private var mHot: String? = ""
    private var mHot_Id: String? = ""

    private fun initListener() {
        tv_forum_location.setOnClickListener {
            showLocationPermission(getString(R.string.get_start_location_permission)) {
                tv_forum_location.setText("定位中...")
                initBaiDuLocation()//初始化百度定位
            }
        }

        iv_forum_camera.setOnClickListener {
            showPermisster(this, "需要照相和读写权限，是否同意", mutableListOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                toPicture()
            }
        }
        iv_forum_phone.setOnClickListener {
            // This caps the picker at 6 images before the permission prompt.
            setSelectNum(6)
            showPermisster(this, "上传图片需要照相和读写权限，是否同意", mutableListOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                toSelectPhoto()
            }
        }

        gm_tv_forum_right_title.setOnClickListener {
            submit()
        }

        iv_forum_hot_search.setOnClickListener {
            KotlinUtil.hideInputMethod(this)
            // The chosen topic comes back through onActivityResult with mHotSelectRequestCode.
            mResultTo.startForumHotTitle(mHotSelectRequestCode)
        }

        iv_forum_theme_close.setOnClickListener {
            tv_forum_theme_title.text = ""
            // mType becomes NoHotType, so submitData leaves out topicId and these values are not
            // sent.
            mHot_Id = "2"
            mHot = "2"
            mType = NoHotType
            showHot(false)
        }

        iv_forum_theme_address_close.setOnClickListener {
            // This restores the R.string.from text, which submit treats as "no location". mLat and
            // mLng keep their old values, but submitData skips them.
            tv_forum_location.text = getString(R.string.from)
            showLoactionClose(false)
        }
    }

    private fun submit() {
        val content = KotlinStringUtil.getObjectToStr(et_forum_content)
        val address = KotlinStringUtil.getObjectToStr(tv_forum_location)
        val hotTitle = KotlinStringUtil.getObjectToStr(tv_forum_theme_title)

        // The checks run in order: topic, location, then content and images. The first failure
        // shows a toast and returns. For example, with a topic chosen and the label still on the
        // placeholder, only the location toast appears.
        if (KotlinStringUtil.isEmpty(hotTitle)) {
            T.showToast(this, "请选择乐淘话题")
            return
        }
        if (address.equals(getString(R.string.from)) || address.equals("定位中...")) {
            T.showToast(this, "请点击您的位置定位")
            return
        }
        if (KotlinStringUtil.isEmpty(content) || mSelectImgsLists.isNullOrEmpty()) {
            T.showToast(this, "请选择发布商品和图片")
            return
        }

        if (mSelectImgsLists.isNullOrEmpty()) {
            submitData(ArrayList())
        } else {
            // The upload is asynchronous; its result reaches submitData through the getSubmitImgs
            // observer.
            forumViewModel.upDataImgs(this, mSelectImgsLists!!)
        }
    }

    /**
     * The ViewModel is resolved on first use, which is initViewModel during onInitCreateViews.
     */
    private val forumViewModel: ForumSendViewModel by lazy {
        ViewModelProviders.of(this)[ForumSendViewModel::class.java]
    }

    private fun submitData(imgLists: List<UpDataImgVo>?) {
        // This collects each uploaded item's fileAPath; a null or empty list gives an empty list.
        val imgsStringList = ArrayList<String?>()
        if (imgLists != null && imgLists.size != 0) {
            for (vo in imgLists) {
                imgsStringList.add(vo.fileAPath)
            }
        }


        val content = KotlinStringUtil.getObjectToStr(et_forum_content)
        val address = KotlinStringUtil.getObjectToStr(tv_forum_location)

        val map = HashMap<Any, Any?>()
        // City and coordinates are sent only when the label shows a resolved city.
        if (!(address.equals(getString(R.string.from)) || address.equals("定位中..."))) {
            map.put("city", address)
            map.put("lat", mLat)
            map.put("lng", mLng)
        }
        if (mType.equals(HOTTYPE)) map.put("topicId", mHot_Id)
        map.put("attachementList", imgsStringList)
        // attachmentType is 1 when there is at least one path, otherwise 0.
        map.put("attachmentType", if (imgsStringList.size > 0) 1 else 0)
        map.put("content", content)


        forumViewModel.submitCreateForum(this, map as HashMap<Any, Any>)
    }

    private fun initViewModel() {
        // 0 shows the progress indicator and 1 hides it; any other value is ignored.
        forumViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })

        forumViewModel.getSubmitImgs.observe(this, Observer {
            submitData(it)
        })


        forumViewModel.getCreateResult.observe(this, Observer {
            T.showToast(this, getString(R.string.send_forum_success))
            // The event is posted sticky, so a subscriber that registers later still receives the
            // latest one.
            EventBus.getDefault().postSticky(ToForumEvent("forumhome"))
            mResultTo.finishBase()
        })
    }

    internal var mSelectImgsLists: MutableList<String>? = null
    /**
     * The list is allocated on the first call; later calls clear it in place so the adapter keeps
     * the same reference.
     */
    private fun clearImgsData() {
        if (mSelectImgsLists == null) {
            mSelectImgsLists = ArrayList()
        } else {
            mSelectImgsLists!!.clear()
        }
    }

    /**
     * Null or empty input leaves the current selection untouched.
     */
    private fun addImgsData(imgs: List<String>?) {
        if (imgs != null && imgs.size != 0) {
            if (mSelectImgsLists == null) {
                clearImgsData()                                 //如果集合没有初始化 ，那就先初始化集合
            }
            mSelectImgsLists!!.addAll(imgs)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. call skips stopping when location was never created.
        mBadDuLocation?.onStop()
    }

    /**
     * These stay 0.0 until a location fix arrives.
     */
    private var mLat = 0.0
    private var mLng = 0.0

    private val mHotSelectRequestCode = 101
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An intent with no result data is ignored.
        if (data == null) return
        // The picker returns the same Hot_Id and HOT_CONTENT keys used by the launching intent,
        // and a result switches the screen into topic mode.
        if (requestCode == mHotSelectRequestCode && resultCode == RESULT_OK) {
            mHot_Id = data.getStringExtra(Hot_Id)
            mHot = data.getStringExtra(HOT_CONTENT)
            mType = HOTTYPE
            showSelectType()
        }
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_forum_send
    }

    companion object {
        /**
         * These are the extra keys and type values shared with callers and the topic picker.
         */
        val TYPE = "type"
        val HOTTYPE = "HOTTYPE"
        val NoHotType = "notype"
        val HOT_CONTENT = "hotcontent"
        val Hot_Id = "hot_id"
    }
}
