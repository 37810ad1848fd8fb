/*
 * Stand-in for AChartEngine's ChartFactory (not served by any registry): a line chart view.
 */
package org.achartengine

import android.content.Context
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer

object ChartFactory {
    @JvmStatic
    fun getLineChartView(context: Context, dataset: XYMultipleSeriesDataset, renderer: XYMultipleSeriesRenderer): GraphicalView {
        return GraphicalView(context, dataset, renderer)
    }
}
