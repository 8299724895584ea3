/*
 * Lets the user edit their avatar, nickname and signature, starting from a UserInfo passed in the
 * launching Intent. Setup reads that extra, builds the image dialog, fills the fields, attaches
 * listeners and then subscribes to ChangerViewModel's LiveData. Picking an image uploads it at
 * once through the view model, and the returned server path replaces mPath. Submit sends mPath
 * together with the two text fields. When the view model reports a successful change, the new
 * values go back to the caller as a RESULT_OK result and the screen finishes.
 */
package cn.gartelix.xiaole.ui.me.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.me.SettingActivity
import cn.gartelix.xiaole.ui.me.setting.viewmodel.ChangerViewModel
import cn.gartelix.xiaole.view.dialog.SelectImageDialog
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.me.ChangeInfomVo
import cn.gartelix.xiaole.vo.me.UserInfo

import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T

import kotlinx.android.synthetic.main.activity_changer_hear.*

class ChangerHearActivity : BaseSelectImageActivity(), View.OnClickListener {
    // Built in initEvent. Both dialog choices ask for camera and storage permissions before
    // opening the gallery or the camera.
    var  mSelectImage: SelectImageDialog?=null
    private var mUserInfom: UserInfo?=null
    // words rejected in the nickname and signature
    val liskssss  = listOf("习近平","邓小平","毛泽东","周恩来","李克强")
    // Holds the avatar path that submit sends. It starts as the existing thumbImg and becomes the
    // server path once an upload finishes. A locally picked file path is never stored here.
    var mPath: String? = ""

    // Lazy, so the view model is bound to this activity on first use, which is in initViewModel.
    private val  changerViewModel: ChangerViewModel by lazy {
        ViewModelProviders.of(this).get(ChangerViewModel::class.java)
    }


    override fun onInitCreateViews(savedInstanceState: Bundle?) {

        // initEvent must run before initUserData, because initUserData reads mUserInfom and
        // initEvent is what sets it from the Intent.
        initEvent()
        initUserData()
        initListener()
        initViewModel()
    }

    private fun initUserData() {
        // If no UserInfo came in, this does nothing: the fields stay empty and the button keeps
        // its layout state.
        mUserInfom?.apply {

            mPath =thumbImg

            KotlinPicassoUtil.loadCircleImager(iv_changer_hear,thumbImg)

            et_changer_name.setText(nickname)
            et_changer_gexin.setText(signature)

            // The button is turned off only when all three values are empty; any one filled turns
            // it on.
            if(KotlinStringUtil.isEmpty(nickname)&&KotlinStringUtil.isEmpty(signature)
                &&   KotlinStringUtil.isEmpty(thumbImg)){
                setBtnBg(false)
            }else{
                setBtnBg(true)
            }

    }
    }

    fun initEvent() {
        if (intent!=null){
            // Expects a UserInfo stored under the MUSERINFOM key.
            mUserInfom= intent.getSerializableExtra(MUSERINFOM) as UserInfo
        }

        mSelectImage= object :SelectImageDialog(this){
            override fun onFromPhoto() {
                // Both callbacks request the same three permissions. Only the action run after
                // consent differs: gallery here, camera below.
                this@ChangerHearActivity.showPermisster(this@ChangerHearActivity, "上传图片需要照相和读写权限，是否同意", mutableListOf(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    toSelectPhoto()
                }

            }

            override fun onTakePrice() {
                this@ChangerHearActivity.showPermisster(this@ChangerHearActivity, "上传图片需要照相和读写权限，是否同意", mutableListOf(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    toPicture()
                }

            }

        }


    }

    fun initListener() {
        iv_changer_hear.setOnClickListener(this)
        tv_changer_hear.setOnClickListener(this)

        // Submit has its own listener; the activity's onClick handles only the avatar image and
        // its label.
        btn_submit_changer.setOnClickListener(object :  View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }

        })

        etOnTextChanger(et_changer_name)
        etOnTextChanger(et_changer_gexin)
    }

