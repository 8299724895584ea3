package cn.gartelix.xiaole.retrofit.GsonFactory

import java.io.IOException

/**
 * A business error of the API: the response's code was not a success code; msg is the server's
 * message for the user.
 */
class ResultException(val code: String = "", val msg: String = "") : IOException(msg)
