/*
 * Mutable holder pairing an EnumUrl with temperature strings, a time and an integer code.
 */
package chois.xpointer.core.dto

import chois.xpointer.core.define.EnumUrl

data class BufferDTO(
    var url: EnumUrl,
    var temp: String,
    var realtemp: String,
    var time: String,
    var ecode: Int
)
