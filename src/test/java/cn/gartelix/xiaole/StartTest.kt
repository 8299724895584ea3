package cn.gartelix.xiaole

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.gartelix.xiaole.adapter.HomePagerAdapter
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.ui.GuideActivity
import cn.gartelix.xiaole.ui.MainActivity
import cn.gartelix.xiaole.ui.login.LoginActivity
import cn.gartelix.xiaole.utils.SaveGuideTagUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start job: the launcher shows the privacy agreement on a first launch, then the guide pages and login; a stored user goes to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchShowsTheAgreementAndAgreeingLeadsToLogin() {
        // the app's preference and database singletons outlive a test: start from a first launch
        SaveGuideTagUtil.getInstance()?.putGuideTag("")
        UserDbHelp.get_Instance(org.robolectric.RuntimeEnvironment.getApplication())!!.clear()
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_agreement).performClick()
        assertEquals(DataMessageVo.VERSION_TAG, SaveGuideTagUtil.getInstance().saveGuideTag)
        // the guide pages come first; a tap on the last one opens login
        val pages = guide.findViewById<ViewPager>(R.id.viewpage_guide)
        assertEquals(4, pages.adapter!!.count)
        pages.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        (pages.adapter as HomePagerAdapter).getItem(3).requireView().findViewById<View>(R.id.iv_guide_content).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun storedUserRefreshesTheTokenAndOpensTheMainScreen() {
        val login = freshUser()
        SaveGuideTagUtil.getInstance().putGuideTag(DataMessageVo.VERSION_TAG)

        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val next = started(guide)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(DataMessageVo.token != login.token && DataMessageVo.token.isNotEmpty())
    }
}
