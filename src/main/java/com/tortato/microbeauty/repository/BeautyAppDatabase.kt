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
 * 应用的 SQLite 数据库：试用时长表和通用数据表
    SQLiteOpenHelper(AppContext.getApplication(), DATABASE_NAME, null, DATABASE_VERSION) {

        BeautyUserConfigureRepository.initDatabase(db)
        CommonDatasRepository.initDatabase(db)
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
            BeautyUserConfigureRepository.initDatabase(db)
            CommonDatasRepository.initDatabase(db)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)

        private const val DATABASE_NAME = "beauty_app.db"
        private const val DATABASE_VERSION = 1

        private val database by lazy { BeautyAppDatabase() }

        fun getInstance(): BeautyAppDatabase = database
    }
}
