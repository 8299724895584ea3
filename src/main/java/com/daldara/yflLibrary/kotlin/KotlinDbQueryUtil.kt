package com.daldara.yflLibrary.kotlin

import android.database.Cursor

/**
 * Reads the columns of the current row of the cursor it is bound to, by name.
 */
class KotlinDbQueryUtil {
    private var cursor: Cursor? = null

    fun initCursor(cursor: Cursor) {
        this.cursor = cursor
    }

    fun queryInt(column: String): Int = cursor!!.getInt(cursor!!.getColumnIndexOrThrow(column))

    fun queryString(column: String): String? = cursor!!.getString(cursor!!.getColumnIndexOrThrow(column))
}
