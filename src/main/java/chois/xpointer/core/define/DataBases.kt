/*
 * Holds SQL table names, column names and CREATE TABLE statements for two schemas of the same five
 * tables. Base has no server columns, while Cloud adds UID and REQID columns and member login
 * fields. Every statement uses IF NOT EXISTS, so it leaves an existing table, and any column
 * change made here, untouched.
 */
package chois.xpointer.core.define

import android.provider.BaseColumns._ID

/**
 * The nested Base and Cloud objects use the companion constants unqualified, because Kotlin puts
 * an outer class's companion members in scope of its nested declarations.
 */
internal class DataBases {
    companion object {
        const val DATABASE_VERSION = 7

        const val DATABASE_NAME = "TempRecord_thermosafer_"
        const val _TABLENAME_MEMBER = "USERINFO"
        const val _TABLENAME_RECORD = "RECORDTEMP"
        const val _TABLENAME_OVERTEMP = "TEMPEVENT"
        const val _TABLENAME_RECORDINFO = "RECORDINFO"
        const val _TABLENAME_MEDICINE = "MEDICINE"

        /**
         * Column names shared by both schemas: AGE names the User_birthday column and RECORDID
         * names the RECORDINFOID column.
         */
        const val RECORDDATE = "Record_date"
        const val TEMP = "Event_temp_data"
        const val RECORDTIME = "Record_time"
        const val UINDEX = "UINDEX"
        const val RECORDID = "RECORDINFOID"
        const val TEMPEVENTCODE = "TEMPEVENTCODE"
        const val USERPWD = "Login_PW"
        const val UID = "UID"
        const val REQID = "REQID"
        const val SERVER = "Server"
        const val NAME = "User_name"
        const val AGE = "User_birthday"
        const val SEX = "User_gender"
        const val EMAIL = "User_email"
        const val PHOTOPATH = "photopath"
        const val CMS = "CMS"
    }

    /**
     * Schema with no UID or REQID columns, and with a CMS flag in the member table instead of
     * login fields.
     */
    object Base{
        /**
         * Same text as _CREATE_MEDICINE below. With IF NOT EXISTS, whichever runs first creates
         * the table and the other does nothing.
         */
        const val _CREATE_DBVERSION = ("create table IF NOT EXISTS $_TABLENAME_MEDICINE("
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$RECORDID integer);")

        /**
         * _ID from BaseColumns is the _id column in every table. SQLite ignores the (1) in
         * tinyint(1) and gives SEX and CMS integer affinity, without limiting them to one digit.
         */
        const val _CREATE_MEMBER = ("create table IF NOT EXISTS $_TABLENAME_MEMBER("         //유저정보 테이블
                + _ID+" integer primary key autoincrement , "
                + "$NAME text not null , "
                + "$AGE text not null , "
                +"$SEX tinyint(1) , "
                +"$PHOTOPATH text not null , "
                +"$CMS tinyint(1) );")

        const val _CREATE_RECORD = ("create table IF NOT EXISTS $_TABLENAME_RECORD("              //측정기록 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDDATE text not null, "
                + "$TEMP text, "
                + "$RECORDTIME text not null , "
                + "$UINDEX integer not null,"
                + "$RECORDID integer);")

        const val _CREATE_OVERTEMP = ("create table IF NOT EXISTS $_TABLENAME_OVERTEMP("                 //TE기록 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$RECORDID integer);")

        const val _CREATE_MEDICINE = ("create table IF NOT EXISTS $_TABLENAME_MEDICINE("               //복용 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$RECORDID integer);")

        const val _CREATE_RECORDINFO = ("create table IF NOT EXISTS $_TABLENAME_RECORDINFO("            //측정 시작 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$UINDEX integer not null);")
    }

    /**
     * Same tables as Base, each with an added nullable UID text column. Every statement except
     * MEMBER and _CREATE_DBVERSION also adds REQID, and MEMBER replaces CMS with USERPWD, EMAIL
     * and SERVER.
     */
    object Cloud{
        /**
         * Unlike _CREATE_MEDICINE below, this has no REQID column, so the MEDICINE table's columns
         * depend on which statement runs first.
         */
        const val _CREATE_DBVERSION = ("create table IF NOT EXISTS $_TABLENAME_MEDICINE("
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$UID text , "
                + "$RECORDID integer);")

        const val _CREATE_MEMBER = ("create table IF NOT EXISTS $_TABLENAME_MEMBER("
                + _ID+" integer primary key autoincrement , "
                + "$NAME text not null , "
                + "$USERPWD text , "
                + "$UID text , "
                + "$AGE text not null , "
                + "$SEX tinyint(1) , "
                + "$EMAIL text, "
                + "$PHOTOPATH text not null, "
                + "$SERVER tinyint(1) );")

        /**
         * RECORDID comes before UINDEX here, unlike Base, so any read by column position must
         * follow this order.
         */
        const val _CREATE_RECORD = ("create table IF NOT EXISTS $_TABLENAME_RECORD("              //측정기록 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDDATE text not null, "
                + "$TEMP text, "
                + "$RECORDTIME text not null , "
                + "$RECORDID integer, "
                + "$UINDEX integer not null, "
                + "$UID text , "
                + "$REQID integer);")

        /**
         * The split literal joins to "REQID integer  , RECORDINFOID integer", and SQLite accepts
         * the extra spaces.
         */
        const val _CREATE_OVERTEMP = ("create table IF NOT EXISTS $_TABLENAME_OVERTEMP("                 //TE기록 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$UID text , "
                + "$REQID integer "
                + " , $RECORDID integer);")

        const val _CREATE_MEDICINE = ("create table IF NOT EXISTS $_TABLENAME_MEDICINE("               //복용 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$TEMP text, "
                + "$TEMPEVENTCODE integer not null , "
                + "$UINDEX integer not null, "
                + "$UID text , "
                + "$REQID integer  , "
                + "$RECORDID integer);")

        /**
         * Declared internal val rather than const. It is the only statement with a time_zone
         * column, whose name is written inline instead of coming from a constant.
         */
        internal val _CREATE_RECORDINFO = ("create table IF NOT EXISTS $_TABLENAME_RECORDINFO("            //측정 시작 테이블
                + _ID+ " integer primary key autoincrement, "
                + "$RECORDTIME text not null , "
                + "$UINDEX integer not null, "
                + "$UID text , "
                + "$REQID integer, "
                + "time_zone text );")
    }
}
