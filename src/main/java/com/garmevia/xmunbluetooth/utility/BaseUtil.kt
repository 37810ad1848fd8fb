/*
 * Converts byte arrays into text for logging, either as space-separated signed decimal values or
 * as one continuous lowercase hex string.
 */
package com.garmevia.xmunbluetooth.utility

import kotlin.experimental.and

object BaseUtil {
    private val TAG = "XmunBluetooth"

    fun printRawData(datas: ByteArray): String {
        var log = ""

        for (i in datas.indices) {
            // Bytes print as signed values, so 0xFF appears as -1.
            log = log + " " + datas[i].toInt()
        }

        return log
    }

    fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            builder.append(String.format("%02x", b and 0xFF.toByte()))
        }
        return builder.toString()
    }
}
