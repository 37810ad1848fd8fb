/*
 * Stand-in for AChartEngine's XYSeries (not served by any registry): only what GraphModel calls.
 */
package org.achartengine.model

class XYSeries(val title: String) {
    val points = ArrayList<Pair<Double, Double>>()

    fun add(x: Double, y: Number) {
        points.add(x to y.toDouble())
    }

    fun clear() {
        points.clear()
    }
}
