/*
 * Stand-in for AChartEngine's ZoomEvent (not served by any registry).
 */
package org.achartengine.tools

class ZoomEvent(val isZoomIn: Boolean, val zoomRate: Float)
