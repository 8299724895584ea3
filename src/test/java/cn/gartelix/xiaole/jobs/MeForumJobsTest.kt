/*
 * Exercises the Me tab, settings, account safety, messages, feedback, invitations, forum and image
 * viewer through their real screens, checking each outcome both in the views and on the server.
 * Most tests begin with freshUser, which gives a new account whose login result (token, userId) a
 * test can keep and restore later. The private api getter reaches the same server the screens use,
 * so a test can prepare data (posts, topics) or read back what a screen sent. Screens started by a
 * tap are not run automatically; a test takes the started intent and builds the next activity from
 * it, and results are passed back with receiveResult.
 */
package cn.gartelix.xiaole.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gartelix.xiaole.R
import cn.gartelix.xiaole.confirmDialog
import cn.gartelix.xiaole.app
import cn.gartelix.xiaole.clickText
import cn.gartelix.xiaole.count
import cn.gartelix.xiaole.meTab
import cn.gartelix.xiaole.freshUser
import cn.gartelix.xiaole.picture
import cn.gartelix.xiaole.row
import cn.gartelix.xiaole.settle
import cn.gartelix.xiaole.start
import cn.gartelix.xiaole.startProviders
import cn.gartelix.xiaole.started
import cn.gartelix.xiaole.startedService
import cn.gartelix.xiaole.toastSays
import cn.gartelix.xiaole.until
import cn.gartelix.xiaole.views
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.db.UserDbHelp
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.ui.MainActivity
import androidx.lifecycle.ViewModelProvider
import cn.gartelix.xiaole.fragment.home.MeFragment
import cn.gartelix.xiaole.fragment.home.homeViewModel.MeFViewModel
import cn.gartelix.xiaole.ui.baidu.SpreadMapActivity
import cn.gartelix.xiaole.ui.coupon.CollarCentreActivity
import cn.gartelix.xiaole.service.ShareService
import cn.gartelix.xiaole.ui.forum.ForumHomeActivity
import cn.gartelix.xiaole.ui.forum.ForumHotSelectActivity
import cn.gartelix.xiaole.ui.forum.ForumNewDetailActivity
import cn.gartelix.xiaole.ui.forum.ForumSendActivity
import cn.gartelix.xiaole.ui.forum.MyNewForumActivity
import cn.gartelix.xiaole.ui.forum.TopicForumActivity
import cn.gartelix.xiaole.ui.ImagerLookActivity
import cn.gartelix.xiaole.ui.home.ApplyWorkerActivity
import cn.gartelix.xiaole.ui.home.ApplyWorkerResultActivity
import cn.gartelix.xiaole.ui.login.LoginActivity
import cn.gartelix.xiaole.ui.me.AskActivity
import cn.gartelix.xiaole.ui.me.FeekBackActivity
import cn.gartelix.xiaole.ui.me.MsgActivity
import cn.gartelix.xiaole.ui.me.MsgDetailActivity
import cn.gartelix.xiaole.ui.me.SettingActivity
import cn.gartelix.xiaole.ui.me.setting.ChangerHearActivity
import cn.gartelix.xiaole.ui.me.setting.ChangerPhoneActivity
import cn.gartelix.xiaole.ui.me.setting.SafetyActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.baidu.location.Address
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Me, settings, safety, messages, feedback, invitations, forum, image viewer. */
@RunWith(RobolectricTestRunner::class)
class MeForumJobsTest {

    /**
     * A getter, not a stored value: createMainRetrofit runs on each use, so requests made after a
     * token change go out with the current session.
     */
    private val api get() = RetrofitFactory.createMainRetrofit()

    /**
     * Runs before every test in this class.
     */
    @Before
    fun providers() = startProviders()


    // The Me tab shows the account overview (name, points) of the logged-in user
    @Test
    fun meTabShowsMyOverview() {
        // The login result is kept so that the session's user id can be compared with the account
        // that was created.
        val login = freshUser()
        val main = meTab()
        val user = api.requestUserInfom().blockingFirst().data!!.userInfo
        // The name is awaited until it equals the server's nickname; the points are read only
        // after that, once the overview has loaded.
        assertTrue(until { main.findViewById<TextView>(R.id.tv_me_name).text.toString() == user.nickname })
        // A new account is expected to show 100 points.
        assertEquals("100", main.findViewById<TextView>(R.id.tv_me_integral).text.toString())
        assertEquals(login.userId, DataMessageVo.userId)
    }

