/*
 * Holds the LiveData for an article screen and fills it from network calls that like an article,
 * post a comment, load the article's details, load a page of comments and like a comment. Each
 * method takes the same path: a network check, a progress value of 0, the Retrofit call on the IO
 * scheduler, a binding to the passed activity's lifecycle, and a switch to the main thread. On
 * success the response's data field goes into the matching LiveData. Failures go to error(), and
 * normal completion goes to complate().
 */
package cn.gartelix.xiaole.ui.mainViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.home.ArticleEvaListVo
import cn.gartelix.xiaole.vo.home.ArticleEvaX

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/***
 *
 *该Model用于文章详细的操作
 *
 */

class WebArticleViewModel : BaseViewModel() {

    /**
     * 点赞之后的返回
     */
    val getZanResult: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    /**
     * 评论之后的返回
     */
    val getEvaResult: MutableLiveData<ArticleEvaX> by lazy { MutableLiveData<ArticleEvaX>() }

    /**
     * 获取到的文章详细信息
     */
    val getArticleDetailInfom: MutableLiveData<ArticlePageX> by lazy { MutableLiveData<ArticlePageX>() }

    /**
     * 获取到的评论列表
     */
    val getArticleEvaLists: MutableLiveData<ArticleEvaListVo> by lazy { MutableLiveData<ArticleEvaListVo>() }

    /**
     * 评论点赞之后的返回
     */
    val getSubmitCommentLike:MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    /**
     * 提交文章的点赞
     */
    fun submitArticleZan(mContext: RxAppCompatActivity, id: String) {
        // When the network check fails, the method returns silently: no progress value is set and
        // getZanResult keeps its old value, so callers get no signal.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            // RxJava calls only one of onError and onComplete, so a failed call reaches error(it)
            // and never complate().
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .submitArticleZan(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs on the main thread because of observeOn, which LiveData.setValue
                    // requires; setting the same value again still notifies observers.
                    this.getZanResult.value = it.data
                }, {
                    error(it)
                }) {
                    complate()
                }
        }
    }

    /**
     * 提交评论
     * commentContent  评论内容
     * commentParentId 父ID
     * commentPostId   文章id
     */
    fun submitArticleEva(
        mContext: RxAppCompatActivity,
        commentContent: String,
        commentParentId: String,
        commentPostId: String
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory
                .createMainRetrofit()
                .submitArticlerEva(commentContent, commentParentId, commentPostId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each submission replaces getEvaResult, so an observer that missed an earlier
                    // result only sees the latest.
                    getEvaResult.value = it.data
                }, {
                    error(it)
                }) {
                    complate()
                }
        }
    }

    /**
     * 抓取文章的详细信息
     */
    fun requestArticleInfom(mContext: RxAppCompatActivity, id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // bindToLifecycle ends the stream through takeUntil when the activity reaches its
            // matching lifecycle event; the request then completes early, writes no data and still
            // reaches complate().
            RetrofitFactory.createMainRetrofit()
                .requestArtilceDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getArticleDetailInfom.value = it.data
                }, {
                    error(it)
                }) {
                    complate()
                }
        }
    }

    /**
     * 获取文章的评论列表
     */
    fun reqeustArticleEvaLists(
        mContext: RxAppCompatActivity,
        id: String,
        page: Int
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory
                .createMainRetrofit()
                .requestArtilceEvaLists(DataMessageVo.PAGE_NUMBER, page, id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each page replaces the previous value rather than appending, so a view that
                    // shows a growing list must merge pages itself.
                    getArticleEvaLists.value = it.data
                }, {
                    error(it)
                }) {
                    complate()
                }
        }
    }

    /**
     * 提交评论点赞
     */
    fun submitCommentLike(mContext: RxAppCompatActivity,id: String) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit()
                .submitArtlickeCommentLike(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Comment likes use their own LiveData, separate from getZanResult, so article
                    // likes and comment likes can be observed apart.
                    getSubmitCommentLike.value = it.data
                }, {
                    error(it)
                }) {
                    complate()
                }
        }
    }

}
