/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (not served by any registry).
 */
package org.achartengine.model

class XYMultipleSeriesDataset {
    val series = ArrayList<XYSeries>()

    fun addSeries(series: XYSeries) {
        this.series.add(series)
    }
}