    // Edit the profile: a new avatar is uploaded, the nickname and signature are saved on the server
    @Test
    fun editProfileSavesAvatarNameAndSignature() {
        freshUser()
        val user = api.requestUserInfom().blockingFirst().data!!.userInfo
        // The edit screen starts from the server's user object passed as an extra, as the settings
        // screen would pass it.
        val screen = Robolectric.buildActivity(ChangerHearActivity::class.java,
                Intent().putExtra(ChangerHearActivity.MUSERINFOM, user)).setup().get()
        // The picked picture is uploaded at once; the success toast confirms it before the text
        // fields are saved.
        screen.onSelectImagePath(listOf(picture(screen)))
        assertTrue(toastSays("头像上传成功"))
        screen.findViewById<EditText>(R.id.et_changer_name).setText("新昵称")
        screen.findViewById<EditText>(R.id.et_changer_gexin).setText("爱环保")
        screen.findViewById<View>(R.id.btn_submit_changer).performClick()
        assertTrue(until { screen.isFinishing })
        // The new nickname is returned to the caller through the result intent, under
        // SettingActivity's key.
        assertEquals("新昵称", shadowOf(screen).resultIntent.getStringExtra(SettingActivity.CHANGERName))
        val saved = api.requestUserInfom().blockingFirst().data!!.userInfo
        assertEquals("新昵称", saved.nickname)
        assertEquals("爱环保", saved.signature)
        // The saved avatar points at an uploaded file, which shows that the upload and the profile
        // save are linked.
        assertTrue(saved.thumbImg!!.contains("/upload/"))
    }

    // A blocked word is refused on the client
    @Test
    fun profileWithABlockedWordIsRefused() {
        freshUser()
        val user = api.requestUserInfom().blockingFirst().data!!.userInfo
        val screen = Robolectric.buildActivity(ChangerHearActivity::class.java,
                Intent().putExtra(ChangerHearActivity.MUSERINFOM, user)).setup().get()
        // The nickname contains a word that the client's filter rejects, so nothing is sent.
        screen.findViewById<EditText>(R.id.et_changer_name).setText("我是毛泽东")
        screen.findViewById<View>(R.id.btn_submit_changer).performClick()
        assertEquals("请勿使用特殊词汇", ShadowToast.getTextOfLatestToast())
        // The server nickname is unchanged, which shows the refusal happened before any request.
        assertEquals(user.nickname, api.requestUserInfom().blockingFirst().data!!.userInfo.nickname)
    }

    // Clearing the cache empties the app's cache folder
    @Test
    fun clearCacheEmptiesTheCacheFolder() {
        freshUser()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // A file is placed in the cache folder so that clearing can be observed by its absence.
        val junk = File(screen.cacheDir, "junk.txt").apply { writeText("x") }
        screen.findViewById<View>(R.id.tv_setting_clear).performClick()
        confirmDialog()
        assertEquals(screen.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast())
        // Clearing deletes the files on disk, not only the shown size.
        assertFalse(junk.exists())
    }

