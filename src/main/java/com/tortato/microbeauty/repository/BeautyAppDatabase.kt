package com.tortato.microbeauty.repository

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.core.appbase.AppContext

/**
 * The app's SQLite database: the mode table of CommonDatasRepository and the trial table of
 * BeautyUserConfigureRepository, each created (if absent) and seeded by its own initDatabase.
 */
class BeautyAppDatabase private constructor() :
    SQLiteOpenHelper(AppContext.getApplication(), NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        initTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        initTables(db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            initTables(db)
        }
    }

    private fun initTables(db: SQLiteDatabase) {
        CommonDatasRepository.initDatabase(db)
        BeautyUserConfigureRepository.initDatabase(db)
    }

    companion object {
        private const val NAME = "beauty_app.db"
        private const val VERSION = 1

        @Volatile
        private var instance: BeautyAppDatabase? = null

        @JvmStatic
        fun getInstance(): BeautyAppDatabase =
            instance ?: synchronized(this) {
                instance ?: BeautyAppDatabase().also { instance = it }
            }
    }
}
