/*
 * Shared constants for the Bluetooth layer: descriptor UUID strings, timing values, and connection
 * state and result codes. It also holds a hex digit table and nested groups of keys and codes for
 * BLE mode, service start type and stop, and local broadcast names and messages. These are values
 * only, so the code that sends and the code that receives must use the same ones.
 */
package com.garmevia.xmunbluetooth.define

object BaseDefine {
    const val CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR =
            "00002902-0000-1000-8000-00805f9b34fb"
    const val CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_BATTERY =
            "0000fff4-0000-1000-8000-00805f9b34fb"


    const val CONNECT_TIMEOUT = 300
    const val RESCAN_TIME = 20
    /**
     * The result codes are in the 2000s and the state codes below run from 1000 to 1005, so no
     * state code equals a result code.
     */
    const val GATT_CON_CLOSED_WITH_SUCCESS = 2000
    const val GATT_CON_DISCONNECTED = 2001

    const val STATE_CONNECTING = 1000;
    const val STATE_CONNECTED = 1001;
    const val STATE_DISCONNECTED = 1002;
    const val STATE_DISCONNECTING = 1003;
    const val STATE_DIVICE_OFF = 1004;
    const val STATE_STOP = 1005;


    /**
     * Index i gives the uppercase hex digit for i in 0..15; for example, hexArray[11] is 'B'.
     */
    val hexArray = "0123456789ABCDEF".toCharArray()





    object Bluetooth {
        const val BLE_TYPE = "ble_type"
        const val BLE_SINGLE = 0
        const val BLE_MULTI = 1

    }

    object Action {

        object TYPE {
            const val SERVICE_DEFAULT = 0
            const val SERVICE_FOREGROUND = 1
        }

        const val SERVICE_TYPE = "service_type"
        const val SERVICE_STOP = "service_stop"

    }

    object LBROADCAST{
        const val BROADCASTNAME = "LocalBroadcastToMainActivity"
        const val BROADCASTSERV = "LocalBrocadcastToService"
        const val MSG1 = "msg1"
        const val MSG_CHANGE_TO_FRAGCONNECT_OR_USER = "change-to-fragmentConnect-or-user"
        const val MSG_HIDE_PROGRESS_AND_ASK = "hide-progress-and-ask"
        const val MSG_SUCCESS_GATT_CONNECTION = "hide-progress"

        const val MSG_SHOW_PROGRESS = "show-progress"
        const val MSG_GIVEUP_RECON = "give-up-reconnection"

        const val MSG_STOP_RECON = "stop_reconnection"

        const val MSG_STOP_CONN_SERV = "stop_service_connect"

        const val MSG_DISCON_CODE_8_133 = "img_ble_change_disconnect"


    }


}
