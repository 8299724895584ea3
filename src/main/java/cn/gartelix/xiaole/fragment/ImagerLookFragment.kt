package cn.gartelix.xiaole.fragment

import android.os.Bundle
import android.view.View
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.ui.ImagerLookActivity
import com.daldara.yflLibrary.kotlin.KotlinPicassoUtil
import com.daldara.yflLibrary.view.RoundedCornersTransformation
import com.github.chrisbanes.photoview.PhotoView

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 图片显示Fragment
 */
class ImagerLookFragment : BaseFragment() {

    private var mPhotoView: PhotoView? = null
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setInitCreatedContentView(view: View, savedInstanceState: Bundle?) {
        //初始化ui操作参数
        initView(view)
    }

    /**
     * 初始化参数控件
     */
    private fun initView(view: View) {

        mPhotoView = view.findViewById<PhotoView>(R.id.photo_view)

        // param1 picks the loader. If it equals ImagerLookActivity.net, param2 is loaded plainly.
        // Otherwise it is loaded with all corners rounded by 10.
        if(param1 == ImagerLookActivity.net){

            // param2 must be non-null here, because the !! throws on null.
            KotlinPicassoUtil.loadImager(mPhotoView!!,param2!!)

        }else{

            KotlinPicassoUtil.loadBQuadRangleHalfTypeImager(mPhotoView!!,param2!!,10,RoundedCornersTransformation.CornerType.ALL)

        }


    }


    override fun setContentView(): Int {

        return R.layout.fragment_imager_look
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ImagerLookFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String?, param2: String?) =
            ImagerLookFragment().apply {
                // Both values may be null here. onCreate then reads them back as null.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
