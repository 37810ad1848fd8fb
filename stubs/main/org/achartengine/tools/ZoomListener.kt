/*
 * Stand-in for AChartEngine's ZoomListener (not served by any registry).
 */
package org.achartengine.tools

interface ZoomListener {
    fun zoomApplied(zoomEvent: ZoomEvent)

    fun zoomReset()
}
