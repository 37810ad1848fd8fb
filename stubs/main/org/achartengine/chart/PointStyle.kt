/*
 * Stand-in for AChartEngine's PointStyle (not served by any registry).
 */
package org.achartengine.chart

enum class PointStyle {
    CIRCLE
}
