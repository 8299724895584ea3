/*
 * Acts as Retrofit's converter. Request bodies go through the plain Gson factory. Each response
 * body is parsed with Gson for the declared type and, when the result is a BaseEntity, its code is
 * checked. A ResultException thrown here reaches the caller as the call's failure.
 */
package cn.gartelix.xiaole.retrofit.GsonFactory

import com.daldara.yflLibrary.kotlin.BaseEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Gson converter whose responses are checked: an answer whose code is neither SUCCESS nor
 * NO_PHONE_BOUND becomes a ResultException with the server's message.
 */
class ResultGsonConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {
    private val delegate = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The Gson adapter for the declared type is looked up when the converter is made and
        // reused for every response it converts.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                val result = adapter.fromJson(it.charStream())
                // Example: code "500" throws ResultException("500", message), while code "100001"
                // is returned like a success so the login flow can act on it; results that are not
                // BaseEntity skip the check.
                if (result is BaseEntity<*> && result.code != SUCCESS && result.code != NO_PHONE_BOUND) {
                    throw ResultException(result.code, result.message)
                }
                result
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
        delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        const val SUCCESS = "200"
        /** A third-party login whose account has no phone bound yet (LoginModel). */
        const val NO_PHONE_BOUND = "100001"
    }
}
