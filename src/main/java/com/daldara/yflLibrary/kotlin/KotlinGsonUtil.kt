/*
 * Parses a JSON string into a given class or reflected Type, using a new Gson instance on every
 * call.
 */
package com.daldara.yflLibrary.kotlin

import com.google.gson.Gson
import java.lang.reflect.Type

object KotlinGsonUtil {
    fun <T> getGsonT(success: String, c: Class<T>): T {
        return Gson().fromJson(success, c)
    }

    fun <T> getGsonT(success: String, type: Type): T {
        return Gson().fromJson(success, type)
    }
}
