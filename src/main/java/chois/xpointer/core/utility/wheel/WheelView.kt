/*
 * Draws up to five adapter rows around the current index, the middle one black, bold and labelled,
 * the others grey, one item height (twice the text size) apart. setCurrentItem clamps into the
 * adapter's range and reports the old and new index to the changing listeners. A drag calls it
 * once per whole item height moved, between the scrolling listeners' start and finish calls.
 */
package chois.xpointer.core.utility.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the adapter's items around the current one, the current one with its label, and lets the
 * user drag it up or down one item per item height.
 */
class WheelView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var adapter: WheelAdapter? = null
        set(value) {
            field = value
            invalidate()
        }
    var label: String? = null
        set(value) {
            field = value
            invalidate()
        }
    private var current = 0
    val currentItem: Int
        get() = current

    private val changingListeners = ArrayList<OnWheelChangedListener>()
    private val scrollingListeners = ArrayList<OnWheelScrollListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 20 * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
    }
    /**
     * At the 20 dp text size rows are 40 dp apart, so onMeasure asks for 200 dp of height for five
     * rows.
     */
    private val itemHeight: Float
        get() = paint.textSize * 2
    private var lastY = 0f

    fun setCurrentItem(index: Int) {
        // With no adapter the call does nothing; an index out of range is clamped, so 12 with 10
        // items becomes 9.
        val count = adapter?.itemsCount ?: return
        val item = index.coerceIn(0, count - 1)
        // An unchanged item fires no listener and no redraw, so dragging further at either end
        // stays quiet.
        if (item == current) return
        val old = current
        current = item
        changingListeners.forEach { it.onChanged(this, old, item) }
        invalidate()
    }

    fun addChangingListener(listener: OnWheelChangedListener) {
        changingListeners.add(listener)
    }

    fun addScrollingListener(listener: OnWheelScrollListener) {
        scrollingListeners.add(listener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((itemHeight * VISIBLE_ITEMS).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val items = adapter ?: return
        val centerY = height / 2f
        for (offset in -VISIBLE_ITEMS / 2..VISIBLE_ITEMS / 2) {
            val index = current + offset
            if (index < 0 || index >= items.itemsCount) continue
            val text = items.getItem(index) + if (offset == 0) label.orEmpty() else ""
            paint.color = if (offset == 0) Color.BLACK else Color.GRAY
            paint.isFakeBoldText = offset == 0
            canvas.drawText(text, width / 2f, centerY + offset * itemHeight + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                scrollingListeners.forEach { it.onScrollingStarted(this) }
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging up by one item height moves to the next item.
                val steps = ((lastY - event.y) / itemHeight).toInt()
                if (steps != 0) {
                    // Only whole steps are consumed: a 90 px upward drag with 40 px rows gives 2
                    // steps and moves lastY 80 px, leaving 10 px toward the next step.
                    lastY -= steps * itemHeight
                    setCurrentItem(current + steps)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scrollingListeners.forEach { it.onScrollingFinished(this) }
            }
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true
    }

    companion object {
        private const val VISIBLE_ITEMS = 5
    }
}
