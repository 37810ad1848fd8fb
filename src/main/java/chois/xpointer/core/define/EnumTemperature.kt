/*
 * Celsius and Fahrenheit with min/max bounds and unit signs; typeConvert takes Celsius input and
 * returns it in this unit.
 */
package chois.xpointer.core.define

import kotlin.math.pow

enum class EnumTemperature(val min: Double, val max: Double, val unit: String) {
    C(32.0, 41.0, "℃"), F(90.0, 106.0, "℉");

    //(36.5 × 9 / 5) + 32 = 97.7  -> ±0.1
    fun typeConvert(value: Float, round: Int): Float {
        val roundPlaces = 10.0.pow(round)
        val type = if (this != C) value * 1.8f + 32f else value
        // Scales by 10^round, rounds to a Long, then scales back, so round 0 gives whole degrees.
        return (Math.round(type * roundPlaces) / roundPlaces).toFloat()
    }

    fun typeConvert(value: Float): Float {
        return if (this != C) value * 1.8f + 32f else value
    }
}
