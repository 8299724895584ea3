/*
 * Keeps one user's record in the "xiaole" table of a SQLite database and offers writes and a read
 * over it. get_Instance must be called first: it runs UserDbHelp(context), which stores the
 * context, opens a writable database through GmDBHelp and creates the cursor reader. Every other
 * method dereferences these fields with !! and throws if they are unset. The two addUseInfom
 * overloads replace the table's contents with one row. The up* and update methods change columns
 * of the row whose userId matches the stored record, and userInfom reads that record back through
 * getContentValue. Each write runs in a transaction whose exceptions are caught and printed, not
 * rethrown.
 */
package cn.gartelix.xiaole.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import cn.gartelix.xiaole.db.vo.UserDbVo

import com.daldara.yflLibrary.kotlin.KotlinDbQueryUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

object UserDbHelp {

    @Volatile
    private var _singleton: UserDbHelp? = null
    /**
     * Shared writable handle used by every method; null until UserDbHelp(context) has run.
     */
    var mSqLiteDatabase: SQLiteDatabase? = null
    var mContext: Context? = null
    /**
     * One reader shared by all reads; userInfom hands it each new cursor before getContentValue
     * reads columns through it.
     */
    var mKotlinDbQueryUtil: KotlinDbQueryUtil? = null

    /**
     * Fills the three shared fields and returns the object itself; calling it again replaces the
     * database handle and the reader.
     */
    fun UserDbHelp(context: Context): UserDbHelp {
        mContext = context
        mSqLiteDatabase = createtable()
        mKotlinDbQueryUtil = KotlinDbQueryUtil()
        return this
    }


    /**
     * Double-checked locking: only the first call runs UserDbHelp(context), so the context passed
     * first is the one kept and contexts passed later are ignored.
     */
    fun get_Instance(context: Context): UserDbHelp? {
        if (_singleton == null) {
            synchronized(UserDbHelp::class.java) {
                if (_singleton == null) {
                    _singleton = UserDbHelp(context)
                }
            }
        }
        return _singleton
    }


    fun createtable(): SQLiteDatabase {
        // The context is wrapped in DatabaseContext before being passed to GmDBHelp; a null result
        // from get_Instance throws at the !! below.
        val help = GmDBHelp.get_Instance(DatabaseContext(mContext))
        return help!!.writableDatabase
    }

