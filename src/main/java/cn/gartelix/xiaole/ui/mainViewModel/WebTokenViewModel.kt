/*
 * Sends four network requests (an image upload, an article lookup by id, a comment post and a
 * like) and publishes each response's data field through its own MutableLiveData. Each method
 * first checks the network through RetrofitFactory and sets the progress value to 0. It then calls
 * the main Retrofit service on the IO scheduler and delivers callbacks on the main thread, bound
 * to the given activity's lifecycle. Failures go to error and completion goes to complate. If the
 * network check fails, no request is sent and no LiveData changes.
 */
package cn.gartelix.xiaole.ui.mainViewModel

import androidx.lifecycle.MutableLiveData

import cn.gartelix.xiaole.base.BaseViewModel
import cn.gartelix.xiaole.retrofit.RetrofitFactory
import cn.gartelix.xiaole.vo.ArticlePageX
import cn.gartelix.xiaole.vo.UpDataImgVo
import cn.gartelix.xiaole.vo.home.ArticleEvaX

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class WebTokenViewModel : BaseViewModel() {
    //url上传
    val getSubmitImgaerInfom by lazy { MutableLiveData<UpDataImgVo>() }
    /**
     * Holds the data of the latest article-detail response and is created lazily on first access,
     * like the other result holders.
     */
    val getArticleDetailInfom by lazy { MutableLiveData<ArticlePageX>() }
    val getEvaResult by lazy { MutableLiveData<ArticleEvaX>() }
    /**
     * Typed as Any, so observers must cast the like response's data themselves.
     */
    val getZanResult by lazy { MutableLiveData<Any>() }

    fun upDataHearImger(mContext: RxAppCompatActivity, path: String) {
        // When this check returns false, the method returns without showing progress or sending
        // anything.
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val imageFile = File(path)
            val mulBodyBuilder = MultipartBody.Builder()
            // The whole file becomes the part body, always labelled image/png whatever its real
            // format.
            val body = RequestBody.create(MediaType.parse("image/png"), imageFile)
            mulBodyBuilder.addFormDataPart("  file", imageFile.name, body)
            // Only the list of parts is passed on, not the built multipart body, so the service
            // receives them as separate parts.
            val parts = mulBodyBuilder.build().parts()
            val mi = RetrofitFactory.createMainRetrofit().uploadImage(parts)
            // subscribeOn moves the call to IO and bindToLifecycle ends the subscription with the
            // activity. observeOn runs the callbacks on the main thread, where assigning
            // LiveData.value is allowed.
            mi.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                    //观察者
                .subscribe(
                    { t -> getSubmitImgaerInfom.value = t.data },
                    { t ->
                        error(t)
                    },
                    { complate() }

                )
        }
    }

    /**
     * 根据文章id获取更新获取新闻内容
     */
    fun requestArticleInfom(mContext: RxAppCompatActivity, id: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // A null id is passed to the service unchanged.
            val mi = RetrofitFactory.createMainRetrofit().requestArtilceDetail(id)
            mi.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t -> getArticleDetailInfom.value = t.data },
                    { t ->
                        error(t)
                    },
                    { complate() }
                )
        }
    }

    /**
     * 提交评论
     *    * commentContent 评论内容
       * commentParentId  所在父评论Id id 非必传
       * commentPostId    所在帖子id
     */
    fun submitArticleEva(
            mContext: RxAppCompatActivity,
            commentContent: String?,
            commentParentId: String?,
            commentPostId: String?
    ) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            // Arguments go in the documented order of content, parent id and post id, and the
            // parent id may be null.
            val mi = RetrofitFactory.createMainRetrofit().submitArticlerEva(commentContent,commentParentId,commentPostId)
            mi.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t -> getEvaResult.value = t.data },
                    { t ->
                        error(t)
                    },
                    { complate() }
                )
        }
    }

    fun submitArticleZan(mContext: RxAppCompatActivity, id: String?) {
        if (RetrofitFactory.judgmentNetWork(mContext)) {
            isShowProgress().value = 0
            val mi = RetrofitFactory.createMainRetrofit().submitArticleZan(id)
            // Uses the same chain as the other requests, and the response's data lands in
            // getZanResult.
            mi.subscribeOn(Schedulers.io())
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t -> getZanResult.value = t.data },
                    { t ->
                        error(t)
                    },
                    { complate() }
                )
        }
    }
}
