/*
 * Lets a customer rate an order's worker on three five-star scales (professional level, speed and
 * service attitude), add a text comment and, when the launching intent asks for it, attach photos.
 * The results go to OrderEvaViewModel. onInitCreateViews reads the intent extras, gathers the star
 * views, seeds the photo list with the OrderCreateActivity.ADD placeholder, and registers the
 * click listeners and LiveData observers. On submit, any chosen photos are uploaded first through
 * upDataImgs. The uploaded list returns through getSubmitImgs into submit, which checks the
 * ratings and sends either a map-based or an argument-based request. A submit result shows a toast
 * and finishes with RESULT_OK.
 */
package cn.gartelix.xiaole.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.adapter.order.GrilViewAdapter
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.order.viewModel.OrderEvaViewModel
import cn.gartelix.xiaole.utils.Util
import cn.gartelix.xiaole.vo.UpDataImgVo
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinRecyclerUtils
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

class OrderEvaActivity:BaseSelectImageActivity() {
    /**
     * Order id sent with the rating; the submitEva path force-unwraps it, so it must be present in
     * the intent when photos are not needed.
     */
    private var mOrder_Id:String?=null
    private var mWorkerHear:String?=null
    private var mWorkerName:String?=null
    /**
     * The worker's overall rating from the intent, shown read-only in the RatingBar; it is 0 when
     * the extra is absent.
     */
    private var mWorkerRota:Float=0f
    /**
     * Each list holds five star views, added by initEvent from one to five, so index 0 is the
     * one-star view.
     */
    private var mExpertiseImgs:MutableList<ImageView>?=null
    private var mSpeedImgs:MutableList<ImageView>?=null
    private var mServiceImgs:MutableList<ImageView>?=null
    /**
     * Chosen star count per scale, from 1 to 5. A value of -1 means the scale is still unrated,
     * which makes submit stop with a toast.
     */
    private var mEVA_DES=-1
    private var mEVA_SPEED=-1
    private var mEVA_ATTITUDE=-1
    /**
     * Photo paths backing the adapter. When present, the ADD placeholder is always the last entry
     * and acts as the add button; it is filtered out before viewing or uploading.
     */
    private  var mSelectImages:MutableList<String>?=null
    private  var mImagerSeletAdapter: GrilViewAdapter?= null
    private var mContext:Context?=null
    /**
     * Taken from the WorkerNeed extra. It controls both whether the photo area is shown and
     * whether submit uses submitBigEva or submitEva.
     */
    private var mIsNeedPic=false
    /**
     * Scoped to this activity and created on first use, which is initViewModel during
     * onInitCreateViews.
     */
    private val workerEvaViewModel by lazy { ViewModelProviders.of(this@OrderEvaActivity)
        .get(OrderEvaViewModel::class.java)
    }
    override fun setInitContentView(): Int {
        return R.layout.activity_worker_eva
    }
    /**
     * Order matters here. initEvent must fill the intent fields and star lists before the
     * listeners and bindViewData use them. clearImagesData must create the list before the
     * placeholder is added and before setImagerAdapter force-unwraps it.
     */
    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        mContext=this
        initEvent()
        clearImagesData()
        mSelectImages!!.add(OrderCreateActivity.ADD)
        setImagerAdapter()
        initListener()
        initViewModel()
        bindViewData()
    }
    /*
* 页面赋值
*/
    private fun bindViewData() {
        // The avatar is loaded only for a non-empty path; otherwise the layout's default image
        // stays.
        if(!KotlinStringUtil.isEmpty(mWorkerHear)){
            KotlinPicassoUtil.loadCircleImager(findViewById(R.id.iv_eva_hear),mWorkerHear!!)
        }
        // A missing name extra is rendered by the string template as the text null followed by the
        // suffix.
        findViewById<TextView>(R.id.tv_woker_eva_name).text= "${mWorkerName}师傅"
        findViewById<RatingBar>(R.id.rb_woker_eva_ratingbar).rating=Util.getStarNumer(mWorkerRota)
    }
    /*
* 添加图片适配器
*/
    private fun setImagerAdapter() {
        mImagerSeletAdapter= GrilViewAdapter(this,mSelectImages!!)
        KotlinRecyclerUtils.setHorizontalMangager(this,findViewById(R.id.rlv_worker_eva_imgs),3,mImagerSeletAdapter!!)
        mImagerSeletAdapter?.setImageResourceData(R.mipmap.ic_voucher)
        mImagerSeletAdapter!!.setRecyclerListener(object : GrilViewAdapter.RecyclerItemListener{
            override fun itemClickListener(type: Int, postion: Int) {
                // The adapter reports 0 for delete, 1 for the add placeholder and 2 for viewing a
                // photo; any other type is ignored.
                when(type){
                    0 ->{ //删除
                        showDeleteImagers(postion)
                    }
                    1 ->{ //添加
                        toShowDialog(5)
                    }
                    2 ->{ //查看大图
                        // Positions index mSelectImages, where the placeholder can only be last.
                        // Dropping it therefore keeps each photo's index. For example, tapping 1
                        // in [a, b, ADD] opens b as item 1 of [a, b].
                        val list:ArrayList<String> = arrayListOf()
                        mSelectImages!!.forEach {
                            if(it!=OrderCreateActivity.ADD)
                                list.add(it)
                        }
                        mResultTo.startImagesLooks(list,postion,ImagerLookActivity.net_no)
                    }
                }
            }
        })
    }
    /*
* 是否删除图片
*/
    private fun showDeleteImagers(postion: Int) {
        // Deletion runs only in the second callback. The first callback does nothing.
        showAlerdialog("是否确认删除","确认","取消",{},{
            // deleteImger receives the position before the list shrinks, so it refers to the same
            // entry that removeAt then drops.
            deleteImger(postion)
            mSelectImages!!.removeAt(postion)
            // Removing a photo from a full list of three (which has no placeholder) brings the add
            // button back at the end.
            addAdd()
            mImagerSeletAdapter!!.notifyDataSetChanged()
        })
    }
    private fun addAdd() {
        // Keeps the placeholder unique, so a list that still has one is left as is.
        if(mSelectImages!!.filter { it==OrderCreateActivity.ADD }.isNotEmpty()) return
        mSelectImages!!.add(OrderCreateActivity.ADD)
    }
    /*
* 初始化监听
*/
    private fun initListener() {
        // Each star stores its 1-based score and lights stars 0 to score minus 1. The speed and
        // attitude rows below follow the same pattern.
        findViewById<ImageView>(R.id.iv_worker_eva_des_one).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_DES=1
                showExpertiseImgs(0)}
        })
        findViewById<ImageView>(R.id.iv_worker_eva_des_two).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_DES=2
                showExpertiseImgs(1)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_des_three).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_DES=3
                showExpertiseImgs(2)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_des_four).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_DES=4
                showExpertiseImgs(3)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_des_five).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_DES=5
                showExpertiseImgs(4)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_speed_one).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_SPEED=1
                showSpeedImgs(0)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_speed_two).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_SPEED=2
                showSpeedImgs(1)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_speed_three).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_SPEED=3
                showSpeedImgs(2)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_speed_four).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_SPEED=4
                showSpeedImgs(3)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_speed_five).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_SPEED=5
                showSpeedImgs(4)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_attitude_one).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_ATTITUDE=1
                showServiceImgs(0)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_attitude_two).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_ATTITUDE=2
                showServiceImgs(1)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_attitude_three).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_ATTITUDE=3
                showServiceImgs(2)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_attitude_four).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_ATTITUDE=4
                showServiceImgs(3)
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_attitude_five).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mEVA_ATTITUDE=5
                showServiceImgs(4)
            }
        })

        // Photos are uploaded before submitting. The getSubmitImgs observer later calls submit
        // with the uploaded results.
        findViewById<Button>(R.id.btn_worker_eva_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val mImgs =mSelectImages!!.filter { it != OrderCreateActivity.ADD }
                // With no real photos the upload step is skipped, and submit gets an empty list
                // directly.
                if(mImgs.isEmpty()){
                    submit(mutableListOf())
                }else{
                    workerEvaViewModel.upDataImgs(this@OrderEvaActivity,mImgs as MutableList<String>)
                }
            }
        })
        findViewById<ImageView>(R.id.iv_worker_eva_cammer).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the picker with a different argument from the adapter's add button. This
                // icon is visible only while no photos are chosen.
                toShowDialog(3)
            }
        })
    }
    /*
* 提交评价
*/
    private fun submit(imgs: List<UpDataImgVo>) {
        // The ratings are checked here, after any upload has already finished. They are checked in
        // order, and only the first missing one is reported.
        if(mEVA_DES==-1){
            com.daldara.yflLibrary.kotlin.T.showToast(mContext!!,"请评价专业水平")
            return
        }
        if(mEVA_SPEED==-1){
            com.daldara.yflLibrary.kotlin.T.showToast(mContext!!,"请评价师傅速度")
            return
        }
        if(mEVA_ATTITUDE==-1){
            com.daldara.yflLibrary.kotlin.T.showToast(mContext!!,"请评价服务态度")
            return
        }
        val input=KotlinStringUtil.getObjectToStr(findViewById(R.id.et_worker_eva_input))
        if(mIsNeedPic){
            val params: HashMap<String, Any?> = HashMap()
            params.set("content", input)
            params.set("orderId", mOrder_Id)
            // Star counts are scaled by 20, so 1 to 5 stars become 20 to 100; for example, 4 stars
            // sends 80.
            params.set("workerProfessionScore",(mEVA_DES*20))
            params.set("workorAtitudeScore",(mEVA_ATTITUDE*20))
            params.set("workerSpeedScore",(mEVA_SPEED*20))
            // The pics key is added only when uploads returned results. Each entry is the
            // fileAPath of an uploaded item.
            if(imgs.isEmpty()){
                workerEvaViewModel.submitBigEva(this,params as HashMap<Any, Any>)
            }else{
                val list:MutableList<String> = mutableListOf()
                imgs.forEach {
                    list.add(it.fileAPath)
                }
                params.set("pics",list)
                workerEvaViewModel.submitBigEva(this,params as HashMap<Any, Any>)
            }
        }else{
            // Positional order is professional level, speed, then attitude. This differs from the
            // order of the map keys above, so keep the argument order intact.
            workerEvaViewModel.submitEva(this,input,mOrder_Id!!,(mEVA_DES*20),(mEVA_SPEED*20),(mEVA_ATTITUDE*20))
        }
    }
    /*
* 监听请求结果
*/
    private fun initViewModel() {
        // 0 shows the progress view and 1 hides it; other values change nothing.
        workerEvaViewModel.isShowProgress
            .observe(this, Observer { if(it==0) this@OrderEvaActivity.showProgress() else if (it==1) this@OrderEvaActivity.dismissProgress() })
        // Any emitted value counts as success: a toast is shown and the screen closes.
        workerEvaViewModel.getSubmitResult.observe(this, Observer {
            com.daldara.yflLibrary.kotlin.T.showToast(mContext!!,getString(R.string.eva_success))
            setFinish()
        })
        // Uploaded image records come back here and continue the submit begun by the button.
        workerEvaViewModel.getSubmitImgs.observe(this, Observer {
            submit(it)
        })
    }
    private fun setFinish() {
        // The caller receives RESULT_OK with an empty Intent.
        setResult(Activity.RESULT_OK,Intent())
        this.mResultTo.finishBase()
    }

    /*
* 展示工人专业水平星级
*/
    private fun showExpertiseImgs(position: Int) {
        // Stars up to and including position are lit, and the rest are cleared. For example,
        // position 2 lights indexes 0, 1 and 2, meaning three stars. If the list is null, nothing
        // happens.
        mExpertiseImgs?.let {
            for (index in 0 until it.size){
                if(index<=position){
                    it[index].setImageResource(R.mipmap.ic_star_s)
                }else{
                    it[index].setImageResource(R.mipmap.ic_star_n)
                }
            }
            showResult (findViewById(R.id.tv_worker_eva_des_result),position)
        }
    }
    /*
* 展示工人速度星级
*/
    private fun showSpeedImgs(position: Int) {
        mSpeedImgs?.let {
            for (index in 0 until it.size){
                if(index<=position){
                    it[index].setImageResource(R.mipmap.ic_star_s)
                }else{
                    it[index].setImageResource(R.mipmap.ic_star_n)
                }
            }
            showResult (findViewById(R.id.tv_worker_eva_speed_result),position)
        }
    }
    /*
* 展示服务态度星级
*/
    private fun showServiceImgs(position: Int) {
        mServiceImgs?.let {
            for (index in 0 until it.size){
                if(index<=position){
                    it[index].setImageResource(R.mipmap.ic_star_s)
                }else{
                    it[index].setImageResource(R.mipmap.ic_star_n)
                }
            }
            showResult (findViewById(R.id.tv_worker_eva_attitude_result),position)
        }
    }
    /**
     * Maps star index 0 to 4 onto labels from very poor to very good. Any other value leaves the
     * text unchanged.
     */
    private fun showResult(tv:TextView,position: Int) {
        when(position){
            4 ->{
                tv.text="非常好"
            }
            3 ->{
                tv.text="好"
            }
            2 ->{
                tv.text="一般"
            }
            1 ->{
                tv.text="差"
            }
            0 ->{
                tv.text="非常差"
            }
        }
    }
    /*
* 初始化
*/
    private fun initEvent() {
        // Missing extras leave the strings null, the rating at 0 and photos disabled.
        if(intent!=null){
            mOrder_Id=intent.getStringExtra(OrderId)
            mWorkerHear=intent.getStringExtra(WORKERHEAR)
            mWorkerName=intent.getStringExtra(WORKERNAME)
            mWorkerRota=intent.getFloatExtra(WORKERROAT,0f)
            mIsNeedPic=intent.getBooleanExtra(WorkerNeed,false)
        }
        mExpertiseImgs= mutableListOf()
        mSpeedImgs= mutableListOf()
        mServiceImgs= mutableListOf()
        mExpertiseImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_des_one))
        mExpertiseImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_des_two))
        mExpertiseImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_des_three))
        mExpertiseImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_des_four))
        mExpertiseImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_des_five))

        mSpeedImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_speed_one))
        mSpeedImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_speed_two))
        mSpeedImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_speed_three))
        mSpeedImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_speed_four))
        mSpeedImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_speed_five))

        mServiceImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_attitude_one))
        mServiceImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_attitude_two))
        mServiceImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_attitude_three))
        mServiceImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_attitude_four))
        mServiceImgs!!.add(findViewById<ImageView>(R.id.iv_worker_eva_attitude_five))
        // The photo section stays hidden unless the intent requested photos.
        findViewById<RelativeLayout>(R.id.rl_img).visibility=if(mIsNeedPic){
            View.VISIBLE
        }else{
            View.GONE
        }
    }
    /*
* 照片相机回调
*/
    override fun onSelectImagePath(path: MutableList<String>) {
        // The picked paths replace the current list instead of being appended to it.
        clearImagesData()
        addImagesData(path)
        // A size above 1 means at least one photo is present. An empty pick leaves the list empty
        // with no placeholder, so the camera icon comes back instead.
        if(mSelectImages!!.size>1){
            findViewById<ImageView>(R.id.iv_worker_eva_cammer).visibility=View.GONE
            findViewById<RecyclerView>(R.id.rlv_worker_eva_imgs).visibility=View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_worker_eva_cammer).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.rlv_worker_eva_imgs).visibility=View.GONE
        }
        mImagerSeletAdapter!!.notifyDataSetChanged()
    }
    /*
* 清空数据
*/
    private fun clearImagesData() {
        // Clears the existing list in place, so the instance passed to the adapter in
        // setImagerAdapter stays the one being edited.
        if(mSelectImages==null){
            mSelectImages= mutableListOf()
        }else{
            mSelectImages!!.clear()
        }
    }
    /*
* 添加数据
*/
    private fun addImagesData(path: List<String>?) {
        if(!path.isNullOrEmpty()){
            // Makes sure a list exists before addAll when this runs outside the normal setup
            // order.
            if(mSelectImages==null) clearImagesData()
            mSelectImages!!.addAll(path)
            // The placeholder is appended unless the total is exactly three. For example, two
            // paths give [a, b, ADD], and three give [a, b, c].
            if(mSelectImages!!.size!=3){
                mSelectImages!!.add(OrderCreateActivity.ADD)
            }
        }
    }
    /**
     * Intent extra keys that the launching screen must use. WORKERROAT is read as a float and
     * WorkerNeed as a boolean.
     */
    companion object{
        val OrderId="orderid"
        val WORKERNAME="NAME"
        val WORKERROAT="road"
        val WORKERHEAR="hear"
        val WorkerNeed="need"
    }
}
