/*
 * Mutable holder for an event's time, temperature text, EnumTemperature type and integer mode.
 */
package chois.xpointer.core.dto

import chois.xpointer.core.define.EnumTemperature

data class EventDTO(
    var time: String,
    var temp: String,
    var type: EnumTemperature,
    var mode: Int
)
