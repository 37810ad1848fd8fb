/*
 * Mutable holder for a device's name, did, MAC and rssi, compared by value.
 */
package chois.xpointer.core.dto

data class DeviceDTO(
    var name: String,
    var did: String,
    var mac: String,
    var rssi: Int
)
