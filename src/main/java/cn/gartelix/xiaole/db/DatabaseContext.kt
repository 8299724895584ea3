package cn.gartelix.xiaole.db

import android.content.Context
import android.content.ContextWrapper

/**
 * Opens the app's databases with the application context, so a helper kept in a singleton
 * holds no activity.
 */
class DatabaseContext(base: Context?) : ContextWrapper(base?.applicationContext ?: base)
