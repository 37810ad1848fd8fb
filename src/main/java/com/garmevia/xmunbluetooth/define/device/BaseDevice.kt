/*
 * Marker interfaces for the version and data-type enums of each device family.
 */
package com.garmevia.xmunbluetooth.define.device

interface BaseDevice {
    interface VERSION
    interface DataType
}
