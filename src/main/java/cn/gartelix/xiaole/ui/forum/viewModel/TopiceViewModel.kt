/*
 * Loads a forum post's details and one page of its comments, and sends likes and new comments,
 * each as one Retrofit call. Every method follows the same path: a network check, a progress value
 * of 0, the request on the IO scheduler, binding to the given activity's lifecycle, then delivery
 * on the main thread. A success stores the response's data field into the matching lazy LiveData,
 * which observers read; failures go to error and completion to complate from BaseViewModel. The
 * methods share no state and need no call order.
 */
package cn.gartelix.xiaole.ui.forum.viewModel

import androidx.lifecycle.MutableLiveData
import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.Pages
import cn.gartelix.xiaole.vo.forum.TopiceForumVo
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopiceViewModel : BaseViewModel() {

    /**
     * 帖子评论
     */
    val getDetailInfomEvaLists by lazy {
        MutableLiveData<Pages>()
    }

    /**
     * 帖子基本信息
     */
    val getDetailInfom by lazy {
        MutableLiveData<TopiceForumVo>()
    }

    /**
     * 帖子点赞
     */
    val getForumLick by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 提交评论结果
     */
    val getSubmitEvaResult by lazy {
        MutableLiveData<CommentData>()
    }


    /**
     * 帖子基本信息
     */
    fun requestTopiceInfom(mContext: RxAppCompatActivity, id: String?) {
        // Without network nothing is sent and the LiveData keeps its previous value; progress 1
        // ends the caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0x00
            RetrofitFactory.createMainRetrofit().requestTopiceForum(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getDetailInfom.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }

    /**
     * 帖子评论列表
     */
    fun requestTopiceEvaLists(mContext: RxAppCompatActivity, topice: String?, page: Int) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0x00
            RetrofitFactory.createMainRetrofit().requestTopiceForumLists(DataMessageVo.PAGE_NUMBER, page, topice)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replaces rather than appends: after loading page 1 and then page 2,
                    // observers see only page 2's Pages, so joining pages is left to them.
                    getDetailInfomEvaLists.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        } else isShowProgress().value = 1
    }

    /**
     * 帖子点赞
     */
    fun submitForumLick(mContext: RxAppCompatActivity, id: String) {
        // There is no else branch here, so when offline no progress value is set and this view
        // model sends the caller no signal.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0x00
            RetrofitFactory.createMainRetrofit().submitForumLick(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getForumLick.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }

    /**
     * 提交评论
     */
    fun submitEva(
        mContext: RxAppCompatActivity,
        commentContent: String,
        commentParentId: String,
        commentPostId: String
    ) {
        // As with submitForumLick, nothing is set when offline, and the three strings go to the
        // request unchecked.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0x00
            RetrofitFactory.createMainRetrofit()
                .submitForumEva(commentContent, commentParentId, commentPostId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each successful submission sets a new value, which active observers receive
                    // on the main thread.
                    getSubmitEvaResult.value = it.data
                }, {
                    error(it)
                }, {
                    complate()
                })
        }
    }


}
