/*
 * Supplies wheel items: count, maximum length, and text by index.
 */
package chois.xpointer.core.utility.wheel

interface WheelAdapter {

    val itemsCount: Int

    val maximumLength: Int

    fun getItem(index: Int): String
}
