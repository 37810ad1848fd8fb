package chois.xpointer.core.define

import chois.xpointer.core.R

/**
 * title and content are string resource ids; null means that part has no text.
 */
enum class EnumEventCode(val code: Int, val priority: Int, val title: Int?, val content: Int?) {
    /**
     * Negative codes sit outside every value a device or server sends here.
     */
    E_IDLE(-2, -1, null, null),    //not use
    E_NORMAL(-1, 3, null, null),    //normal
    E_BEGIN(0, 0, R.string.alert_reconnect_cloud, R.string.content_reconnect_cloud),  //측정 시작 알림
    /**
     * Reuses the client strings, the same ones E_HIGH_CN shows.
     */
    E_HIGH(1, 3, R.string.alert_high_client, R.string.content_high_client), //client 고온 알림
    E_LOW(2, 1, null, R.string.content_low_cloud), //cloud 저온 알림
    E_DISCON(3, 6, R.string.alert_disconnect_cloud, R.string.content_disconnect_cloud), //cloud 이탈 알림
    E_BATTERY(4, 2, R.string.alert_battery_cloud, R.string.content_battery_cloud), //cloud Low 배터리 알림
    E_ERROR(5,0, null,null),                        //error 줌
    E_MEDI(6,0, null, R.string.content_cap_cloud),                          //cloud open notification
    E_END(7, 5, R.string.alert_end_cloud, R.string.content_end_cloud),
    E_APPEND(8, 4, R.string.alert_end_client, R.string.content_end_client),         //client 측정 종료 알림

    /**
     * Each _CN code is its base event code plus 10: HIGH 1 to 11, LOW 2 to 12, DISCON 3 to 13,
     * BATTERY 4 to 14, END 7 to 17.
     */
    E_HIGH_CN(11, 0, R.string.alert_high_client, R.string.content_high_client), //client 고온 알림
    E_LOW_CN(12, 0, R.string.alert_low_client, R.string.content_low_client), //client 저온 알림
    E_DISCON_CN(13, 0, R.string.alert_disconnect_client, R.string.content_disconnect_client), //client 이탈 알림
    E_BATTERY_CN(14, 0, R.string.alert_battery_client, R.string.content_battery_client), //client Low 배터리 알림
    E_END_CN(17, 0, R.string.alert_off_client, R.string.content_off_client),

    S_ID(21, 0, R.string.con_input_id, null), //S_ID   ID를 입력 하세요
    S_PW(22, 0, R.string.con_input_pwd, null), //S_PW   Pwd를6-10자로 입력 하세요
    S_MISSMATCH(23, 0, R.string.alert_login_fail, R.string.con_login_fail), //S_MISSMATCH   , 및 비밀번호를 확인해 주세요.

    U_DEL_DEFAULT(30, 0, null, R.string.con_del_default), //U_DEL_DEFAULT   기본 사용자는 삭제할 수 없습니다.
    U_DEL_LOCAL(31, 0, null, R.string.con_del_local), //U_DEL_LOCAL   측정 정보가 있으므로 삭제할 수 없습니다.
    U_DEL_SERVER(32, 0, null, R.string.con_del_server), //U_DEL_SERVER   Ser에 연결된 사용자는 삭제할 수 없습니다.
    U_DEL_SHORTCUT(33, 0, null, R.string.con_del_shortcut), //U_DEL_SHORTCUT   현재 시작이므로 삭제할 수 없습니다.

    R_ESSENSE(51, 0, R.string.alert_essen, R.string.con_essen), //R_ESSENSE   필수 항목을 입력해야 회원가입이 가능합니다.
    R_6TO15PW(52, 0, R.string.alert_pwd, R.string.con_pwd), //R_6TO15PW   비밀번호는 영문+숫자 조합 6~15자입니다.
    R_CONCENT(53, 0, R.string.alert_check, R.string.con_check), //R_CONCENT   회원가입하려면 동의가 필요합니다.
    R_USEDID(54, 0, R.string.alert_id, R.string.con_id), //R_USEDID   는 다른 사용자가 사용하므로 다른 사용자 ID를 사용해야 합니다.
    /**
     * Shares its strings with R_ESSENSE, so the two differ only by code.
     */
    R_REQINFO(56, 0, R.string.alert_essen, R.string.con_essen), //R_REQINFO   필수 항목을 입력하셔야 가입이 완료됩니다.
    R_NET_ERROR(57, 0, R.string.alert_net, R.string.con_net),
    R_DEL_ERROR(58, 0, R.string.alert_del_miss, R.string.con_del_miss),

    /**
     * All ERR_ codes show the same file strings, so only the code tells them apart.
     */
    ERR_TIME_OUT(109, 0, R.string.alert_file, R.string.con_file),
    ERR_NO_FILE(110, 0, R.string.alert_file, R.string.con_file),
    ERR_CONNECT(111, 0, R.string.alert_file, R.string.con_file),
    ERR_EOF(112, 0, R.string.alert_file, R.string.con_file),
    ERR_UNKNOWN(113, 0, R.string.alert_file, R.string.con_file),

    D_CALENDAR(201, 0, R.string.alert_cal_miss, R.string.con_cal_miss),
    D_GRAPH(202, 0, R.string.alert_graph_miss, R.string.con_graph_miss),
    ERR_BLESTATUS(203, 0, null, null);

    companion object {
        /**
         * The first entry with an equal code wins, so codes must stay unique; unknown codes return
         * null.
         */
        fun find(value: Int): EnumEventCode? = EnumEventCode.values().find { code ->
            value == code.code
        }
    }
}
