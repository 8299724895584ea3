package cn.gartelix.xiaole.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.base.BaseFragment
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.utils.SaveGuideTagUtil

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * 启动页引导
 */
class GuildeFragment : BaseFragment() {
    // TODO: Rename and change types of parameters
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
        initListener()
        initViewModel()
        initEvent()
    }

    private fun initEvent() {

        // param2 picks the guide page, "1" to "4". Any other value, including null, leaves the
        // image as the layout sets it.
        when (param2) {
            "1" -> {

                requireView().findViewById<ImageView>(R.id.iv_guide_content)
                    .setImageResource(R.mipmap.ic_guid_one)

            }
            "2" -> {

                requireView().findViewById<ImageView>(R.id.iv_guide_content)
                    .setImageResource(R.mipmap.ic_guid_two)

            }
            "3" -> {

                requireView().findViewById<ImageView>(R.id.iv_guide_content)
                    .setImageResource(R.mipmap.ic_guid_three)

            }
            "4" -> {

                requireView().findViewById<ImageView>(R.id.iv_guide_content)
                    .setImageResource(R.mipmap.ic_guid_four)

                // Only the fourth page takes a tap. It stores DataMessageVo.VERSION_TAG as the
                // guide tag, then starts login and finishes the host activity.
                requireView().findViewById<ImageView>(R.id.iv_guide_content).setOnClickListener {

                    SaveGuideTagUtil.getInstance().putGuideTag(DataMessageVo.VERSION_TAG)
                    mResultTo.startLogin()
                    this.activity!!.finish()
                }

            }

        }

    }

    private fun initListener() {


    }

    private fun initViewModel() {


    }

    override fun onFragmentFirstVisible(view: View) {



    }

    override fun setContentView(): Int {
        return R.layout.fragment_guilde
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment GuildeFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            GuildeFragment().apply {
                // param2 carries the page number as a string. onCreate reads it back and initEvent
                // matches it.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
