package chois.xpointer.core.utility

/**
 * The core logs through the Bluetooth library's log.
 */
typealias DLog = com.garmevia.xmunbluetooth.utility.DLog
