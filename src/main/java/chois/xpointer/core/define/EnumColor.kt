/*
 * Named colors, each giving one color as a 24-bit rgb int, an argb int and its separate r, g, b
 * bytes.
 */
package chois.xpointer.core.define

enum class EnumColor(
    val rgb: Int,
    val argb: Int,
    val r: Int,
    val g: Int,
    val b: Int
) {
    /**
     * 0xFF… literals exceed Int so they are Long, and toInt keeps the low 32 bits, which makes
     * Alto's argb negative.
     */
    Alto(0xDAD9D9, 0xFFDAD9D9.toInt(), 0xDA, 0xD9, 0xD9),       //border
    Black(0x000000, 0xFF000000.toInt(), 0x00, 0x00, 0x00),      //general font color
    Blue(0x0000FF, 0xFF0000FF.toInt(), 0x00, 0x00, 0xFF),
    Malachite(0x13E872, 0xFF13E872.toInt(), 0x13, 0xE8, 0x72),  //Secondary
    Pomegranate(0xE83613, 0xFFE83613.toInt(), 0xE8, 0x36, 0x13), //Primary
    SilverChalice(0xAAAAAA, 0xFFAAAAAA.toInt(), 0xAA, 0xAA, 0xAA), //unable
    DustyGray(0x969696, 0xFF969696.toInt(), 0x96, 0x96, 0x96),  //secondary text
    Mercury(0xE9E9E9, 0xFFE9E9E9.toInt(), 0xE9, 0xE9, 0xE9),    //background
    DoveGray(0x646464, 0xFF646464.toInt(), 0x64, 0x64, 0x64),   //font main
    /**
     * Transparent alone has alpha 0 in argb.
     */
    Transparent(0x00000000,0x00000000,0x00,0x00,0x00)           //shadow
}
