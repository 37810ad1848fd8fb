/*
 * Stand-in for AChartEngine's GraphicalView (not served by any registry), a plain renderer: it
 * draws each series as lines and points inside the renderer's axis ranges and margins, with the
 * colours set, and the text labels on both axes. Zoom listeners are kept; there is no pinch zoom.
 */
package org.achartengine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.tools.ZoomListener

class GraphicalView(context: Context, val dataset: XYMultipleSeriesDataset,
                    private val renderer: XYMultipleSeriesRenderer) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val zoomListeners = ArrayList<ZoomListener>()

    /** The clicked series and point; this stand-in tracks no selection. */
    val currentSeriesAndPoint: Any?
        get() = null

    fun repaint() {
        postInvalidate()
    }

    /**
     * Both flags are ignored and the listener is only stored; nothing in this stub ever calls it,
     * unlike AChartEngine, where the flags choose whether button or pinch zooms notify it.
     */
    fun addZoomListener(listener: ZoomListener, onButtons: Boolean, onPinch: Boolean) {
        zoomListeners.add(listener)
    }

    override fun onDraw(canvas: Canvas) {
        val r = renderer
        val (top, left, bottom, right) = r.margins.toList()
        paint.style = Paint.Style.FILL
        paint.color = r.marginsColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = if (r.isApplyBackgroundColor) r.backgroundColor else android.graphics.Color.WHITE
        canvas.drawRect(left.toFloat(), top.toFloat(), (width - right).toFloat(), (height - bottom).toFloat(), paint)
        // Unlike AChartEngine, which takes unset axis ranges from the data, the default 0..0
        // ranges here leave only the margin and background drawn; no grid or legend is drawn
        // either.
        if (r.xAxisMax <= r.xAxisMin || r.yAxisMax <= r.yAxisMin) return
        fun px(x: Double) = (left + (x - r.xAxisMin) / (r.xAxisMax - r.xAxisMin) * (width - left - right)).toFloat()
        fun py(y: Double) = (height - bottom - (y - r.yAxisMin) / (r.yAxisMax - r.yAxisMin) * (height - top - bottom)).toFloat()

        canvas.save()
        canvas.clipRect(left.toFloat(), top.toFloat(), (width - right).toFloat(), (height - bottom).toFloat())
        dataset.series.forEachIndexed { i, series ->
            val style = r.seriesRenderers.getOrNull(i) ?: return@forEachIndexed
            paint.color = style.color
            paint.strokeWidth = style.lineWidth
            paint.style = Paint.Style.STROKE
            series.points.zipWithNext { a, b ->
                canvas.drawLine(px(a.first), py(a.second), px(b.first), py(b.second), paint)
            }
            if (style.pointStyle != null) {
                paint.style = if (style.isFillPoints) Paint.Style.FILL else Paint.Style.STROKE
                series.points.forEach { canvas.drawCircle(px(it.first), py(it.second), r.pointSize, paint) }
            }
        }
        canvas.restore()

        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f
        paint.color = r.axesColor
        canvas.drawLine(left.toFloat(), (height - bottom).toFloat(), (width - right).toFloat(), (height - bottom).toFloat(), paint)
        canvas.drawLine(left.toFloat(), top.toFloat(), left.toFloat(), (height - bottom).toFloat(), paint)
        paint.textSize = r.labelsTextSize
        paint.textAlign = Paint.Align.CENTER
        paint.color = r.xLabelsColor
        r.xTextLabels.forEach { (x, text) ->
            if (x in r.xAxisMin..r.xAxisMax) canvas.drawText(text, px(x), height - bottom + r.labelsTextSize * 1.2f, paint)
        }
        paint.textAlign = Paint.Align.RIGHT
        paint.color = r.yLabelsColor
        r.yTextLabels.forEach { (y, text) ->
            if (y in r.yAxisMin..r.yAxisMax) canvas.drawText(text, left - 4f, py(y) + r.labelsTextSize / 3, paint)
        }
    }
}