    fun submit() {


        val name = KotlinStringUtil.getObjectToStr(et_changer_name)
        val gaixin =  KotlinStringUtil.getObjectToStr(et_changer_gexin)

       // This is a substring match, so a listed word anywhere inside the nickname or signature
       // rejects the submit. The return exits submit itself, not just the lambda, so the view
       // model is not called.
       liskssss.forEach {
           if(name.indexOf(it) >= 0|| gaixin.indexOf(it)>=0 ){
               T.showToast(this,"请勿使用特殊词汇")
               return
           }
       }


       // If no new image was uploaded, mPath is still the original thumbImg.
       changerViewModel.changerUserInfom(this,gaixin,name,mPath)
    }


    fun setBtnBg(show: Boolean){
        // Sets clickability as well as the background, so the button both looks and acts inactive.
        btn_submit_changer.isClickable=show
        if(show){
            btn_submit_changer.setBackgroundResource(R.drawable.btn_shape_bg_green)
        }else{
            btn_submit_changer.setBackgroundResource(R.drawable.btn_shape_bg_ungreen)
        }

    }



    private fun etOnTextChanger(et: EditText){

        et.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Both fields are read, not just et, so typing in either one rechecks the same
                // all-empty rule as initUserData.
                val name = KotlinStringUtil.getObjectToStr(et_changer_name)
                val gaixin =  KotlinStringUtil.getObjectToStr(et_changer_gexin)
                if(KotlinStringUtil.isEmpty(name)&& KotlinStringUtil.isEmpty(gaixin)
                    && KotlinStringUtil.isEmpty(mPath)){
                    setBtnBg(false)
                }else{
                    setBtnBg(true)
                }

            }


        })

    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_changer_hear, R.id.tv_changer_hear -> {

                mSelectImage?.show()

            }
        }


    }

    fun initViewModel(){
        changerViewModel.isShowProgress().observe(this, Observer {
            // A value of 0 shows the progress indicator and 1 hides it; any other value is
            // ignored.
            when(it){
                0->showProgress()
                1->dismissProgress()
            }

        })

        changerViewModel.imgHear.observe(this,
            object : Observer<UpDataImgVo> {
                override fun onChanged(vo: UpDataImgVo) {
                    T.showToast(this@ChangerHearActivity,"头像上传成功")
                    // The server's fileAPath replaces mPath, so the next submit sends the uploaded
                    // image.
                    mPath = vo.fileAPath
                }

            })

        changerViewModel.changeInfom.observe(this, object : Observer<ChangeInfomVo> {
            override fun onChanged(vo: ChangeInfomVo?) {

                T.showToast(this@ChangerHearActivity,"提交成功")

                // These values are read from the fields again at success time, not taken from
                // submit.
                val name = KotlinStringUtil.getObjectToStr(et_changer_name)
                val gaixin =  KotlinStringUtil.getObjectToStr(et_changer_gexin)

                var intent = Intent()
                var bundle = Bundle()
                bundle!!.putString(SettingActivity.CHANGERhear,mPath)
                bundle!!.putString(SettingActivity.CHANGERName,name)
                bundle!!.putString(SettingActivity.CHANGERsing,gaixin)
                intent.putExtras(bundle)

                // The result is set before finishing so the caller receives it.
                setResult(Activity.RESULT_OK, intent);

                mResultTo.finishBase()

            }
        })
    }


    override fun onSelectImagePath(path: List<String>) {

        // Only the first path is used; an empty list does nothing.
        if(path.isEmpty()) return


        // The upload starts and the local preview shows at once, but mPath changes only when
        // imgHear fires.
        changerViewModel.upDataHearImger(this , path[0])
        KotlinPicassoUtil.loadBCircleImager(iv_changer_hear,path[0])

        setBtnBg(true)

    }


    override fun setInitContentView(): Int {
        return R.layout.activity_changer_hear
    }

    companion object {
        /**
         * Key for the UserInfo extra that initEvent reads.
         */
        val MUSERINFOM = "Userinfom"

    }
}
