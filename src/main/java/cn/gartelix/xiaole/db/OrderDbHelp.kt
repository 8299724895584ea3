/*
 * Keeps one user record in the local "xiaole" table and lets callers read it back as a UserDbVo or
 * overwrite chosen columns of it. get_Instance must run first: it stores the context, opens a
 * writable database through GmDBHelp and creates the cursor helper. Every other member
 * dereferences those fields with !!, so calling one earlier throws a NullPointerException. Each
 * update method first loads the current row through userInfom and stops silently when there is no
 * row or its token is empty. It then updates the rows whose userId matches inside a transaction.
 */
package cn.gartelix.xiaole.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import cn.gartelix.xiaole.db.vo.UserDbVo

import com.daldara.yflLibrary.kotlin.KotlinDbQueryUtil
import com.daldara.yflLibrary.kotlin.KotlinStringUtil

object OrderDbHelp{
    var mKotlinDbQueryUtil: KotlinDbQueryUtil? = null
    var mContext: Context? = null
    var mSqLiteDatabase: SQLiteDatabase? = null
    /**
     * Set to this object itself by get_Instance; a non-null value marks that the fields above have
     * been initialised.
     */
    @Volatile private var _singleton: OrderDbHelp? = null

    /**
     * The first call runs OrderDbHelp(context) under the class lock. Later calls return the stored
     * object and ignore their context argument, so the first context stays in mContext.
     */
    fun get_Instance(context: Context): OrderDbHelp? {
        if (_singleton == null) {
            synchronized(OrderDbHelp::class.java) {
                if (_singleton == null) {
                    _singleton = OrderDbHelp(context)
                }
            }
        }
        return _singleton
    }

    /**
     * An ordinary function named like the object, used as the initialiser. createtable reads
     * mContext, so the context must be assigned before it is called, and the value returned is the
     * object itself.
     */
    fun OrderDbHelp(context:Context): OrderDbHelp {
        mContext = context
        mSqLiteDatabase = this.createtable()
        mKotlinDbQueryUtil = KotlinDbQueryUtil()
        return this
    }
    /**
     * 创建表格
     */
    fun createtable():SQLiteDatabase{
        // Every query and update in this object runs against this database.
        return GmDBHelp.get_Instance(mContext!!)!!.writableDatabase
    }