    // Logging out clears the session and the stored user and opens the login screen
    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        freshUser()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.findViewById<Button>(R.id.btn_setting_out).performClick()
        confirmDialog()
        assertEquals("", DataMessageVo.token)
        // takeIf turns an empty token into null, so both a missing stored user and a stored user
        // with an empty token count as cleared.
        assertEquals(null, UserDbHelp.get_Instance(screen)!!.userInfom?.token?.takeIf { it.isNotEmpty() })
        assertEquals(LoginActivity::class.java.name, started(screen)!!.component!!.className)
    }

    // A WeChat account answered by the platform is bound, then unbound from the safety screen
    @Test
    fun bindAndUnbindWeChat() {
        freshUser()
        val screen = Robolectric.buildActivity(SafetyActivity::class.java).setup().get()
        val tag = screen.findViewById<TextView>(R.id.tv_safety_weixin_tag)
        // The tag starts on the unbind string for the new account and switches to the bind string
        // once the server has the binding.
        assertTrue(until { tag.text.toString() == screen.getString(R.string.unbind) })
        screen.findViewById<View>(R.id.tv_safety_weixin).performClick()   // sets the WeChat tag; the platform answers below
        // The platform's answer is delivered by calling the screen's listener directly; a
        // nanoTime-based openid keeps each run's account different from earlier ones.
        screen.authListener.onComplete(SHARE_MEDIA.WEIXIN, 0, mapOf("openid" to "wx" + System.nanoTime(), "name" to "微信用户", "unionid" to "", "profile_image_url" to ""))
        assertTrue(until { tag.text.toString() == screen.getString(R.string.bind) })
        // The server's bindWx flag goes from 0 to 1 with the bind and back to 0 after the unbind
        // below.
        assertEquals(1, api.requestBindInfom().blockingFirst().data!!.bindWx)

        // Tapping the tag while bound asks for confirmation before unbinding.
        tag.performClick()
        confirmDialog()
        assertTrue(toastSays("解绑成功"))
        assertTrue(until { tag.text.toString() == screen.getString(R.string.unbind) })
        assertEquals(0, api.requestBindInfom().blockingFirst().data!!.bindWx)
    }

    // Change the phone number with an SMS code sent to the new number
    @Test
    fun changePhoneNumber() {
        freshUser()
        // The number is "187" plus the last eight digits of nanoTime, padded with zeros: 1234567
        // becomes 01234567, giving an 11-digit number that is unlikely to be taken.
        val newPhone = "187" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        val screen = Robolectric.buildActivity(ChangerPhoneActivity::class.java).setup().get()
        // The field starts with the session's phone number.
        assertEquals(DataMessageVo.phone, screen.findViewById<EditText>(R.id.et_changer_phone_phone).text.toString())
        screen.findViewById<EditText>(R.id.et_changer_phone_phone).setText(newPhone)
        screen.findViewById<View>(R.id.btn_change_phone_submit).performClick()
        // A new number without a code is refused with please_code before anything is sent.
        assertEquals(screen.getString(R.string.please_code), ShadowToast.getTextOfLatestToast())
        // isBug is set only around the send and reset in finally, so later tests never run with it
        // on.
        DataMessageVo.isBug = true   // the debug build fills the code in from the answer
        try {
            screen.findViewById<View>(R.id.btn_chang_phone_send_code).performClick()
            assertTrue(until { screen.findViewById<EditText>(R.id.et_chang_phone_code).text.isNotEmpty() })
        } finally {
            DataMessageVo.isBug = false
        }
        // The second submit now carries the code that was filled in.
        screen.findViewById<View>(R.id.btn_change_phone_submit).performClick()
        assertTrue(toastSays("修改成功"))
        assertTrue(until { screen.isFinishing })
        // The server now reports the new number.
        assertEquals(newPhone, api.requestUserInfom().blockingFirst().data!!.userInfo.phone)
    }

    // Deleting the account removes it on the server, clears the session and opens login
    @Test
    fun deleteAccount() {
        val login = freshUser()
        val screen = Robolectric.buildActivity(SafetyActivity::class.java).setup().get()
        // The safety screen's account entry asks for confirmation before the account is deleted.
        screen.findViewById<View>(R.id.ll_safety_logout).performClick()
        confirmDialog()
        assertEquals(LoginActivity::class.java.name, started(screen)!!.component!!.className)
        assertEquals("", DataMessageVo.token)
        // The old token is put back on purpose: a request made with it must now fail.
        DataMessageVo.token = login.token
        // runCatching counts both a failed request and a reply without data as failure.
        assertTrue(runCatching { api.requestUserInfom().blockingFirst().data!!.userInfo.phone }.isFailure)
    }

    // The message list shows the welcome message and its unread count; "read all" clears it
    @Test
    fun messagesListAndReadAll() {
        freshUser()
        val screen = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        val clear = screen.findViewById<TextView>(R.id.tv_msg_clear)
        // A new account has one welcome message, and it is unread.
        assertTrue(until { list.adapter!!.itemCount == 1 })
        assertEquals("1条未读消息", clear.text.toString())
        // Tapping the row opens the detail; started returns that start's intent.
        row(list, 0).performClick()
        assertEquals(MsgDetailActivity::class.java.name, started(screen)!!.component!!.className)
        clear.performClick()
        assertTrue(toastSays("清除成功"))
        // The read-all action is confirmed on the server, where the unread count drops to 0.
        assertEquals(0, api.getMsgLists(10, 1).blockingFirst().data!!.unReadMessageCount)
    }

    // A message's detail shows its text and its button follows the link (coupon centre)
    @Test
    fun messageDetailFollowsItsLink() {
        freshUser()
        // The first message of the new account is opened by its id, as the list would open it.
        val msg = api.getMsgLists(10, 1).blockingFirst().data!!.list[0]
        val screen = Robolectric.buildActivity(MsgDetailActivity::class.java,
                Intent().putExtra(MsgDetailActivity.Msg_id, msg.id)).setup().get()
        // The detail loads asynchronously and shows the welcome title.
        assertTrue(until { screen.findViewById<TextView>(R.id.tv_msg_detail_title).text.toString() == "欢迎加入小乐到家" })
        screen.findViewById<View>(R.id.tv_msg_detail_submit).performClick()
        // The detail's button follows the message's link to the coupon centre.
        assertEquals(CollarCentreActivity::class.java.name, started(screen)!!.component!!.className)
    }

    // Send feedback with the first type, a picture and the prefilled contact
    @Test
    fun sendFeedback() {
        freshUser()
        // The phone is passed in as the prefilled contact.
        val screen = Robolectric.buildActivity(FeekBackActivity::class.java,
                Intent().putExtra(FeekBackActivity.PHONE, DataMessageVo.phone)).setup().get()
        // The feedback types load from the server into the flow layout; the first one is expected
        // to be preselected, since none is tapped.
        assertTrue(until { screen.findViewById<android.view.ViewGroup>(R.id.fl_feedbak_layout).childCount > 0 })
        screen.findViewById<View>(R.id.btn_feed_back_submit).performClick()
        // Submitting with empty content is refused by this toast before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        // The picture is uploaded as soon as it is picked, with its own success toast.
        screen.onSelectImagePath(mutableListOf(picture(screen)))
        assertTrue(toastSays(screen.getString(R.string.updata_success)))
        screen.findViewById<EditText>(R.id.et_feed_back).setText("下单页面加载慢")
        screen.findViewById<View>(R.id.btn_feed_back_submit).performClick()
        assertTrue(toastSays(screen.getString(R.string.submit_success)))
        assertTrue(until { screen.isFinishing })
    }

    // My invitations list the friend who registered with my code, and share opens the share dialog
    @Test
    fun invitationsListInvitedFriends() {
        // The inviter's login is kept so that the session can be switched back after the invited
        // account is created.
        val inviter = freshUser()
        val code = api.requestUserInfom().blockingFirst().data!!.userInfo.invisitCode
        // The second account registers with the inviter's code.
        freshUser(invitation = code)
        // The invitations list belongs to the inviter, so the inviter's token is restored before
        // the screen opens.
        DataMessageVo.token = inviter.token
        val screen = Robolectric.buildActivity(AskActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The row at position 1 shows 50 once the invitation is counted, and its nested list holds
        // the one invited account.
        assertTrue(until { row(list, 1).findViewById<TextView>(R.id.tv_item_ask_list_number).text.toString() == "50" })
        assertEquals(1, row(list, 1).findViewById<RecyclerView>(R.id.rlv_ask_list).adapter!!.itemCount)
        // The share button is tapped only after the list has been laid out, which the name view's
        // width shows.
        assertTrue(until { screen.findViewById<TextView>(R.id.tv_item_ask_list_name).width > 0 })
        row(list, 0).findViewById<View>(R.id.btn_item_ask_ask).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    // Reply to a post from its detail screen; the comment is on the server, and a like made before stays shown
    @Test
    fun replyToAPost() {
        freshUser()
        // The first post on the forum home is used, so the test needs no post of its own.
        val post = api.requestForumHome().blockingFirst().data!!.mblogPage.list[0]
        val screen = Robolectric.buildActivity(ForumNewDetailActivity::class.java,
                Intent().putExtra(ForumNewDetailActivity.MForumId, post.blogId)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rlv_content)
        assertTrue(until { list.adapter!!.itemCount >= 1 })
        val like = row(list, 0).findViewById<CheckBox>(R.id.cb_item_forum_detail_zan)
        // The box is pressed around the click, because the row's listener acts only on a pressed
        // box.
        like.isPressed = true
        like.performClick()
        like.isPressed = false
        // The like takes effect when the box text turns to "取消".
        assertTrue(until { like.text.toString() == "取消" })
        row(list, 0).findViewById<View>(R.id.tv_item_forum_detail_eva).performClick()
        screen.findViewById<View>(R.id.tv2_send_comment).performClick()
        // Sending an empty reply is refused with this toast.
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast())
        // A nanoTime suffix makes the text unique, so the server check below finds this run's
        // comment and no earlier one.
        val text = "说得好" + System.nanoTime()
        screen.findViewById<EditText>(R.id.et2_comment).setText(text)
        screen.findViewById<View>(R.id.tv2_send_comment).performClick()
        assertTrue(toastSays(screen.getString(R.string.message_success)))
        val comments = api.requestForumDetailEvaLists(1, post.blogId, 100).blockingFirst().data!!.list
        assertTrue(comments.any { it.content == text })
        settle()   // the list is drawn again with the new comment: the post stays liked
        // The row is looked up again after the redraw; its box must still read "取消".
        assertEquals("取消", row(list, 0).findViewById<CheckBox>(R.id.cb_item_forum_detail_zan).text.toString())
    }

    // My posts list my post; the long-press menu deletes it
    @Test
    fun deleteMyPost() {
        val login = freshUser()
        // The post is created through the server, so the screen has exactly one post to list.
        api.submitCreateForum(hashMapOf("content" to "旧衣服改成了购物袋")).blockingFirst()
        val screen = Robolectric.buildActivity(MyNewForumActivity::class.java,
                Intent().putExtra(MyNewForumActivity.MYFORUM_ID, login.userId)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { list.adapter!!.itemCount == 1 })
        // A long press opens the row's menu; its delete entry sends the deletion.
        row(list, 0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_show_deltete).performClick()
        assertTrue(toastSays(screen.getString(R.string.delete_success)))
        // The server list is empty afterwards, which shows the post is gone there and not only
        // from the view.
        assertTrue(api.requestMyForumInfomLists(10, 1, login.userId).blockingFirst().data!!.list.isEmpty())
    }

    // A topic page lists the topic's posts; tapping one opens its detail in topic mode
    @Test
    fun topicListsItsPosts() {
        freshUser()
        api.submitCreateForum(hashMapOf("content" to "今天分了三袋垃圾", "topicId" to "t3")).blockingFirst()
        // The server's own topic list is read first, so the expected row count does not depend on
        // posts left by earlier tests.
        val expected = api.requestTopiceForumLists(100, 1, "t3").blockingFirst().data!!.list
        val screen = Robolectric.buildActivity(TopicForumActivity::class.java,
                Intent().putExtra(TopicForumActivity.Topice_ID, "t3")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        // The screen shows at most one page of 10: 13 posts would show 10 rows, 4 posts would show
        // 4.
        assertTrue(until { list.adapter!!.itemCount == minOf(expected.size, 10) })
        row(list, 0).findViewById<View>(R.id.tv_forum_item_share).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        row(list, 0).performClick()
        val detail = started(screen)!!
        assertEquals(ForumNewDetailActivity::class.java.name, detail.component!!.className)
        // Type 1 tells the detail it was opened from a topic; getIntExtra returns 0 if the extra
        // is missing, which would fail here.
        assertEquals(1, detail.getIntExtra(ForumNewDetailActivity.Type, 0))
    }

    // The image viewer opens at the tapped picture and counts as the user swipes
    @Test
    fun imageViewerCountsPages() {
        val urls = arrayListOf("http://127.0.0.1:18090/upload/a.png", "http://127.0.0.1:18090/upload/b.png", "http://127.0.0.1:18090/upload/c.png")
        val screen = Robolectric.buildActivity(ImagerLookActivity::class.java, Intent()
                .putExtra(ImagerLookActivity.listType, urls).putExtra(ImagerLookActivity.postion, 1)
                .putExtra(ImagerLookActivity.type, ImagerLookActivity.net)).setup().get()
        // The position extra is 0-based and the counter is 1-based: position 1 shows "2" of "3".
        assertEquals("2", screen.findViewById<TextView>(R.id.tv_number).text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.tv_count).text.toString())
        // Moving the pager to index 2 updates the counter to "3".
        screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 2
        assertTrue(until { screen.findViewById<TextView>(R.id.tv_number).text.toString() == "3" })
    }

    // Pulling up my posts loads the second page
    @Test
    fun myPostsLoadTheSecondPage() {
        val login = freshUser()
        // Eleven posts are one more than the page size of 10, so the second page holds exactly
        // one.
        repeat(11) { api.submitCreateForum(hashMapOf("content" to "第${it + 1}条")).blockingFirst() }
        val screen = Robolectric.buildActivity(MyNewForumActivity::class.java,
                Intent().putExtra(MyNewForumActivity.MYFORUM_ID, login.userId)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { count(list) == 10 })
        // autoLoadMore starts the load-more request that pulling up would start.
        screen.findViewById<SmartRefreshLayout>(R.id.gm_SmartRefreshLayout).autoLoadMore()
        assertTrue(until { count(list) == 11 })
    }

    // The operations map draws the server's areas and lists its price legend
    @Test
    fun operationsMapListsItsLegend() {
        freshUser()
        val map = start(SpreadMapActivity::class.java, Intent(app, SpreadMapActivity::class.java)
                .putExtra(SpreadMapActivity.LAT, 39.92).putExtra(SpreadMapActivity.LNG, 116.44))
        // The legend list shows one entry per price level that the server returns for this
        // position; two are expected.
        assertTrue(until { count(map.findViewById(R.id.rlv_gm_spread_content)) == 2 })
    }

    // A pinned post is listed once, marked as pinned, and shown when it is the only post
    @Test
    fun pinnedPostIsListedOnce() {
        val login = freshUser()
        api.submitCreateForum(hashMapOf("content" to "旧衣服改成了购物袋")).blockingFirst()
        val screen = start(MyNewForumActivity::class.java, Intent(app, MyNewForumActivity::class.java).putExtra(MyNewForumActivity.MYFORUM_ID, login.userId))
        val list = screen.findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { count(list) == 1 })
        // The list is left to settle before the long press, so the menu opens on a bound row.
        settle()
        row(list, 0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_show_top).performClick()
        assertTrue(toastSays("置顶成功"))
        // After pinning, the same row is marked as pinned.
        assertTrue(until { row(list, 0).findViewById<View>(R.id.tv_my_forum_stick).visibility == View.VISIBLE })
        // The pinned post must not appear twice, and the list stays visible though it holds one
        // post.
        assertEquals(1, count(list))
        assertEquals(View.VISIBLE, list.visibility)
    }

    // Each message shows the day it came
    @Test
    fun messageShowsItsDay() {
        freshUser()
        val list = start(MsgActivity::class.java).findViewById<RecyclerView>(R.id.gm_rlv_content)
        assertTrue(until { count(list) == 1 })
        // The message shows the day it was created in yyyy-MM-dd form, which for a new account is
        // today.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), row(list, 0).findViewById<TextView>(R.id.tv_item_msg_time).text.toString())
    }

    // Me → 申请回收员: the filled form (type, photos, area) is sent; the result screen shows it awaiting review
    @Test
    fun applyToBecomeARecycler() {
        freshUser()
        val main = meTab()
        main.findViewById<View>(R.id.tv_me_woker).performClick()
        // The form opens from the Me tab's entry and is built from the started intent.
        val form = start(ApplyWorkerActivity::class.java, started(main, ApplyWorkerActivity::class.java)!!)
        assertTrue(until { form.findViewById<View>(R.id.ctl_apply_worker) != null })
        form.findViewById<View>(R.id.ctl_apply_worker).performClick()   // 废品回收员
        form.findViewById<EditText>(R.id.et_apply_worker_name).setText("赵六")
        form.findViewById<EditText>(R.id.et_apply_worker_card_id).setText("110105199001011234")
        // Each of the three photo slots is tapped and then given a picture; every upload adds one
        // toast, so the toast count reaches 1, 2 and 3 in turn.
        for ((n, slot) in listOf(R.id.iv_apply_worker_hear, R.id.iv_apply_worker_card_z, R.id.iv_apply_worker_card_f).withIndex()) {
            form.findViewById<View>(slot).performClick()
            form.onSelectImagePath(mutableListOf(picture(form)))
            assertTrue(until { ShadowToast.shownToastCount() == n + 1 })
        }
        // Deleting the front of the card asks for confirmation; afterwards its delete mark is gone
        // and the slot can be filled again.
        form.findViewById<View>(R.id.iv_apply_worker_z_delete).performClick()   // the card's front, deleted, is taken again
        confirmDialog()
        assertEquals(View.GONE, form.findViewById<View>(R.id.iv_apply_worker_z_delete).visibility)
        form.findViewById<View>(R.id.iv_apply_worker_card_z).performClick()
        form.onSelectImagePath(mutableListOf(picture(form)))
        // The retaken front adds the fourth upload toast.
        assertTrue(until { ShadowToast.shownToastCount() == 4 })
        form.findViewById<EditText>(R.id.et_apply_worker_phone).setText(DataMessageVo.phone)
        form.findViewById<View>(R.id.tv_apply_area).performClick()
        // The area picker's confirm button is pressed three times, once for each level from
        // province to district.
        repeat(3) { clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定") }   // 河南省 郑州市 中原区
        form.findViewById<EditText>(R.id.et_apply_worker_address).setText("建设路1号")
        form.findViewById<EditText>(R.id.et_apply_worker_linkman).setText("13912345678")
        form.findViewById<View>(R.id.btn_apply_worker_submit).performClick()
        assertTrue(toastSays(form.getString(R.string.submit_success)))
        val result = start(ApplyWorkerResultActivity::class.java, started(form, ApplyWorkerResultActivity::class.java)!!)
        // The result screen loads the saved application, awaiting review.
        assertTrue(until { result.findViewById<TextView>(R.id.tv_worker_status).text.toString() == "待审核" })
        assertEquals("废品回收员", result.findViewById<TextView>(R.id.tv_worker_type).text.toString())
        // The picked levels are shown joined with dashes.
        assertEquals("河南省-郑州市-中原区", result.findViewById<TextView>(R.id.tv_worker_province).text.toString())
    }

    // The forum feed (ForumHomeActivity, opened by its link): like the first post, comment on it, share it
    @Test
    fun forumFeedLikeCommentAndShare() {
        freshUser()
        // The first post on the forum home is read first, so its like and share counts can be
        // compared after the actions.
        val post = api.requestForumHome().blockingFirst().data!!.mblogPage.list[0]
        val screen = start(ForumHomeActivity::class.java)
        // The list is looked up again on each use, because the feed's rows are rebound when it is
        // redrawn.
        val posts = { row(screen.findViewById(R.id.gm_rlv_content), 1).findViewById<RecyclerView>(R.id.rlv_forum_list) }
        assertTrue(until { count(posts()) > 0 })
        val like = row(posts(), 0).findViewById<CheckBox>(R.id.cb_forum_item_zan)
        like.isPressed = true   // a finger on it, as the row's listener asks
        like.performClick()
        like.isPressed = false
        // The like raises the shown count by one: a post with 7 likes shows 8.
        assertTrue(until { like.isChecked && like.text.toString() == (post.likeCount + 1).toString() })
        // The server records the like for this user.
        assertEquals(1, api.requestForumDetail(post.blogId).blockingFirst().data!!.liked)

        row(posts(), 0).findViewById<View>(R.id.tv_forum_item_eva).performClick()
        val comment = ShadowDialog.getLatestDialog().window!!.decorView
        // The comment dialog has exactly one text field; single() fails if it has none or several.
        views(comment).filterIsInstance<EditText>().single().setText("压扁真省地方")
        clickText(comment, "发送")
        assertTrue(toastSays(screen.getString(R.string.message_success)))
        assertTrue(api.requestForumDetailEvaLists(1, post.blogId, 100).blockingFirst().data!!.list.any { it.content == "压扁真省地方" })
        settle()   // the feed is drawn again with the new comment count: the like stays
        val liked = row(posts(), 0).findViewById<CheckBox>(R.id.cb_forum_item_zan)
        // After the redraw the row keeps its checked box and the raised count.
        assertTrue(liked.isChecked && liked.text.toString() == (post.likeCount + 1).toString())

        row(posts(), 0).findViewById<View>(R.id.tv_forum_item_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_share_weixin).performClick()
        // The service is built from the intent the share started and run in the test, so its
        // report reaches the server.
        Robolectric.buildIntentService(ShareService::class.java, startedService(ShareService::class.java)!!).create().handleIntent()
        // The server's share count rises by one once the service has run.
        assertTrue(until { api.requestForumDetail(post.blogId).blockingFirst().data!!.shareCount == post.shareCount + 1 })
    }

    // The forum tab's publish button opens the form; a picked topic, the location fix, text and a photo publish the post
    @Test
    fun publishAPost() {
        val login = freshUser()
        // Location permission and a fixed GPS fix with a city let both the home tab and the form
        // take the same position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setTestLocation(BDLocation().apply {
            locType = BDLocation.TypeGpsLocation; latitude = 39.92; longitude = 116.44; address = Address().apply { city = "北京市" } })
        try {
            val main = start(MainActivity::class.java)
            // the home tab takes its own fix first (after its ad answer), on the same shared locator as the form
            assertTrue(until { main.findViewById<TextView>(R.id.tv_main_location_bar).text.toString() == "北京市" })
            // The forum tab is inflated after the tap, so its publish button is awaited before it
            // is clicked.
            main.findViewById<View>(R.id.rb_main_forun).performClick()
            assertTrue(until { main.findViewById<View>(R.id.tv_forun_send) != null })
            main.findViewById<View>(R.id.tv_forun_send).performClick()
            val form = start(ForumSendActivity::class.java, started(main, ForumSendActivity::class.java)!!)
            // The form fills its location from the fix; the city name must appear before anything
            // else is entered.
            assertTrue(until { form.findViewById<TextView>(R.id.tv_forum_location).text.toString() == "北京市" })
            form.findViewById<View>(R.id.iv_forum_hot_search).performClick()
            val pick = started(form, ForumHotSelectActivity::class.java)!!
            val topics = start(ForumHotSelectActivity::class.java, pick)
            val list = topics.findViewById<RecyclerView>(R.id.gm_rlv_content)
            assertTrue(until { count(list) == 3 })
            // The topic at position 1 is picked; its result is handed back to the form by hand
            // with RESULT_OK.
            row(list, 1).performClick()   // 旧物改造
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(topics).resultIntent)
            form.findViewById<EditText>(R.id.et_forum_content).setText("旧T恤剪成了抹布")
            // The picture is attached to the post instead of being sent on its own.
            form.onSelectImagePath(listOf(picture(form)))
            form.findViewById<View>(R.id.gm_tv_forum_right_title).performClick()
            assertTrue(toastSays(form.getString(R.string.send_forum_success)))
            val mine = api.requestMyForumInfomLists(10, 1, login.userId).blockingFirst().data!!.list.single()
            // The new account has exactly one post, carrying the picked topic t2, the fix's city
            // and one attachment.
            assertEquals(listOf("t2", "北京市", 1), listOf(mine.topicId, mine.city, mine.attachementList.size))
        } finally {
            // The fix is reset even when an assertion fails, so later tests do not see it.
            LocationClient.setTestLocation(null)
        }
    }

    // 申请团长 opens the team-leader mini program in WeChat; without WeChat the user is told to install it
    @Test
    fun teamLeaderWithoutWeChatAsksToInstallIt() {
        freshUser()
        val main = meTab()
        // The Me tab's fragment and its view model are reached to wait for the leader status.
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        // The tap is made only after mineJump has a value.
        assertTrue("the leader status", until { ViewModelProvider(me)[MeFViewModel::class.java].mineJump.value != null })
        main.findViewById<View>(R.id.tv_me_ask).performClick()
        // No WeChat is installed in the test environment, so the tap ends in this toast.
        assertTrue(toastSays(app.getString(R.string.please_install_weixin)))
    }

    // 帮助 opens customer service in WeChat; without WeChat the user is told so and the service line is dialled
    @Test
    fun helpWithoutWeChatDialsTheServiceLine() {
        freshUser()
        val main = meTab()
        // Without WeChat, help shows a toast and then dials the service line.
        main.findViewById<View>(R.id.tv_me_help).performClick()
        assertTrue(toastSays(app.getString(R.string.please_install_weixin_line)))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the service number as a tel: URI and is not placed as a call.
        assertEquals("tel:" + DataMessageVo.SERVICE, dial.dataString)
    }
}
