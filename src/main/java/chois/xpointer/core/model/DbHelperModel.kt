/*
 * Creates and resets an SQLite schema in one of two layouts chosen by type. "xthermo" builds user,
 * record, temperature, event and medicine tables. "xthermocloud" builds USERINFO with account
 * columns, takes RECORDINFO from a shared constant, and gives the other tables UID and REQID
 * columns. SQLiteOpenHelper calls onConfigure on every open, onCreate when the file has no schema
 * yet, and onUpgrade when the stored version is lower than the given one. An upgrade drops the
 * tables and rebuilds them through onCreate, so stored rows do not survive a version change.
 */
package chois.xpointer.core.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import chois.xpointer.core.define.DataBases

class DbHelperModel(val type: String , context: Context , name : String , factory: SQLiteDatabase.CursorFactory?, version : Int) : SQLiteOpenHelper(context , name , factory , version) {

    override fun onCreate(db: SQLiteDatabase) {

        // Any other type creates no tables, and because SQLiteOpenHelper still records the
        // version, onCreate will not run again for that file.
        when(type)
        {

            "xthermo" ->
            {
                db.execSQL("create table IF NOT EXISTS USERINFO(_id integer primary key autoincrement ," +

                        " User_name text not null , " +
                        "User_birthday text not null , " +
                        "User_gender tinyint(1) , " +
                        "photopath text not null , " +  "CMS tinyint(1) );")

                db.execSQL("create table IF NOT EXISTS RECORDINFO" +
                        "(_id integer primary key autoincrement, Record_time text not null , UINDEX integer not null);")

                db.execSQL("create table IF NOT EXISTS RECORDTEMP" +
                        "(_id integer primary key autoincrement, Record_date text not null, Event_temp_data text, Record_time text not null , UINDEX integer not null,RECORDINFOID integer);")

                db.execSQL("create table IF NOT EXISTS TEMPEVENT(_id integer primary key autoincrement," +
                        " Record_time text not null , Event_temp_data text, " +
                        "TEMPEVENTCODE integer not null , " +
                        "UINDEX integer not null, RECORDINFOID integer);")

                db.execSQL("create table IF NOT EXISTS MEDICINE(_id integer primary key autoincrement, Record_time text not null , Event_temp_data text, TEMPEVENTCODE integer not null , UINDEX integer not null, RECORDINFOID integer);")

                db.execSQL("create table IF NOT EXISTS MEDICINE(_id integer primary key autoincrement, Record_time text not null , Event_temp_data text, TEMPEVENTCODE integer not null , UINDEX integer not null, RECORDINFOID integer);")
            }

            "xthermocloud" ->
            {
                // Like the "xthermo" schema, this USERINFO keeps CMS (DbProvider writes it for every
                // user), and it adds Login_PW, UID, User_email and Server.
                db.execSQL("create table IF NOT EXISTS USERINFO(_id integer primary key autoincrement ," +

                        " User_name text not null , " +
                        "Login_PW text , " +
                        "UID text , " +
                        "User_birthday text not null , " +
                        "User_gender tinyint(1) , " +
                        "User_email text, " +
                        "photopath text not null, " +
                        "Server tinyint(1) , CMS tinyint(1) );")

                db.execSQL(DataBases.Cloud._CREATE_RECORDINFO)

                // Compared with the xthermo RECORDTEMP, this adds UID and REQID next to UINDEX.
                db.execSQL("create table IF NOT EXISTS RECORDTEMP" +
                        "(_id integer primary key autoincrement, Record_date text not null, Event_temp_data text, Record_time text not null , RECORDINFOID integer, UINDEX integer not null, UID text , REQID integer);")

                db.execSQL("create table IF NOT EXISTS TEMPEVENT(_id integer primary key autoincrement, Record_time text not null , Event_temp_data text, TEMPEVENTCODE integer not null , UINDEX integer not null, UID text , REQID integer  , RECORDINFOID integer);")

                db.execSQL("create table IF NOT EXISTS MEDICINE(_id integer primary key autoincrement, Record_time text not null , Event_temp_data text, TEMPEVENTCODE integer not null , UINDEX integer not null, UID text , REQID integer  , RECORDINFOID integer);")

                db.execSQL("create table IF NOT EXISTS MEDICINE(_id integer primary key autoincrement, Record_time text not null , Event_temp_data text, TEMPEVENTCODE integer not null , UINDEX integer not null, UID text , RECORDINFOID integer);")

            }
        }
    }


    /**
     * Ignores oldVersion and newVersion. The drops must come before onCreate, because its IF NOT
     * EXISTS statements would otherwise keep the old tables with their old columns.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        db.execSQL("DROP TABLE IF EXISTS USERINFO")
        db.execSQL("DROP TABLE IF EXISTS RECORDTEMP")
        db.execSQL("DROP TABLE IF EXISTS MEDICINE")
        db.execSQL("DROP TABLE IF EXISTS TEMPEVENT")
        db.execSQL("DROP TABLE IF EXISTS RECORDINFO")
        onCreate(db)
    }

    override fun onConfigure(mdb: SQLiteDatabase)
    {
        mdb.execSQL("PRAGMA foreign_keys='ON';")
    }
}
