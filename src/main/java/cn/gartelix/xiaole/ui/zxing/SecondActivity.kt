/*
 * Hosts a scan screen: it puts a camera capture fragment into a container and also lets the user
 * decode a code from a chosen image. The live camera callback and the image decode both end the
 * activity the same way. Each puts a result type and the decoded string into an Intent, sets
 * RESULT_OK and finishes, so the caller must read RESULT_TYPE to tell success from failure. Setup
 * runs in a fixed order: the fragment is installed first, then the torch and gallery listeners.
 */
package cn.gartelix.xiaole.ui.zxing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import com.daldara.yflLibrary.java.flyn.Eyes
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class SecondActivity : BaseSelectImageActivity() {

    /**
     * Created in initEvent, and the later !! uses depend on that having run first.
     */
    private var mCapTureFragment: CaptureFragment? = null

    /**
     * Receives decode results from the camera fragment. On failure the result string is empty and
     * the result code is still RESULT_OK, so only RESULT_TYPE marks the outcome.
     */
    internal var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            bundle.putString(CodeUtils.RESULT_STRING, result)
            resultIntent.putExtras(bundle)
            this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@SecondActivity.finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
            bundle.putString(CodeUtils.RESULT_STRING, "")
            resultIntent.putExtras(bundle)
            this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@SecondActivity.finish()
        }
    }

    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        Eyes.translucentStatusBar(this, true)

        initEvent()
        initListener()
        initViewModel()
    }

    private fun initEvent() {
        mCapTureFragment = CaptureFragment()
        // The custom camera layout is passed through the fragment's arguments, set before the
        // transaction so the fragment has them when it builds its view.
        CodeUtils.setFragmentArgs(mCapTureFragment, R.layout.my_camera)
        mCapTureFragment!!.analyzeCallback = (analyzeCallback)
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws once
        // state is saved, but the replacement can then be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_my_container, mCapTureFragment!!)
            .commitAllowingStateLoss()
    }

    override fun setInitContentView(): Int {
        return R.layout.activity_second
    }


    private fun initListener() {
        // Checking or unchecking the box turns the camera light on or off through CodeUtils.
        findViewById<CheckBox>(R.id.chb_flight).setOnCheckedChangeListener { _, isChecked ->
            CodeUtils.isLightEnable(isChecked)
        }

        // The gallery picker opens only from the callback given to showPermisster, which is handed
        // the read and write storage permissions.
        findViewById<ImageView>(R.id.gm_iv_custom_title_righit).setOnClickListener {
            showPermisster(this, "查看图片需要文件权限，是否同意",
                mutableListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                toSelectPhoto()
            }
        }
    }

    /**
     * Only the first selected path is decoded, so the list must hold at least one entry or
     * indexing throws.
     */
    override fun onSelectImagePath(path: List<String>) {
        returncode(path[0])
    }

    /**
     * Decodes the image file at the path and returns the same result layout as the camera
     * callback. For example, a code holding "abc" comes back with RESULT_TYPE RESULT_SUCCESS and
     * RESULT_STRING "abc".
     */
    private fun returncode(img: String) {
        //解析二维码/条码
        CodeUtils.analyzeBitmap(img, object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                bundle.putString(CodeUtils.RESULT_STRING, result)
                resultIntent.putExtras(bundle)
                this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
                this@SecondActivity.finish()
            }

            override fun onAnalyzeFailed() {
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
                bundle.putString(CodeUtils.RESULT_STRING, "")
                resultIntent.putExtras(bundle)
                this@SecondActivity.setResult(Activity.RESULT_OK, resultIntent)
                this@SecondActivity.finish()
            }
        })
    }

    private fun initViewModel() {

    }

}
