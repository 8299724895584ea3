/*
 * Collects a feedback message, an optional phone contact, one problem tag and an optional image,
 * then hands them to FeeKBackViewModel. The phone field is prefilled from the intent's "phone"
 * extra. The tag list is fetched from the view model and drawn as tappable chips. A picked image
 * is uploaded at once, and the path it returns is kept for the later submit. The view model
 * reports progress, tags, the upload result and the submit result through LiveData, and the submit
 * result closes the screen.
 */
package cn.gartelix.xiaole.ui.me

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseSelectImageActivity
import cn.gartelix.xiaole.ui.me.viewmodel.FeeKBackViewModel
import cn.gartelix.xiaole.vo.SelectRlv
import cn.gartelix.xiaole.vo.me.GmDictionariesVo
import com.daldara.yflLibrary.kotlin.KotlinPhoneUtil
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil
import com.daldara.yflLibrary.kotlin.T
import com.daldara.yflLibrary.view.FlowLayout
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_feek_back.*

/**
 * 描述：意见反馈
 */
class FeekBackActivity : BaseSelectImageActivity() {
    // The intent is read before the phone field is filled, and the observers are registered before
    // the tag request starts, so the tags are drawn by the observer set up in initViewModel.
    override fun onInitCreateViews(savedInstanceState: Bundle?) {
        initEvent()
        bindViewData()
        initListener()
        initViewModel()
        feekbackViewModel.getProblemTag(this)
    }

    private val feekbackViewModel by lazy {
        ViewModelProviders.of(this).get(FeeKBackViewModel::class.java)
    }
    /**
     * 当前选中的问题标签
     */
    private var mSelectTag: SelectRlv? = null
    // Server path of the uploaded image, set when the upload result arrives; if no image was
    // uploaded it stays empty, and submit sends that empty value.
    private var mPath: String = ""
    private var mPhone: String? = ""

    private fun bindViewData() {
        et_feed_back_phone.setText(mPhone)
    }

    companion object {
        val PHONE = "phone"
    }

    fun initEvent() {
        if (intent != null) {
            mPhone = intent.getStringExtra(PHONE)
        }
    }

    override fun setInitContentView(): Int = R.layout.activity_feek_back

