/*
 * Wraps one writable SQLite database holding user rows (USERINFO), record headers (RECORDINFO),
 * temperature readings (RECORDTEMP), temperature events (TEMPEVENT) and medicine entries
 * (MEDICINE), each tied to a user through UINDEX. When checkAppCloud() is true, writes also fill
 * UID and REQID. Some writes then queue a BufferDTO on the lazily built Buffer, and the overloads
 * with a flag do so only when flag is 1. The Buffer's current rid is copied into REQID either at
 * insert time or later through updateRid, which drains localridlist in insertion order. Read
 * methods either return an open Cursor for the caller to close, or read one value under Cursor.use
 * and fall back to null, "", -1 or a blank UserDTO when no row matches.
 */
package chois.xpointer.core.provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.widget.Toast

import chois.xpointer.core.define.DataBases
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.BufferDTO
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.DbHelperModel
import chois.xpointer.core.utility.Buffer

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.security.SecureRandom
import java.util.Date
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class DbProvider(val context: Context, val appType: String) {
    /**
     * Created on first use and handed this provider plus the context; isServerError, rid, uid and
     * addList all go through this one instance.
     */
    private val buffer: Buffer by lazy { Buffer(this, context) }
    // Local record ids that still wait for a request id from the server
    private val localridlist = arrayListOf<Long>()
    private lateinit var mDB: SQLiteDatabase
    /**
     * Row id returned by the latest insertRecordInfo call; SQLiteDatabase.insert yields -1 when
     * the insert fails, so callers may see -1 here.
     */
    var lastRid = 0L

    /**
     * Runs once per instance, so every DbProvider opens its own writable connection through
     * DbHelperModel using DataBases.DATABASE_VERSION. close() must be called to release it.
     */
    init {
        if (!::mDB.isInitialized || !mDB.isOpen) {
            mDB = DbHelperModel(appType, context, "TempRecord_thermosafer_7.db", null, DataBases.DATABASE_VERSION).writableDatabase
        }
    }

    fun isServerError() = buffer.isServer_error

    fun getAllUser(): Cursor {
        return mDB.query("USERINFO", null, null, null, null, null, null)
    }

    fun close() {
        mDB.close()
    }

    /**
     * Copies the whole database file byte for byte from the app's data directory to a BackupFolder
     * on external storage. A toast shows the backup path on success or the exception text on
     * failure; if external storage is not writable, nothing is copied and no toast appears.
     */
    fun exportDB(con: Context) {
        var appname = "xthermo"

        // Any appType other than the first literal selects the cloud name, and that name decides
        // both the source package path and the backup file prefix.
        if (appType == "xthermo")
            appname = "xthermo"
        else
            appname = "xthermocloud"

        try {
            var sd = Environment.getExternalStorageDirectory()
            var data = Environment.getDataDirectory()
            var FILE: FileChannel? = null
            var FDB: FileChannel? = null
            if (sd.canWrite()) {
                var currentDBPath = "/data/chois.xpointer." + appname + "/databases/TempRecord_thermosafer_7.db"
                var backupDBPath = "/BackupFolder/" + appname + "TempRecord_thermosafer_7.db"
                var backupDB = File(sd, backupDBPath).parentFile!!
                if (!backupDB.exists())
                    backupDB.mkdirs()

                var currentDB = File(data, currentDBPath)
                var backupDBFile = File(sd, backupDBPath)

                FILE = FileInputStream(currentDB).channel
                FDB = FileOutputStream(backupDBFile).channel
                // transferFrom with position 0 and the full source size copies the entire file in
                // one call.
                FDB.transferFrom(FILE, 0, FILE.size())
                FILE.close()
                FDB.close()
                Toast.makeText(con, backupDBFile.toString(), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    fun checkAppCloud() = appType == "xthermocloud"

    /** The login password is kept only as a salted PBKDF2 hash, "salt:hash" in Base64. */
    private fun hashPassword(pwd: String?): String? = pwd?.let {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(PBEKeySpec(it.toCharArray(), salt, 10000, 256)).encoded
        Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * Writes the common profile columns for every app type, plus UID, the hashed password, email
     * and server for the cloud type. Returns the new row id, or -1 if the insert fails.
     */
    fun insertMemberInfo(userDTO: UserDTO): Long {
        val values = ContentValues()
        values.put("User_name", userDTO.name)
        values.put("User_birthday", userDTO.age)
        values.put("User_gender", userDTO.sex)
        values.put("photopath", userDTO.photopath)
        values.put("CMS", userDTO.cms)
        Log.i("yong", "insert info -> " + userDTO.cms.toString())
        if (checkAppCloud()) {
            values.put("UID", userDTO.uid)
            // Because the salt is random, hashing the same password twice gives different strings,
            // so a stored value can only be checked by re-deriving it with the salt before the
            // ':'.
            values.put("Login_PW", hashPassword(userDTO.pwd))
            values.put("User_email", userDTO.email)
            values.put("Server", userDTO.server)
        }

        return mDB.insert("USERINFO", null, values)
    }

    fun insertRecordInfo(date: String, uindex: Int): Long {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("UINDEX", uindex)

        // Kept in lastRid so later code can attach readings and events to this header row.
        lastRid = mDB.insert("RECORDINFO", null, values)
        return lastRid
    }

    /**
     * Cloud variant: stores UID and REQID, then pushes the new row id onto localridlist so a later
     * updateRid can overwrite its REQID with the Buffer's rid.
     */
    fun insertRecordInfo(date: String, uindex: Int, uid: String?, reqid: String, flag: Int): Long {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("UINDEX", uindex)
        if (checkAppCloud()) {
            values.put("UID", uid)
            values.put("REQID", reqid)
        }

        lastRid = mDB.insert("RECORDINFO", null, values)
        if (checkAppCloud()) {
            localridlist.add(lastRid)
            // Only with flag 1 and a non-null uid is the Buffer's uid set and an RI_INSERT entry
            // queued, carrying empty strings, the current GMT time and code 0.
            if (flag == 1 && uid != null) {
                buffer.uid = uid
                buffer.addList(BufferDTO(EnumUrl.RI_INSERT, "", "", StaticFunc.gmtTime, 0)).apply()
            }
        }

        return lastRid
    }

    /**
     * Record_date and Record_time both receive the same date string, so date filters on either
     * column see the same value.
     */
    fun insertRecord(date: String, temp: String, rindex: Long, uindex: Int): Long {
        val values = ContentValues()
        values.put("Record_date", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("Record_time", date)
        values.put("UINDEX", uindex)

        return mDB.insert("RECORDTEMP", null, values)
    }

    /**
     * Same as the plain insertRecord, except that the cloud type also stores UID and REQID. It
     * queues nothing on the Buffer and returns the new row id.
     */
    fun insertRecord(date: String, temp: String, rindex: Long, uindex: Int, uid: String?, reqid: String): Long {
        val values = ContentValues()
        values.put("Record_date", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("Record_time", date)
        values.put("UINDEX", uindex)
        if (checkAppCloud()) {
            values.put("UID", uid)
            values.put("REQID", reqid)
        }
        return mDB.insert("RECORDTEMP", null, values)
    }

    fun insertTemperatureEvent(date: String, temp: String, uindex: Int, rindex: Long, ecode: Int) {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("TEMPEVENTCODE", ecode)
        values.put("UINDEX", uindex)

        mDB.insert("TEMPEVENT", null, values)
    }

    /**
     * Always returns 0L, not the inserted row id.
     */
    fun insertTemperatureEvent(date: String, temp: String, uindex: Int, rindex: Long, ecode: Int, uid: String?, _reqid: String, flag: Int): Long {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("TEMPEVENTCODE", ecode)
        values.put("UINDEX", uindex)

        if (checkAppCloud()) values.put("UID", uid)
        // An empty _reqid is replaced by the Buffer's current rid as text; for example, _reqid ""
        // with buffer.rid 42 stores "42", while a non-empty _reqid is stored unchanged.
        if (checkAppCloud()) values.put("REQID", if (_reqid == "") buffer.rid.toString() else _reqid)

        mDB.insert("TEMPEVENT", null, values)


        // The local row is written first whatever the outcome; the server entry is queued only for
        // the cloud type, with flag 1 and a non-null uid.
        if (checkAppCloud() && flag == 1 && uid != null) {
            insertTemperatureEventServer(temp, ecode, uid)
        }
        return 0L
    }

    /**
     * Returns without queuing when uid is empty or buffer.rid is -1. Otherwise it queues a
     * TE_INSERT entry whose payload is temp, or "0" when temp is null, with the event code
     * attached.
     */
    fun insertTemperatureEventServer(temp: String?, ecode: Int, uid: String) {
        if (uid == "" || buffer.rid == -1) return
        buffer.addList(BufferDTO(EnumUrl.TE_INSERT, if (temp == null) "0" else temp, "", StaticFunc.gmtTime, ecode)).apply()
    }

    /**
     * TEMPEVENTCODE is always EnumEventCode.E_MEDI.code here, whatever the caller passes; the
     * return value is always 0L.
     */
    fun insertMedicineTime(date: String, temp: String, uindex: Int, rindex: Long): Long {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("TEMPEVENTCODE", EnumEventCode.E_MEDI.code)
        values.put("UINDEX", uindex)

        mDB.insert("MEDICINE", null, values)
        return 0L
    }

    fun insertMedicineTime(date: String, temp: String, uindex: Int, rindex: Long, uid: String, _reqid: String, flag: Int): Long {
        val values = ContentValues()
        values.put("Record_time", date)
        values.put("Event_temp_data", temp)
        values.put("RECORDINFOID", rindex)
        values.put("TEMPEVENTCODE", EnumEventCode.E_MEDI.code)
        values.put("UINDEX", uindex)

        if (checkAppCloud()) values.put("UID", uid)
        // The REQID fallback matches insertTemperatureEvent: an empty _reqid takes the Buffer's
        // rid.
        if (checkAppCloud()) values.put("REQID", if (_reqid == "") buffer.rid.toString() else _reqid)

        mDB.insert("MEDICINE", null, values)

        // Unlike the temperature event path, this checks only the app type and flag, not uid or
        // buffer.rid, before queuing ME_INSERT.
        if (checkAppCloud() && flag == 1) {
            buffer.addList(BufferDTO(EnumUrl.ME_INSERT, temp, "", StaticFunc.gmtTime, EnumEventCode.E_MEDI.code)).apply()
        }
        return 0L
    }

    /**
     * Rewrites every profile column of the row whose _id equals modelUser.index and returns the
     * number of rows changed (0 if no such row). On the cloud type it stores a freshly salted
     * hash, so the stored password string changes on every update.
     */
    fun updateMemberInfo(modelUser: UserDTO): Int {
        val values = ContentValues()
        values.put("User_name", modelUser.name)
        values.put("User_birthday", modelUser.age)
        values.put("User_gender", modelUser.sex)
        values.put("photopath", modelUser.photopath)
        values.put("CMS", modelUser.cms)
        Log.i("yong", "update info -> " + modelUser.cms.toString())
        if (checkAppCloud()) {
            values.put("UID", modelUser.uid)
            values.put("Login_PW", hashPassword(modelUser.pwd))
            values.put("User_email", modelUser.email)
            values.put("Server", modelUser.server)

        }
        return mDB.update("USERINFO", values, "_id = '" + modelUser.index + "'", null)
    }

    /**
     * Needs localridlist to be non-empty, since index 0 is read before removal; it gives the
     * oldest pending record row the Buffer's current rid.
     */
    fun updateRid() {
        updateRecordInfo(localridlist[0], "")
        localridlist.removeAt(0)
    }

    /**
     * Only REQID is written; the date argument does not reach the query. Returns true when at
     * least one row matched the id.
     */
    private fun updateRecordInfo(id: Long, date: String): Boolean {
        val values = ContentValues()
        values.put("REQID", buffer.rid)

        return mDB.update("RECORDINFO", values, "_id=" + id, null) > 0
    }

    /**
     * The result is the Buffer's server-error flag, not whether the update found a row.
     * Record_time is reset to the current time formatted by StaticFunc.dateFormat.
     */
    fun updateRecord(temp: String, tindex: Long): Boolean {
        val values = ContentValues()
        values.put("Event_temp_data", temp)
        values.put("Record_time", StaticFunc.dateFormat.format(Date()))
        if (checkAppCloud()) values.put("REQID", buffer.rid)

        mDB.update("RECORDTEMP", values, "_id=" + tindex, null)
        return isServerError()
    }

    /**
     * Updates the local row without touching REQID. For the cloud type with a non-empty uid, it
     * also queues an RT_INSERT carrying averData and f as text; for example, 36.5f becomes "36.5".
     */
    fun updateRecord(temp: String, tindex: Long, averData: String, uid: String?, f: Float): Boolean {
        val values = ContentValues()
        values.put("Event_temp_data", temp)
        values.put("Record_time", StaticFunc.dateFormat.format(Date()))

        mDB.update("RECORDTEMP", values, "_id=" + tindex, null)

        if (checkAppCloud() && uid != "" && uid != null)
            insertRecordServer(averData, uid, f.toString())

        return isServerError()
    }

    private fun insertRecordServer(averData: String, uid: String, s: String) {
        buffer.addList(BufferDTO(EnumUrl.RT_INSERT, averData, s, StaticFunc.gmtTime, 0)).apply()
    }

    /**
     * Deletes the user row and every row with that UINDEX in the four data tables. It returns true
     * no matter how many rows were removed.
     */
    fun deleteMember(id: Int): Boolean {
        mDB.delete("USERINFO", "_id ='" + id + "'", null)
        mDB.delete("RECORDINFO", "UINDEX=" + id, null)
        mDB.delete("RECORDTEMP", "UINDEX=" + id, null)
        mDB.delete("TEMPEVENT", "UINDEX=" + id, null)
        mDB.delete("MEDICINE", "UINDEX=" + id, null)

        return true
    }

    fun deleteTemps(id: Int) {
        mDB.delete("RECORDTEMP", "UINDEX=" + id, null)
    }

    /**
     * Returns an open Cursor over Record_time, UINDEX and _id for one user; the caller must close
     * it.
     */
    fun getRecords(uindex: Int): Cursor {
        val query = """ select Record_time,UINDEX,_id
                    |FROM RECORDINFO
                    |WHERE UINDEX=$uindex""".trimMargin()
        return mDB.rawQuery(query, null)
    }

    fun getRecordTemps(uindex: Int, date: String): Cursor {
        val query = """ select Record_date,Event_temp_data
                    |FROM RECORDTEMP
                    |WHERE UINDEX=$uindex AND Record_date LIKE ?
                    |ORDER BY Record_date""".trimMargin()
        // The date is bound as a parameter with '%' appended, so it matches any Record_date that
        // begins with the given text. Rows come back in ascending Record_date order.
        return mDB.rawQuery(query, arrayOf("$date%"))
    }

    /**
     * Keeps only events with TEMPEVENTCODE 1. GROUP BY folds rows that share temperature, time and
     * record id into one, so duplicates appear once, ordered by time.
     */
    fun getOverTemp(uindex: Int): Cursor {
        val query = """ select Event_temp_data, Record_time
                    |FROM TEMPEVENT
                    |WHERE UINDEX = $uindex AND TEMPEVENTCODE = 1
                    |GROUP BY Event_temp_data, Record_time, RECORDINFOID
                    |order by Record_Time ASC""".trimMargin()
        return mDB.rawQuery(query, null)
    }

    /**
     * Applies the same duplicate folding and time ordering as getOverTemp, but over every MEDICINE
     * row of the user.
     */
    fun getMedicine(uindex: Int): Cursor {
        val query = """ select Event_temp_data, Record_time
                    |FROM MEDICINE
                    |WHERE UINDEX = $uindex
                    |GROUP BY Event_temp_data, Record_time, RECORDINFOID
                    |order by Record_time ASC""".trimMargin()
        return mDB.rawQuery(query, null)
    }

    /**
     * Counts RECORDINFO rows matching both REQID and UID. A COUNT query always yields one row, so
     * this gives 0 rather than null when nothing matches.
     */
    fun getRids(reqid: String, uid: String): Int? {
        val query = """ select COUNT(*)
                    |FROM RECORDINFO
                    |WHERE REQID = ? AND UID = ?""".trimMargin()

        val cursor = mDB.rawQuery(query, arrayOf(reqid, uid))
        cursor.use {
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("COUNT(*)"))
            else return null
        }
    }

    /**
     * Reads the cloud-only columns only when checkAppCloud() is true, choosing the larger UserDTO
     * constructor. Any missing user yields a placeholder with index 0, empty strings and zero
     * numbers. The password field holds the stored salt:hash string.
     */
    fun getUser(uindex: Int): UserDTO {
        Log.i("yong", "DbProvider uindex -> " + uindex)
        val query = """select *
                    |FROM USERINFO
                    |WHERE _id = '$uindex'""".trimMargin()
        val cursor = mDB.rawQuery(query, null)
        cursor.use {
            if (cursor.moveToNext()) {
                if (checkAppCloud()) {
                    val name = cursor.getString(cursor.getColumnIndex("User_name"))
                    val birthday = cursor.getString(cursor.getColumnIndex("User_birthday"))
                    val gender = cursor.getInt(cursor.getColumnIndex("User_gender"))
                    var photopath = cursor.getString(cursor.getColumnIndex("photopath"))
                    val cms = cursor.getInt(cursor.getColumnIndex("CMS"))
                    val uid = cursor.getString(cursor.getColumnIndex("UID"))
                    val pass = cursor.getString(cursor.getColumnIndex("Login_PW"))
                    val email = cursor.getString(cursor.getColumnIndex("User_email"))
                    val server = cursor.getInt(cursor.getColumnIndex("Server"))
                    return UserDTO(uindex, name, birthday, gender, photopath, cms, uid, pass, email, server)
                } else {
                    val name = cursor.getString(cursor.getColumnIndex("User_name"))
                    val birthday = cursor.getString(cursor.getColumnIndex("User_birthday"))
                    val gender = cursor.getInt(cursor.getColumnIndex("User_gender"))
                    var photopath = cursor.getString(cursor.getColumnIndex("photopath"))
                    val cms = cursor.getInt(cursor.getColumnIndex("CMS"))
                    return UserDTO(uindex, name, birthday, gender, photopath, cms)
                }
            } else {
                return UserDTO(0, "", "", 0, "", 0)
            }


        }
    }

    /**
     * Returns the _id of the first USERINFO row with this UID, or null when none exists.
     */
    fun getUindex(uid: String): Int? {
        val query = """select _id
                    |FROM USERINFO
                    |WHERE UID = ?""".trimMargin()

        val cursor = mDB.rawQuery(query, arrayOf(uid))
        cursor.use {
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("_id"))
            else return null
        }
    }

    /**
     * Returns the first matching record header id for the REQID and UID pair, or null when none
     * exists.
     */
    fun getRecordId(reqid: String, uid: String): Int? {
        val query = """ select _id
                    |FROM RECORDINFO
                    |WHERE REQID = ? AND UID = ?""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(reqid, uid))
        cursor.use {
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("_id"))
            else return null
        }
    }

    /**
     * Same lookup as getRecordId, but against RECORDTEMP rows.
     */
    fun getTempId(reqid: String, uid: String): Int? {
        val query = """ select _id
                    |FROM RECORDTEMP
                    |WHERE REQID = ? AND UID = ?""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(reqid, uid))
        cursor.use {
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("_id"))
            else return null
        }
    }

    /**
     * Gives the Record_time of the first matching header, or an empty string when none matches.
     */
    fun getRecordDate(reqid: String, uid: String): String {

        val query = """select Record_time
                    |FROM RECORDINFO
                    |WHERE REQID = ? AND UID = ?""".trimMargin()

        val cursor = mDB.rawQuery(query, arrayOf(reqid, uid))
        cursor.use {
            if (cursor.moveToNext())
                return cursor.getString(cursor.getColumnIndex("Record_time"))
        }

        return ""
    }

    /**
     * substr(Record_time,1,10) compares the first ten characters of the stored time with date, so
     * date must be written in that same leading form. Rows whose REQID is '-1' are excluded from
     * the count.
     */
    fun getRidsWithDate(date: String, uid: String): Int {
        val query = """SELECT COUNT(*)
                    |FROM RECORDINFO
                    |WHERE substr(Record_time,1,10) = ? AND REQID !='-1' AND UID = ?""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(date, uid))
        cursor.use {
            // The loop returns on its first row; -1 is reached only when the cursor yields no row
            // at all.
            while (cursor.moveToNext())
                return cursor.getInt(cursor.getColumnIndex("COUNT(*)"))
        }
        return -1
    }

    /**
     * Counts the user's readings whose Record_time begins with the given ten-character date, with
     * no REQID filter.
     */
    fun getTidsWithDate(date: String, uid: String): Int {
        val query = """SELECT COUNT(*)
                    |FROM RECORDTEMP
                    |WHERE substr(Record_time,1,10) = ? AND UID = ?""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(date, uid))
        cursor.use {
            while (cursor.moveToNext())
                return cursor.getInt(cursor.getColumnIndex("COUNT(*)"))
        }
        return -1
    }

    /**
     * The latest time is found by descending text order, which matches time order only when every
     * Record_time uses the same fixed-width format. Returns "" when nothing matches.
     */
    fun getMedicineMax(rid: String, uid: String): String {
        val query = """SELECT Record_time
                    |FROM MEDICINE
                    |WHERE REQID = ? AND UID = ?
                    |ORDER BY Record_time DESC LIMIT 1""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(rid, uid))
        cursor.use {
            while (cursor.moveToNext())
                return cursor.getString(cursor.getColumnIndex("Record_time"))
        }
        return ""
    }

    /**
     * Same text-ordered latest-time lookup as getMedicineMax, applied to TEMPEVENT rows.
     */
    fun getEventMax(rid: String, uid: String): String {
        val query = """SELECT Record_time
                    |FROM TEMPEVENT
                    |WHERE REQID = ? AND UID = ?
                    |ORDER BY Record_time DESC LIMIT 1""".trimMargin()
        val cursor = mDB.rawQuery(query, arrayOf(rid, uid))
        cursor.use {
            while (cursor.moveToNext())
                return cursor.getString(cursor.getColumnIndex("Record_time"))
        }
        return ""
    }


    /**
     * Passes the literal name to Context.deleteDatabase, which removes the database with exactly
     * that name from the app's database directory.
     */
    fun deleteAll(context: Context) {
        context.deleteDatabase("TempRecord_thermosafer_")
    }
}
