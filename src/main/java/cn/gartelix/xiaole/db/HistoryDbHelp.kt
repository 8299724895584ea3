/*
 * Keeps one writable handle to the history table and offers insert, delete-all, delete-by-id and a
 * descending-id listing over it. get_Instance must run before any other method, because each one
 * dereferences the shared fields with !!. That first call runs UserDbHelp once, which stores the
 * context, opens the database through GmDBHelp wrapped in DatabaseContext, and creates the
 * cursor-reading helper. Listing binds that helper to a query cursor, then builds each row through
 * getContentValue.
 */
package cn.gartelix.xiaole.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import cn.gartelix.xiaole.db.vo.HistoryHDbVo

import com.daldara.yflLibrary.kotlin.KotlinDbQueryUtil

object HistoryDbHelp{
    var mSqLiteDatabase: SQLiteDatabase? = null
    var mContext: Context? = null
    var mKotlinDbQueryUtil: KotlinDbQueryUtil? = null

    @Volatile
    private var _singleton: HistoryDbHelp? = null

    fun get_Instance(context: Context): HistoryDbHelp? {
        if (_singleton == null) {
            synchronized(HistoryDbHelp::class.java) {
                if (_singleton == null) {
                    _singleton = UserDbHelp(context)
                }
            }
        }
        return _singleton
    }

    /**
     * Fills the object's own shared fields instead of building a new instance, and returns the
     * object itself.
     */
    fun UserDbHelp(context: Context): HistoryDbHelp {
        mContext = context
        mSqLiteDatabase = createtable()
        mKotlinDbQueryUtil = KotlinDbQueryUtil()
        return this
    }

    /**
     * 获取数据库连接
     */
    fun createtable(): SQLiteDatabase {
        val userHelp = GmDBHelp.get_Instance(DatabaseContext(mContext))
        return userHelp!!.writableDatabase
    }

    /**
     * 添加历史记录
     */
    fun addHistory(content: String?) {
        isRead()
        mSqLiteDatabase!!.beginTransaction()  //手动设置开始事务
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the work
        // back; the exception is printed, not rethrown.
        try {
            val cv = ContentValues()
            cv.put("content", content)
            mSqLiteDatabase!!.insert("history", null, cv)
            mSqLiteDatabase!!.setTransactionSuccessful() //设置事务处理成功，不设置会自动回滚不提交
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction() //处理完成
        }
    }

    /**
     * 清除所有
     */
    fun clear() {
        isRead()
        // A null where clause deletes every row in the table.
        mSqLiteDatabase!!.delete("history", null, null)
    }


    /**
     * 获取所有历史记录
     */
    fun getHistoryList(): List<HistoryHDbVo?>? {
        isRead()
        // Rows come back highest id first; an empty table gives an empty list, not null.
        val cursor: Cursor = mSqLiteDatabase!!.query("history", null, null,
                null, null, null, "id desc")
        // The helper is bound to this cursor, so each getContentValue call reads the row the
        // cursor currently points at.
        mKotlinDbQueryUtil!!.initCursor(cursor)
        val list: MutableList<HistoryHDbVo?> = ArrayList()
        while (cursor.moveToNext()) {
            list.add(getContentValue(mKotlinDbQueryUtil!!))
        }
        cursor.close()
        return list
    }

    /**
     * 是否数据库只读
     */
    private fun isRead() {
        if (mSqLiteDatabase != null) {
            if (mSqLiteDatabase!!.isReadOnly()) {
            }
        }
    }


    /**
     * 根据cursor获取值数据
     */
    private fun getContentValue(mKotlinDbQueryUtil:KotlinDbQueryUtil): HistoryHDbVo? {
        val UserDbVo = HistoryHDbVo()

        val id = mKotlinDbQueryUtil.queryInt("id")
        val content = mKotlinDbQueryUtil.queryString("content")
        val extend_one = mKotlinDbQueryUtil.queryString("extend_one")
        val extend_two = mKotlinDbQueryUtil.queryString("extend_two")
        val extend_three = mKotlinDbQueryUtil.queryString("extend_three")

        UserDbVo.id = id
        // Null text columns become empty strings, so callers never see null content or extend
        // fields.
        UserDbVo.content = content ?: ""
        UserDbVo.extend_one = extend_one ?: ""
        UserDbVo.extend_two = extend_two ?: ""
        UserDbVo.extend_three = extend_three ?: ""
        return UserDbVo
    }


    fun removeItem(postion:Int){
        isRead()
        mSqLiteDatabase!!.beginTransaction()  //手动设置开始事务
        try {
            // Deletes the row whose id equals the argument, passed as a bound string; if no row
            // has that id, nothing is deleted.
            mSqLiteDatabase!!.delete("history", "id=?", arrayOf(postion.toString()))
            mSqLiteDatabase!!.setTransactionSuccessful() //设置事务处理成功，不设置会自动回滚不提交
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction() //处理完成
        }
    }


}