    fun initListener() {
        et_feed_back.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows the message's character count, so "hello" gives 5, and shows "0" when the
            // field is empty.
            override fun afterTextChanged(s: Editable?) {
                val objectToStr = KotlinStringUtil.getObjectToStr(et_feed_back)
                if (KotlinStringUtil.isEmpty(objectToStr))
                    tv_feed_back_number.text = "0"
                else
                    tv_feed_back_number.text = objectToStr.length.toString()
            }

        })
        btn_feed_back_submit.setOnClickListener {
            submit()
        }
        iv_feed_back_img.setOnClickListener {
            toShowDialog()
        }
        iv_feed_back_clear.setOnClickListener {
            et_feed_back_phone.setText(null)
        }
    }

    private fun submit() {
        val content = KotlinStringUtil.getObjectToStr(et_feed_back)
        if (KotlinStringUtil.isEmpty(content)) {
            T.showToast(this, "内容不能为空")
            return
        }
        val contact = KotlinStringUtil.getObjectToStr(et_feed_back_phone)
        // The contact is optional: an empty field skips the check, but a non-empty one must pass
        // the phone check or nothing is submitted.
        if (!KotlinStringUtil.isEmpty(contact)) {
            if (!KotlinPhoneUtil.isPhoneRight(this, et_feed_back_phone)) {
                return
            }
        }
        // The tag id is the last tapped tag, or the first tag as set when the tags were bound;
        // before any tag is bound it is empty.
        feekbackViewModel.submitFeekBack(this, contact, content, mPath, mSelectTag?.id ?: "")
    }

    fun initViewModel() {
        // 0 shows the progress dialog and 1 hides it; other values are ignored.
        feekbackViewModel.isShowProgress.observe(this, Observer {
            when (it) {
                0 -> showProgress()
                1 -> dismissProgress()
            }
        })
        feekbackViewModel.getProblemTag.observe(this, Observer {
            val mTagList = bindPorbleTag(it)
            addTagLayout(mTagList)
        })
        feekbackViewModel.imgHear.observe(this, Observer {
            T.showToast(this, getString(R.string.updata_success))
            mPath = it.fileAPath
        })
        feekbackViewModel.getFeeKbackResult.observe(this, Observer {
            T.showToast(this, getString(R.string.submit_success))
            mResultTo.finishBase()

        })

    }

    // Maps dictionary entries to chips, with varName as the name and varCode as the id. Only the
    // first entry starts checked, and it is also stored as the current tag. A null or empty list
    // gives an empty list.
    private fun bindPorbleTag(it: List<GmDictionariesVo>?): MutableList<SelectRlv> {
        val mTagList: MutableList<SelectRlv> = mutableListOf()
        if (it == null || it.isNullOrEmpty()) {
        } else {
            for (i in 0 until it.size) {
                val gmDictionariesVo = it[i]
                val selectRlv = if (i == 0) {
                    this.mSelectTag = SelectRlv(gmDictionariesVo.varName, gmDictionariesVo.varCode, true)
                    SelectRlv(gmDictionariesVo.varName, gmDictionariesVo.varCode, true)
                } else {
                    SelectRlv(gmDictionariesVo.varName, gmDictionariesVo.varCode, false)
                }

                mTagList.add(selectRlv)

            }

        }
        return mTagList
    }

    // Rebuilds every chip from the list each time. A tap stores the tapped tag, builds a new list
    // where only entries whose name equals the tapped chip's text are checked, and redraws from
    // it. With tags A, B and C, tapping B clears A and leaves only B highlighted.
    private fun addTagLayout(mTagList: MutableList<SelectRlv>?) {
        fl_feedbak_layout.removeAllViews()
        if (mTagList == null || mTagList.isNullOrEmpty()) {
            return
        }
        for (selectRlv in mTagList) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.item_tag_content, null)
            val tv = inflate.findViewById<TextView>(R.id.rb_a_a_tag)
            rbSetColor(tv, selectRlv.check)
            tv.text = selectRlv.name
            tv.setOnClickListener {
                this.mSelectTag = selectRlv
                val rb = KotlinStringUtil.getObjectToStr(tv)
                val itemNews = clearSelect(mTagList, rb)
                addTagLayout(itemNews)
            }
            fl_feedbak_layout.addView(inflate)
        }
    }

    // Builds new entries instead of changing the old ones, and marks every entry with a matching
    // name as checked. Null or empty input gives an empty list.
    private fun clearSelect(it: MutableList<SelectRlv>?, name: String?): MutableList<SelectRlv> {
        val list: MutableList<SelectRlv> = mutableListOf()
        if (it != null) {
            if (it.isNullOrEmpty()) {

            } else {
                for (selectRlv in it) {
                    val selectRlv1 = SelectRlv(selectRlv.name, selectRlv.id, selectRlv.name == name)
                    list.add(selectRlv1)
                }
            }
        }
        return list
    }

    /**
     * text颜色改变
     */
    private fun rbSetColor(rb: TextView, show: Boolean) {
        rb.setTextColor(resources.getColor(if (show) R.color.white else R.color.text_main_bg))
        rb.setBackgroundResource(if (show) R.drawable.gm_bg_green_22 else R.drawable.shape_bt_gray)
    }

    // Only the first picked path is used: it starts the upload and is shown in the image view with
    // all corners rounded before the upload finishes.
    override fun onSelectImagePath(path: MutableList<String>) {
        feekbackViewModel.upDataHearImger(this, path[0])
        KotlinPicassoUtil.loadBQuadRangleHalfTypeImager(iv_feed_back_img, path[0], 10, RoundedCornersTransformation.CornerType.ALL)
    }
}
