/*
 * Runs the forum's four network requests and publishes each result through its own LiveData for
 * the fragment to observe. Each request runs on the io scheduler, is bound to the given activity's
 * lifecycle, and delivers on the main thread. Errors and completion go to BaseViewModel's error
 * and complate handlers. Before a request, isShowProgress is set to 0. When offline, the home and
 * more requests set it to 1, while the like and comment requests set nothing.
 */
package cn.gartelix.xiaole.fragment.home.forum.viewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.forum.CommentData
import cn.gartelix.xiaole.vo.forum.ForumHomeVo
import cn.gartelix.xiaole.vo.forum.MblogPage

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForumViewModel : BaseViewModel() {
    //请求首页
    val getHomeResult: MutableLiveData<ForumHomeVo> by lazy {
        MutableLiveData<ForumHomeVo>()
    }

    //获取心动推荐
    val getHomeMoreResult: MutableLiveData<MblogPage> by lazy {
        MutableLiveData<MblogPage>()
    }

    //喜欢、取消喜欢
    val getUserLickResult: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    //提交评论
    val getSubmitEvaResult: MutableLiveData<CommentData> by lazy {
        MutableLiveData<CommentData>()
    }

    //获取论坛首页
    fun requestHome(
        mContext: RxAppCompatActivity
    ) {
        // With no network nothing is requested and no result changes; progress 1 ends the
        // caller's load at once.
        if (RetrofitFactory.judgmentNetWork(mContext)) {//有网络加载数据
            isShowProgress().value = 0
            // t.data unwraps the response body. Observing on the main thread is needed because
            // LiveData's value setter must run there.
            RetrofitFactory.createMainRetrofit().requestForumHome()
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    getHomeResult.value = t.data
                }, this::error, this::complate)
        } else isShowProgress().value = 1
    }

    //获取心动推荐
    fun getHomeMore(
        mContext: RxAppCompatActivity,
        offset: String
    ) {
        // The offset is the nextOffset the fragment kept from the previous page.
        if (RetrofitFactory.judgmentNetWork(mContext)) {//有网络加载数据
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().requestForumMore(offset)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    getHomeMoreResult.value = t.data
                }, this::error, this::complate)
        } else isShowProgress().value = 1
    }

    //喜欢、取消喜欢
    fun submitUserLick(
        mContext: RxAppCompatActivity,
        id: String
    ) {
        // When offline, no progress value is sent, so the caller receives no signal at all.
        if (RetrofitFactory.judgmentNetWork(mContext)) {//有网络加载数据
            isShowProgress().value = 0
            RetrofitFactory.createMainRetrofit().submitForumLick(id)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    getUserLickResult.value = t.data
                }, this::error, this::complate)
        }
    }

    //提交评论
    fun submitEva(
        mContext: RxAppCompatActivity,
        commentContent:String,
        commentParentId:String,
        commentPostId:String
    ) {
        // As with the like request, nothing is published when offline.
        if (RetrofitFactory.judgmentNetWork(mContext)) {//有网络加载数据
            isShowProgress().value = 0
            // The comment text, parent id and post id are passed to the service unchanged.
            RetrofitFactory.createMainRetrofit().submitForumEva(commentContent,commentParentId,commentPostId)
                .subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t ->
                    getSubmitEvaResult.value = t.data
                }, this::error, this::complate)
        }
    }
}
