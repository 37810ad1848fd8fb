/*
 * Server endpoint names, with find mapping a path string back to its entry.
 */
package chois.xpointer.core.define

enum class EnumUrl(val endPoint: String) {
    USER_ADD("userAdd"),
    USER_UPDATE("userUpdate"),
    USER_DEL("userDelete"),
    USER_LOGIN("userLogin"),
    RI_INSERT("recordInfoInsert"),
    TE_INSERT("tempEventInsert"),
    ME_INSERT("medicineInsert"),
    RT_INSERT("recordTempInsert"),
    MEASURE_CK("measureCheck"),
    REAL_CK("clientRealCheck"),
    REAL_DT("clientRealGraph"),
    CAL("recordCal"),
    GRAPH("recordGraph"),
    DEVICE_REGIST("device/regist");

    companion object {
        /**
         * Linear search over values() that returns null for an unknown or differently cased path
         * such as "userlogin".
         */
        fun find(value: String): EnumUrl? = EnumUrl.values().find { url ->
            value == url.endPoint
        }
    }
}
