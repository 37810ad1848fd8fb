/*
 * Holds compile-time constants shared across the app: server address parts, key names for device,
 * temperature-event and user fields, and integer codes for gender and mode. CLOUD is joined from
 * BASE at compile time, giving "xthermocloud". The codes are plain integers, so MALE and MOD_MEDI
 * are 0 and 1 alike and nothing keeps them apart.
 */
package chois.xpointer.core.define

object StaticObj {
    const val BASE = "xthermo"
    const val CLOUD = "${BASE}cloud"
    const val SV_DOMAIN = "http://mobile.example/"
    const val SV_PROJECT = "medical/"
    const val ANDROID = "Android"
    const val CLIENT = "CLIENT"
    const val TYPE = "TempType"
    const val MALE = 0
    const val FEMALE = 1
    const val DEVICE = "device"
    const val DEVICE_VERSION = "device_version"
    const val MAC = "mac"
    const val DID = "did"
    const val INFO_ID = "rid"
    const val TE_DATA = "event_temp_data"
    const val RT_DATA = "record_temp_data"
    const val DEV_HIGH_TEMP = "high_temp"
    const val TE_CODE = "temp_event_code"
    const val CMS = "cms"
    const val LAST_E_TIME = "last_event_time"
    const val REAL_TEMP = "real_temp"
    const val DEV_GMTTIME = "gmt_time"
    const val DEV_UUID = "uuid"
    const val DEV_TIMEZONE = "time_zone"
    const val MOD_MEDI = 1
    const val MOD_OVERTEMP = 2

    /**
     * Marker interface with no members.
     */
    interface ViewModel

    const val USER_NAME = "user_name"
    const val USER_EMAIL = "user_email"
    const val USER_BIRTHDAY = "user_birthday"
    const val USER_SEX = "user_gender"
    const val USER_INDEX = "user_index"
    const val USER_ID = "user_id"
    const val USER_ICON = "user_icon"
    const val USER_PW = "login_pw"
    const val BATTERY = "BATTERY"
    const val SHARED_PREF = "Xthermo"
}