    @Throws
    fun addUseInfom(id: String?, token: String?, phone: String?, name: String?, isCompany: String?, signature: String?) {
        isRead()
        // Deleting every row first keeps the table at a single user record; this delete runs
        // before the transaction begins, so it stays in effect even if the insert below is rolled
        // back.
        mSqLiteDatabase!!.delete("xiaole", null, null)


        mSqLiteDatabase!!.beginTransaction()
        // If anything throws before setTransactionSuccessful, endTransaction in finally rolls the
        // insert back and the exception is only printed.
        try {
            val values = ContentValues()
            values.put("userId", id)
            values.put("token", token)
            values.put("name", name)
            values.put("phone", phone)
            values.put("iscompany", isCompany)
            values.put("signature", signature)

            mSqLiteDatabase!!.insert("xiaole", null, values)
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * Same replace-then-insert as the six-argument overload, also storing the four bind columns,
     * whose parameters are non-null here.
     */
    @Throws
    fun addUseInfom(id: String?,
                    token: String?,
                    phone: String?,
                    name: String?,
                    isCompany: String?,
                    signature: String?,
                    bindalipay: String,
                    bindsina: String,
                    bindQQ: String,
                    bindwx: String) {

        isRead()

        mSqLiteDatabase!!.delete("xiaole", null, null)


        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            values.put("userId", id)
            values.put("token", token)
            values.put("name", name)
            values.put("phone", phone)
            values.put("iscompany", isCompany)
            values.put("signature", signature)
            values.put("bindalipay", bindalipay)
            values.put("bindsina", bindsina)
            values.put("bindQQ", bindQQ)
            values.put("bindwx", bindwx)
            mSqLiteDatabase!!.insert("xiaole", null, values)

            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    @Throws
    fun upDataInfom(id: String?, hear: String, phone: String?, name: String?, isCompany: String?, signature: String?) {
        isRead()
        val userDbVo = userInfom
        // Updates need an existing record with a non-empty token, otherwise the call returns
        // without writing; for example, after clear() userInfom is null and nothing is updated.
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }

        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            // userId is overwritten too while the row is matched by the stored userId, so passing
            // a different id changes the key that later updates match on.
            values.put("userId", id)
            values.put("hear", hear)
            values.put("name", name)
            values.put("phone", phone)
            values.put("iscompany", isCompany)
            values.put("signature", signature)
            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))

            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * Changes only the hear column of the stored record, under the same record-and-token guard.
     */
    fun upHearInfom(hear: String?) {
        isRead()
        val userDbVo = userInfom
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            values.put("hear", hear)
            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))

            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    fun updateUserInfom(name: String?, hear: String?, signature: String?) {
        isRead()
        val userDbVo = userInfom
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            // Empty arguments are left out so those columns keep their stored values; a non-empty
            // name with an empty hear and a null signature updates only name. If all three are
            // empty, Android's update rejects the empty ContentValues and the exception is
            // printed.
            run { if (!KotlinStringUtil.isEmpty(name)) values.put("name", name) }
            run { if (!KotlinStringUtil.isEmpty(hear)) values.put("hear", hear) }
            run { if (!KotlinStringUtil.isEmpty(signature)) values.put("signature", signature) }
            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))

            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * Writes only the name and phone columns of the stored record.
     */
    fun upReal(str: String, name: String?, phone: String?, number: String?, portrait: String?) {
        isRead()
        val userDbVo = userInfom
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            values.put("name", name)
            values.put("phone", phone)


            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * Sets ifDriver to str and sets role on the stored record.
     */
    fun upDriver(str: String, role: String) {
        isRead()
        val userDbVo = userInfom
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            values.put("ifDriver", str)


            values.put("role", role)

            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }

    }

    /**
     * Sets ifCar to str along with plateNumber and carPlateColourId on the stored record.
     */
    fun upCar(str: String, plateNumber: String, carPlateColourId: String) {
        isRead()
        val userDbVo = userInfom
        if (userDbVo == null || KotlinStringUtil.isEmpty(userDbVo.token)) {
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val values = ContentValues()
            values.put("ifCar", str)
            values.put("plateNumber", plateNumber)
            values.put("carPlateColourId", carPlateColourId)
            mSqLiteDatabase!!.update("xiaole", values,
                    "userId=?", arrayOf(userDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }

    }

    /**
     * Removes every row outside any transaction, so userInfom returns null afterwards and each
     * update method returns early until a record is added again.
     */
    fun clear(){
        isRead()
        mSqLiteDatabase!!.delete("xiaole", null, null)

    }

    /**
     * Runs a fresh query on each access and maps only the first row; the cursor is closed on both
     * the found and the empty path.
     */
    val userInfom: UserDbVo?
        get() {
            isRead()
            val cursor = mSqLiteDatabase!!.query("xiaole", null, null, null, null, null, null)
            mKotlinDbQueryUtil!!.initCursor(cursor)
            // The body returns on its first pass, so the loop acts as a check for a first row.
            while (cursor.moveToNext()) {
                val contentValue = getContentValue(mKotlinDbQueryUtil!!)
                cursor.close()
                return contentValue
            }
            cursor.close()
            return null
        }


    fun closeSqlit(dp: UserDbHelp?) {
    }

    private fun isRead() {
        if (mSqLiteDatabase != null) {
            // the read-only state is checked but not acted on
            if (mSqLiteDatabase!!.isReadOnly) {
            }
        }
    }

    // 获取数据库数据
    private fun getContentValue(mKotlinDbQueryUtil: KotlinDbQueryUtil): UserDbVo? {
        // Reads the columns of the row the shared reader is positioned on.
        val vo = UserDbVo()

        val id = mKotlinDbQueryUtil.queryInt("id")
        val token = mKotlinDbQueryUtil.queryString("token")
        val userId = mKotlinDbQueryUtil.queryString("userId")
        val phone = mKotlinDbQueryUtil.queryString("phone")
        val signature = mKotlinDbQueryUtil.queryString("signature")
        val iscompany = mKotlinDbQueryUtil.queryString("iscompany")
        val name = mKotlinDbQueryUtil.queryString("name")
        val hear = mKotlinDbQueryUtil.queryString("hear")

        val bindalipay = mKotlinDbQueryUtil.queryString("bindalipay")
        val bindsina = mKotlinDbQueryUtil.queryString("bindsina")
        val bindQQ = mKotlinDbQueryUtil.queryString("bindQQ")
        val bindwx = mKotlinDbQueryUtil.queryString("bindwx")
        // The extend column is read into content_one and stored as vo.extend.
        val content_one = mKotlinDbQueryUtil.queryString("extend")

        val extend_one = mKotlinDbQueryUtil.queryString("extend_one")
        val extend_two = mKotlinDbQueryUtil.queryString("extend_two")
        val extend_three = mKotlinDbQueryUtil.queryString("extend_three")
        val extend_four= mKotlinDbQueryUtil.queryString("extend_four")
        val extend_five = mKotlinDbQueryUtil.queryString("extend_five")

        val extend_six = mKotlinDbQueryUtil.queryString("extend_six")
        val extend_seven= mKotlinDbQueryUtil.queryString("extend_seven")
        val extend_eight= mKotlinDbQueryUtil.queryString("extend_eight")
        val extend_nine = mKotlinDbQueryUtil.queryString("extend_nine")
        val extend_ten = mKotlinDbQueryUtil.queryString("extend_ten")

        vo.id = id
        // Null strings become "" so the string fields of the returned object are never null; id is
        // copied as queryInt returns it.
        vo.token = token ?: ""
        vo.userId = userId ?: ""
        vo.phone = phone ?: ""
        vo.signature = signature ?: ""
        vo.iscompany = iscompany ?: ""
        vo.name = name ?: ""
        vo.hear = hear ?: ""
        vo.extend = content_one ?: ""

        vo.bindalipay = bindalipay ?: ""
        vo.bindsina = bindsina ?: ""
        vo.bindwx = bindwx ?: ""
        vo.bindQQ = bindQQ ?: ""
        vo.extend_one = extend_one?:""
        vo.extend_two = extend_two?:""
        vo.extend_three = extend_three?:""
        vo.extend_four = extend_four?:""
        vo.extend_five = extend_five?:""
        vo.extend_six = extend_six?:""
        vo.extend_seven = extend_seven?:""
        vo.extend_eight = extend_eight?:""
        vo.extend_nine = extend_nine?:""
        vo.extend_ten = extend_ten?:""

        // A new object is returned on every call, so the result is never null even though the
        // declared type allows it.
        return vo

    }
}
