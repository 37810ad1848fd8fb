package chois.xpointer.core.utility.wheel

/**
 * The numbers from min to max, one item each.
 */
class NumericWheelAdapter(private val min: Int, private val max: Int) : WheelAdapter {
    override val itemsCount: Int
        get() = max - min + 1

    override val maximumLength: Int
        get() = maxOf(min.toString().length, max.toString().length)

    override fun getItem(index: Int): String = (min + index).toString()
}
