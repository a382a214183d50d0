/*
 * Tracks a beauty-feature trial in one SQLite table keyed by user id. A reserved row holds the
 * allowed trial time, and each user's row holds the time that user has used; both use the same
 * trial_time column. initDatabase creates the table and seeds the reserved row,
 * saveBeautyTrailTime overwrites the allowance, and saveModuleTimeUsed writes a user's usage.
 * beautyEnabled combines login, VIP and free-mode checks with a comparison of usage against the
 * allowance. The renderer callbacks pass trial-time events to BeautyConfigEngine as tag strings.
 */
package com.tortato.microbeauty.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.core.utils.Logger
import com.tortato.microbeauty.beauty.BeautyConfigEngine

object BeautyUserConfigureRepository {
    val TABLE_NAME = "user_configure"
    val FIELD_USER_ID = "user_id"
    val FIELD_TRIAL_TIME = "trial_time"
    val FIELD_TRIAL_TIME_TOTAL = "trial_time_total"
    /**
     * Reserved user_id value whose row stores the trial allowance rather than any user's usage.
     */
    val USER_ID_SYSTEM_TRIAL_TIME = "SYSTEM_TRIAL_TIME"

    // Default trial time stored for the system row
    const val BEAUTY_TRIAL_TIME = 300L

    const val RENDER_TRAIL_TIME_UP = "trail_time_up"
    const val RENDER_TRAIL_TIME_GOING_UP = "trail_time_going_up"
    const val RENDER_TRAIL_TIME_REFRESH = "trail_time_refresh"

    fun createUserConfigureURI() = Uri.EMPTY

    /**
     * Only updates, so if the reserved row was never seeded by initDatabase, nothing is written;
     * the count of affected rows is ignored.
     */
    fun saveBeautyTrailTime(time: Long) {
        Logger.logInfo(this, "time from server->$time")
        val db = BeautyAppDatabase.getInstance().writableDatabase
        val scObj = ContentValues()
        scObj.put(FIELD_TRIAL_TIME, time)
        db.update(
            TABLE_NAME,
            scObj,
            "$FIELD_USER_ID='$USER_ID_SYSTEM_TRIAL_TIME'",
            null
        )
    }

    /**
     * Returns BEAUTY_TRIAL_TIME (300) when the reserved row is missing or the query throws, for
     * example when the table does not exist yet.
     */
    fun getBeautyTrialTime(): Long {
        try {
            val db = BeautyAppDatabase.getInstance().readableDatabase
            val cursor = db.query(
                TABLE_NAME,
                arrayOf(FIELD_TRIAL_TIME),
                "$FIELD_USER_ID='$USER_ID_SYSTEM_TRIAL_TIME'",
                null,
                null,
                null,
                null
            )
            if (cursor != null && 0 != cursor.count && cursor.moveToFirst()) {
                val time = cursor.getLong(0)
                cursor.close()
                Logger.logInfo(this, "beautyEnabled trialtime server->$time")
                return time
            } else {
                cursor?.close()
                Logger.logInfo(this, "beautyEnabled trialtime default->$BEAUTY_TRIAL_TIME")
                return BEAUTY_TRIAL_TIME
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logInfo(this, "beautyEnabled trialtime default->$BEAUTY_TRIAL_TIME")
            return BEAUTY_TRIAL_TIME
        }
    }

    /**
     * A user with no row counts as having used 0. Unlike getBeautyTrialTime, exceptions from the
     * query are not caught here.
     */
    fun getTrialTimeUsed(): Long {
        val db = BeautyAppDatabase.getInstance().readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            arrayOf(FIELD_TRIAL_TIME),
            "$FIELD_USER_ID=?",
            arrayOf(UserInfoRepository.getUserId().toString()),
            null,
            null,
            null
        )
        if (cursor != null && 0 != cursor.count && cursor.moveToFirst()) {
            val time = cursor.getLong(0)
            cursor.close()
            return time
        } else {
            cursor?.close()
            return 0L
        }
    }

