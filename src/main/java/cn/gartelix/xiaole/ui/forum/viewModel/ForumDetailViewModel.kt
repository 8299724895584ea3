/*
 * Backs the forum post detail screen: each request method checks connectivity, writes the shared
 * progress value, then runs one RxJava call from the main Retrofit service and publishes the
 * response's data field to its own LiveData. Every call is bound to the passed activity through
 * RxLifecycle, so the subscription is disposed at the matching lifecycle event. Errors and
 * completion go to the base class's error and complate. All methods write the same progress value,
 * so overlapping requests overwrite each other's state.
 */
package cn.gartelix.xiaole.ui.forum.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.base.DataMessageVo
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.CommentPage
import cn.gartelix.xiaole.vo.forum.ForumDetailVo

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumDetailViewModel :BaseViewModel(){
    /**
     * Each result holder is created lazily on first access, and LiveData keeps its last value, so
     * an observer attached later still receives the most recent result.
     */
    val getDetailResult:MutableLiveData<ForumDetailVo> by lazy { MutableLiveData<ForumDetailVo>() }
    val getDetailEvaLists:MutableLiveData<CommentPage> by lazy { MutableLiveData<CommentPage>() }

    val getlickResult:MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val getSubmitEvaResult:MutableLiveData<CommentData> by lazy { MutableLiveData<CommentData>()}
    val getForumLick:MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val getForumDeleteResult:MutableLiveData<Any> by lazy { MutableLiveData<Any>() }


    /**
     * 请求详细内容
     * */
    fun requestDetail(mContext: RxAppCompatActivity,id:String?){
        // With no network no request is sent and no result changes; progress 1 ends the caller's
        // load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            // Written before subscribing, on the caller's thread; 0 here and 1 in the offline
            // branch are the only values this class writes.
            isShowProgress().value=0
            // subscribeOn moves the network call to the IO scheduler, and observeOn returns
            // results to the main thread, where assigning LiveData.value must happen.
            RetrofitFactory.createMainRetrofit()
                .requestForumDetail(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only it.data is published, so a response whose data is null stores null
                        // in getDetailResult.
                        getDetailResult.value=it.data
                    },{
                        // On failure nothing is published to getDetailResult; the base class error
                        // handler receives the throwable instead.
                        error(it)
                    },{
                        // RxJava calls complate only when the stream ends normally, never after
                        // onError.
                        complate()
                    }
                )
        } else isShowProgress().value = 1
    }

    /**
     * 评论列表
     * */
    fun requestDetailEvaLists(mContext: RxAppCompatActivity,page:Int,postId:String?){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0
            // page is forwarded unchanged together with the fixed DataMessageVo.PAGE_NUMBER, so
            // the caller tracks which page to ask for next.
            RetrofitFactory.createMainRetrofit()
                .requestForumDetailEvaLists(page,postId, DataMessageVo.PAGE_NUMBER)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Each response replaces the previous page instead of appending, so the
                        // caller must merge pages to build a longer list.
                        getDetailEvaLists.value=it.data
                    },{
                        error(it)
                    },{
                        complate()
                    }
                )
        } else isShowProgress().value = 1
    }
    /**
     * 提交评论
     * */
    fun submitEva(mContext: RxAppCompatActivity,commentContent:String?,commentParentId:String?,commentPostId:String?){
        // Unlike the two load methods, this one and the three below have no offline branch:
        // without a network nothing is written to the progress value and no observer is notified.
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0
            RetrofitFactory.createMainRetrofit()
                .submitForumEva(commentContent,commentParentId,commentPostId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The new comment arrives as CommentData; the content, parent id and post
                        // id, null ones included, are forwarded to the service unchanged.
                        getSubmitEvaResult.value=it.data
                    },{
                        error(it)
                    },{
                        complate()
                    }
                )
        }
    }
    /**
     * 点赞 评论点赞
     * */
    fun submitLick(mContext: RxAppCompatActivity,mCommentId:String){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0
            RetrofitFactory.createMainRetrofit()
                .submitForumCommentLick(mCommentId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Comment likes publish to getlickResult and post likes to getForumLick,
                        // so each observer reacts only to its own kind of like.
                        getlickResult.value=it.data
                    },{
                        error(it)
                    },{
                        complate()
                    }
                )
        }
    }

    /**
     * 点赞 帖子点赞
     * */
    fun submitForumLick(mContext: RxAppCompatActivity,id:String?){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0
            RetrofitFactory.createMainRetrofit()
                .submitForumLick(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        getForumLick.value=it.data
                    },{
                        error(it)
                    },{
                        complate()
                    }
                )
        }
    }
    /**
     * 删帖
     * */
    fun submitForumDelete(mContext: RxAppCompatActivity,id:String){
        if (RetrofitFactory.judgmentNetWork(mContext)){
            isShowProgress().value=0
            RetrofitFactory.createMainRetrofit()
                .submitForumDelete(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The result is typed Any, so observers cast it or treat the emission
                        // itself as the signal that the service returned a response.
                        getForumDeleteResult.value=it.data
                    },{
                        error(it)
                    },{
                        complate()
                    }
                )
        }
    }
}