    /**
     * 更新头像信息
     */
    fun upHearInfom(hear: String?) {
        isRead()
        val UserDbVo=this.userInfom
        // Writes need a stored user: with no row, or a row whose token is empty, the method
        // returns without touching the database.
        if(UserDbVo == null || KotlinStringUtil.isEmpty(UserDbVo.token)){
            return
        }
        // If update throws, setTransactionSuccessful is skipped, so endTransaction in finally
        // rolls the change back and the exception is only printed.
        mSqLiteDatabase!!.beginTransaction()
        try {
            val value = ContentValues()
            value.put("hear", hear)
            // Matches on the stored userId. ContentValues.put with a null hear writes SQL NULL,
            // which getContentValue later reads back as an empty string.
            mSqLiteDatabase!!.update("xiaole", value, "userId=?", arrayOf(UserDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * 更新个人信息
     */
    fun updateUserInfom(name:String?,hear: String?,signature:String?) {
        isRead()
        val UserDbVo=this.userInfom
        if(UserDbVo == null || KotlinStringUtil.isEmpty(UserDbVo.token)){
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val value = ContentValues()
            value.put("name",name)
            value.put("hear", hear)
            value.put("signature", signature)
            // All three columns are written, so passing null for any of them clears that column
            // rather than keeping the old value.
            mSqLiteDatabase!!.update("xiaole", value, "userId=?", arrayOf(UserDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }
    /**
     * 更新实名认证信息
     */
    fun upReal(str:String,name: String?,phone: String?,number: String?,portrait:String?) {
        isRead()
        val UserDbVo=this.userInfom
        if(UserDbVo == null || KotlinStringUtil.isEmpty(UserDbVo.token)){
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val value = ContentValues()
            value.put("name",name)
            value.put("phone", phone)
            mSqLiteDatabase!!.update("xiaole", value, "userId=?", arrayOf(UserDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * 司机认证
     */
    fun upDriver(str:String,role: String) {
        isRead()
        val UserDbVo=this.userInfom
        if(UserDbVo == null || KotlinStringUtil.isEmpty(UserDbVo.token)){
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val value = ContentValues()
            value.put("ifDriver",str)
            value.put("role", role)
            mSqLiteDatabase!!.update("xiaole", value, "userId=?", arrayOf(UserDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }
    /**
     * 车辆认证
     */
    fun upCar(str:String,plateNumber: String,carPlateColourId: String) {
        isRead()
        val UserDbVo=this.userInfom
        if(UserDbVo == null || KotlinStringUtil.isEmpty(UserDbVo.token)){
            return
        }
        mSqLiteDatabase!!.beginTransaction()
        try {
            val value = ContentValues()
            value.put("ifCar",str)
            value.put("plateNumber", plateNumber)
            value.put("carPlateColourId", carPlateColourId)
            mSqLiteDatabase!!.update("xiaole", value, "userId=?", arrayOf(UserDbVo.userId))
            mSqLiteDatabase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mSqLiteDatabase!!.endTransaction()
        }
    }

    /**
     * 清空用户信息
     */
    fun clear() {
        isRead()
        // Removes every row in the table, with no token check and no transaction.
        mSqLiteDatabase!!.delete("xiaole", null, null)
    }
    /**
     * 查询用户信息
     */
    val userInfom: UserDbVo?
        get(){
            isRead()
            // Selects all columns of all rows with no ordering; only the first row, if any,
            // becomes the result.
            var cursor1  =  mSqLiteDatabase!!.query("xiaole", null, null, null, null, null, null)
            // The helper is bound to this cursor here, before getContentValue reads columns
            // through it.
            mKotlinDbQueryUtil!!.initCursor(cursor1)
            if(cursor1.moveToNext()){
                val content=getContentValue(mKotlinDbQueryUtil!!)
                // The cursor is closed on both branches, after the values have been copied out.
                cursor1.close()
                return  content
            }else{
                cursor1.close()
                return null
            }
        }
    private fun isRead(){
        if(mSqLiteDatabase != null && mSqLiteDatabase!!.isReadOnly){

        }
    }
    /**
     * Copies the current row into a fresh UserDbVo. id is read as an int, and each string column
     * that reads as null is replaced with an empty string. For example, a row whose token is NULL
     * yields token "", which the update guards treat as empty and so skip the write.
     */
    private fun getContentValue(cursor: KotlinDbQueryUtil):UserDbVo{
        var mUserDbVo= UserDbVo()
        val id = cursor.queryInt("id")
        val token = cursor.queryString("token")
        val userId = cursor.queryString("userId")
        val phone = cursor.queryString("phone")
        val signature = cursor.queryString("signature")
        val iscompany = cursor.queryString("iscompany")
        val name = cursor.queryString("name")
        val hear = cursor.queryString("hear")
        val extend = cursor.queryString("extend")
        val extend_one = cursor.queryString("extend_one")
        val extend_two = cursor.queryString("extend_two")
        val extend_three = cursor.queryString("extend_three")
        val extend_four = cursor.queryString("extend_four")
        val extend_five = cursor.queryString("extend_five")
        val extend_six = cursor.queryString("extend_six")
        val extend_seven = cursor.queryString("extend_seven")
        val extend_eight = cursor.queryString("extend_eight")
        val extend_nine = cursor.queryString("extend_nine")
        val extend_ten = cursor.queryString("extend_ten")
        mUserDbVo.id= id
        mUserDbVo.token= token?:""
        mUserDbVo.userId= userId?:""
        mUserDbVo.phone= phone?:""
        mUserDbVo.signature= signature?:""
        mUserDbVo.iscompany= iscompany?:""
        mUserDbVo.name= name?:""
        mUserDbVo.hear= hear?:""
        mUserDbVo.extend= extend?:""
        mUserDbVo.extend_one= extend_one?:""
        mUserDbVo.extend_two= extend_two?:""
        mUserDbVo.extend_three= extend_three?:""
        mUserDbVo.extend_four= extend_four?:""
        mUserDbVo.extend_five= extend_five?:""
        mUserDbVo.extend_six= extend_six?:""
        mUserDbVo.extend_seven= extend_seven?:""
        mUserDbVo.extend_eight= extend_eight?:""
        mUserDbVo.extend_nine= extend_nine?:""
        mUserDbVo.extend_ten= extend_ten?:""
        return mUserDbVo
    }

}
