/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry): keeps the
 * settings GraphModel gives; GraphicalView draws with the axis ranges, colours, labels and sizes.
 */
package org.achartengine.renderer

import android.graphics.Paint

class XYMultipleSeriesRenderer {
    val seriesRenderers = ArrayList<XYSeriesRenderer>()
    val xTextLabels = LinkedHashMap<Double, String>()
    val yTextLabels = LinkedHashMap<Double, String>()
    var isApplyBackgroundColor = false
    var backgroundColor = 0
    var axesColor = 0
    var labelsColor = 0
    var marginsColor = 0
    var xLabelsColor = 0
    var yLabelsColor = 0
        private set
    var gridColor = 0
        private set
    var isShowGrid = false
        private set
    var margins = intArrayOf(20, 30, 10, 20)
    var isZoomButtonsVisible = false
    var isClickEnabled = false
    var yLabelsVerticalPadding = 0f
    var xAxisMin = 0.0
    var xAxisMax = 0.0
    var yAxisMin = 0.0
    var yAxisMax = 0.0
    var panLimits: DoubleArray? = null
    var legendTextSize = 10f
    var labelsTextSize = 10f
    var pointSize = 3f
    var zoomInLimitX = 0.0
    var selectableBuffer = 15
    var isPanXEnabled = true
        private set
    var isZoomXEnabled = true
        private set
    var yLabelsAlign = Paint.Align.CENTER
        private set

    fun addSeriesRenderer(renderer: XYSeriesRenderer) {
        seriesRenderers.add(renderer)
    }

    fun setShowGrid(showGrid: Boolean) {
        isShowGrid = showGrid
    }

    fun setGridColor(color: Int) {
        gridColor = color
    }

    /**
     * The y argument is ignored here and in setZoomEnabled, unlike AChartEngine, which keeps a
     * separate y setting.
     */
    fun setPanEnabled(x: Boolean, y: Boolean) {
        isPanXEnabled = x
    }

    fun setZoomEnabled(x: Boolean, y: Boolean) {
        isZoomXEnabled = x
    }

    fun setYLabelsAlign(align: Paint.Align) {
        yLabelsAlign = align
    }

    /**
     * The axis index is ignored, so one colour serves every y axis.
     */
    fun setYLabelsColor(axis: Int, color: Int) {
        yLabelsColor = color
    }

    /** Numeric labels are not drawn by this stand-in; only the text labels are. */
    fun setXRoundedLabels(rounded: Boolean) {}

    /**
     * Empty here and in setYLabels, unlike AChartEngine, which uses the count for its numeric
     * labels.
     */
    fun setXLabels(count: Int) {}

    fun setYLabels(count: Int) {}

    fun addXTextLabel(x: Double, text: String) {
        xTextLabels[x] = text
    }

    fun addYTextLabel(y: Double, text: String) {
        yTextLabels[y] = text
    }

    fun clearXTextLabels() {
        xTextLabels.clear()
    }
}
