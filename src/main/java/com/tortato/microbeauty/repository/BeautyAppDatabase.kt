/*
 * Single, lazily built SQLiteOpenHelper on the application context; the two repositories create
 * their own tables through initDatabase.
 */
package com.tortato.microbeauty.repository

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.core.appbase.AppContext

/**
 * 应用的 SQLite 数据库：试用时长表和通用数据表
 */
class BeautyAppDatabase private constructor() :
    SQLiteOpenHelper(AppContext.getApplication(), DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        BeautyUserConfigureRepository.initDatabase(db)
        CommonDatasRepository.initDatabase(db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // Runs initDatabase again on every writable open, not only at creation, so the tables are
        // set up even for a database created before they existed.
        if (!db.isReadOnly) {
            BeautyUserConfigureRepository.initDatabase(db)
            CommonDatasRepository.initDatabase(db)
        }
    }

    /**
     * An upgrade only reruns onCreate; nothing is dropped or migrated here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "beauty_app.db"
        private const val DATABASE_VERSION = 1

        /**
         * lazy is synchronized by default, so all threads share one helper.
         */
        private val database by lazy { BeautyAppDatabase() }

        @JvmStatic
        fun getInstance(): BeautyAppDatabase = database
    }
}
