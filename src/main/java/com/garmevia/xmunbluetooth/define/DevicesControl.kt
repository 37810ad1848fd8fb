/*
 * Describes a device family by its type name, an advertisement matcher and a version mapper taken
 * from the name.
 */
package com.garmevia.xmunbluetooth.define

import com.garmevia.xmunbluetooth.define.device.BaseDevice
import kotlin.text.Regex

open class DevicesControl (
     var type:String,
     var pattern:(name:String,byte:ByteArray)->Boolean,
     var version:(name : String)-> BaseDevice.VERSION
){
    fun matchType(type : String) : Boolean{
        // The whole string must match, so this is a prefix test.
        return (type.matches(Regex(this.type+".*?")))
    }
    fun equalType(type : String):Boolean{
        return (type == this.type)
    }
}
