/*
 * Holds a JSON response envelope for Gson, with a code, a message read from "msg", and a typed
 * data payload.
 */
package com.daldara.yflLibrary.kotlin

import com.google.gson.annotations.SerializedName

class BaseEntity <E>{
    @SerializedName("code")
    var code: String = ""

    @SerializedName("msg")
    var message: String = ""

    /**
     * This stays null when the JSON has no "data" field.
     */
    @SerializedName("data")
    var data: E? = null
}
