/*
 * Creates and hands out one shared SQLiteOpenHelper for the database file xiaole.db at version 1.
 * get_Instance builds it on the first call, using that call's context, and returns the same helper
 * afterwards. onCreate lays out both tables when the file is first made.
 */
package cn.gartelix.xiaole.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's one database: table "xiaole" holds the signed-in user, "history" the searches.
 */
class GmDBHelp private constructor(context: Context) : SQLiteOpenHelper(context, "xiaole.db", null, 1) {

    /**
     * Runs only when the database file does not exist yet; an existing file keeps the tables it
     * already has.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE xiaole (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, userId TEXT, phone TEXT, hear TEXT, signature TEXT, iscompany TEXT, name TEXT, bindalipay TEXT, bindsina TEXT, bindQQ TEXT, bindwx TEXT, role TEXT, ifDriver TEXT, ifCar TEXT, plateNumber TEXT, carPlateColourId TEXT, extend TEXT, extend_one TEXT, extend_two TEXT, extend_three TEXT, extend_four TEXT, extend_five TEXT, extend_six TEXT, extend_seven TEXT, extend_eight TEXT, extend_nine TEXT, extend_ten TEXT)")
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, extend_one TEXT, extend_two TEXT, extend_three TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * Volatile, so a helper built on one thread is seen by the unlocked null check on another.
         */
        @Volatile
        private var instance: GmDBHelp? = null

        /**
         * The first caller's context is the one kept and later contexts are ignored; the helper
         * holds it for the life of the process, which is why DatabaseContext passes the
         * application context.
         */
        fun get_Instance(context: Context): GmDBHelp? {
            if (instance == null) {
                synchronized(GmDBHelp::class.java) {
                    if (instance == null) instance = GmDBHelp(context)
                }
            }
            return instance
        }
    }
}