    /**
     * Logged-out users are never enabled. Logged-in VIP users or users in free mode are always
     * enabled. Everyone else is checked against the trial allowance.
     */
    fun beautyEnabled(): Boolean {
        val enabled =
            if (UserInfoRepository.isLogined()) {
                if (UserInfoRepository.isVIP()) {
                    true
                } else {
                    if (CommonDatasRepository.isFreeMode()) {
                        true
                    } else {
                        val beautyTime = getBeautyTrialTime()
                        // A stored allowance of 0 turns the trial limit off.
                        if (beautyTime == 0L) {
                            //0 代表不限制
                            true
                        } else {
                            //可以使用
                            getTrialTimeUsed() <= beautyTime
                        }
                    }
                }
            } else {
                false
            }
        return enabled
    }

    /**
     * Stores the given value as the user's total usage rather than adding it to the old value. It
     * updates the row if a count query finds one, and otherwise inserts a new row carrying the
     * user id.
     */
    fun saveModuleTimeUsed(time: Long) {
        val db = BeautyAppDatabase.getInstance().writableDatabase
        val scObj = ContentValues()
        scObj.put(FIELD_TRIAL_TIME, time)
        val userId = UserInfoRepository.getUserId()
        val sql =
            "select count($FIELD_USER_ID) from $TABLE_NAME where $FIELD_USER_ID=?"
        val cursor = db.rawQuery(sql, arrayOf(userId.toString()))
        if (cursor != null && 0 != cursor.count && cursor.moveToFirst() && cursor.getInt(0) != 0) {
            cursor.close()
            db.update(
                TABLE_NAME,
                scObj,
                "$FIELD_USER_ID=?",
                arrayOf(userId.toString())
            )
        } else {
            cursor?.close()
            scObj.put(FIELD_USER_ID, userId)
            db.insert(TABLE_NAME, null, scObj)
        }
        // Reads the value back through getTrialTimeUsed so the log shows what was actually stored.
        Logger.logInfo(this, "BeautyModel ->${userId} - $time - ${getTrialTimeUsed()}")
    }

    /**
     * The user_id primary key keeps one row per id. trial_time defaults to 0 when an insert omits
     * it.
     */
    internal fun initDatabase(db: SQLiteDatabase) {
        val sql = StringBuilder("create table  if not exists ")
                .append(TABLE_NAME).append("(")
                .append(FIELD_USER_ID).append(" TEXT primary key,")
                .append(FIELD_TRIAL_TIME).append(" INTEGER DEFAULT 0)")
        //create table if not exists
        db.execSQL(sql.toString())

        var sqlInit = StringBuilder("select count(")
                .append(FIELD_USER_ID).append(") from ")
                .append(TABLE_NAME).append(" where ")
                .append(FIELD_USER_ID).append("='")
                .append(USER_ID_SYSTEM_TRIAL_TIME)
                .append('\'')
        val cursor = db.rawQuery(sqlInit.toString(), arrayOf())
        Logger.logInfo(this, "create appdatabase-> $cursor")
        // && binds tighter than ||, so seeding happens when the cursor is null or the count is 0.
        // Because it seeds only when the row is absent, repeated calls do not reset an allowance
        // saved from the server.
        if (cursor == null || cursor.moveToFirst() && cursor.getInt(0) == 0) {
            val scObj = ContentValues()
            scObj.put(FIELD_USER_ID, USER_ID_SYSTEM_TRIAL_TIME)
            scObj.put(FIELD_TRIAL_TIME, BEAUTY_TRIAL_TIME)
            db.insert(TABLE_NAME, null, scObj)
        }
        cursor?.close()
    }

    /**
     * All three renderer callbacks differ only in the tag string passed to onTrialTime.
     */
    fun onRendererTimeUp(context: Context) {
        BeautyConfigEngine.get(context).onTrialTime(context, RENDER_TRAIL_TIME_UP)
    }

    fun onRendererTimeGoingUp(context: Context) {
        BeautyConfigEngine.get(context).onTrialTime(context, RENDER_TRAIL_TIME_GOING_UP)
    }

    fun onRendererTimeRefresh(context: Context) {
        BeautyConfigEngine.get(context).onTrialTime(context, RENDER_TRAIL_TIME_REFRESH)
    }
}
