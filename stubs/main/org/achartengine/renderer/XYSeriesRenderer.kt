/*
 * Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry): the look of one series.
 */
package org.achartengine.renderer

import org.achartengine.chart.PointStyle

class XYSeriesRenderer {
    var color = 0
    var lineWidth = 1f
    var pointStrokeWidth = 1f
    var pointStyle: PointStyle? = null
    var isFillPoints = false
    var isShowLegendItem = true
}
