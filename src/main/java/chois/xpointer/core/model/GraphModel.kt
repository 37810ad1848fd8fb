/*
 * Builds and drives a temperature line chart whose x axis spans roughly -20 to 2900 steps, with
 * 120 steps per hour label. The Builder gathers legend names, unit and Resolution, and init wires
 * six series into one dataset, each with its own renderer. getView must run before draw, move or
 * any zoom callback, because those repaint the lateinit chart view it stores. draw plots stored
 * records and move plots one live reading. Both re-centre the visible window and then call zoom,
 * which snaps the window to the axis ends and picks the tick spacing through setTimeInterval.
 */
package chois.xpointer.core.model

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import chois.xpointer.core.define.EnumColor
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.EventDTO
import chois.xpointer.core.utility.DLog
import org.achartengine.ChartFactory
import org.achartengine.GraphicalView
import org.achartengine.chart.PointStyle
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.model.XYSeries
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer
import org.achartengine.tools.ZoomEvent
import org.achartengine.tools.ZoomListener

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class GraphModel private constructor(strTemp: String, strMedi: String, strHigh: String,
                             var tempType: EnumTemperature, private val resolution: Resolution) {
	private val mDataset = XYMultipleSeriesDataset()
	private var mRenderer: XYMultipleSeriesRenderer = XYMultipleSeriesRenderer()
	private lateinit var mChartView: GraphicalView
	/**
	 * -1 matches no real spacing, so the first setTimeInterval call always rebuilds labels and the
	 * tick series.
	 */
	private var timeInterval: Int = -1
	/**
	 * Index k holds the series paired with renderer k: 0 is stored readings, 1 and 2 are live
	 * points chosen by event.mode, 3 is tick lines, 4 is the highTemp line and 5 is gap-bridging
	 * points.
	 */
	private val mSeries: Array<XYSeries?> = arrayOfNulls<XYSeries>(6)

	enum class Resolution(val legendTextSize: Float, val labelsTextSize: Float, val pointSize: Float) {
		UHD(30f, 50f, 7f),
		FHD(24f, 37.5f, 5.2f),
		HD(18f, 25f, 3.5f)
	}

	class Builder {
		private var strTemp: String = ""
		private var strMedi: String = ""
		private var strHigh: String = ""
		private var tempType = EnumTemperature.C
		private var resolution = Resolution.HD

		fun setCategoryName(strTemp: String, strMedi: String, strHigh: String): Builder {
			this.strTemp = strTemp
			this.strMedi = strMedi
			this.strHigh = strHigh
			return this
		}

		fun setTempType(tempType: EnumTemperature): Builder {
			this.tempType = tempType
			return this
		}

		fun setResolution(resolution: Resolution): Builder {
			this.resolution = resolution
			return this
		}

		fun build(): GraphModel = GraphModel(strTemp, strMedi, strHigh, tempType, resolution)
	}

	init {
		// Series 3 and 4 have blank titles, and their renderers hide the legend item.
		val series = arrayOf(XYSeries("   $strTemp   "), XYSeries("   $strMedi   "), XYSeries("   $strHigh   "), XYSeries(""), XYSeries(""), XYSeries("   $strTemp   "))
		val renderer = arrayOf(XYSeriesRenderer(), XYSeriesRenderer(), XYSeriesRenderer(), XYSeriesRenderer(), XYSeriesRenderer(), XYSeriesRenderer())
		val multipleSeriesRenderer = XYMultipleSeriesRenderer()
		multipleSeriesRenderer.isApplyBackgroundColor = false
		multipleSeriesRenderer.axesColor = EnumColor.DustyGray.argb
		multipleSeriesRenderer.labelsColor = EnumColor.DustyGray.argb
		multipleSeriesRenderer.backgroundColor = Color.TRANSPARENT
		multipleSeriesRenderer.margins = intArrayOf(35, 80, 80, 30)
		multipleSeriesRenderer.isZoomButtonsVisible = false
		multipleSeriesRenderer.setShowGrid(true)
		multipleSeriesRenderer.setGridColor(EnumColor.SilverChalice.argb)
		multipleSeriesRenderer.marginsColor = EnumColor.Mercury.argb
		multipleSeriesRenderer.setPanEnabled(true, false)
		multipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT)
		multipleSeriesRenderer.yLabelsVerticalPadding = -10f
		multipleSeriesRenderer.xAxisMin = -20.0
		multipleSeriesRenderer.xAxisMax = 500.0
		multipleSeriesRenderer.setXRoundedLabels(false)
		// Panning is allowed one unit past the y range, which reaches the min - 1 baseline points
		// that draw adds.
		multipleSeriesRenderer.panLimits = doubleArrayOf(-20.0, 2900.0, tempType.min - 1, tempType.max + 1)
		multipleSeriesRenderer.yAxisMax = tempType.max
		multipleSeriesRenderer.yAxisMin = tempType.min
		multipleSeriesRenderer.legendTextSize = resolution.legendTextSize
		multipleSeriesRenderer.labelsTextSize = resolution.labelsTextSize
		multipleSeriesRenderer.pointSize = resolution.pointSize
		multipleSeriesRenderer.isClickEnabled = true
		if (tempType == EnumTemperature.C) {
			multipleSeriesRenderer.setYLabels(11)
		} else {
			multipleSeriesRenderer.setYLabels(10)
		}
		// A value of 0 hides numeric x labels, so only the text labels below are drawn, one every
		// 120 steps from 00 to 24.
		multipleSeriesRenderer.setXLabels(0)
		for (i in 0..24) {
			multipleSeriesRenderer.addXTextLabel((i * 120).toDouble(), StaticFunc.add0(i.toString()) + ":00")
		}
		for (j in 0..4) {
			// These y labels are fixed at 28, 30, 32, 34 and 36, whatever the unit.
			multipleSeriesRenderer.addYTextLabel((2 * j + 28).toDouble(), (2 * j + 28).toString())
		}
		multipleSeriesRenderer.xLabelsColor = EnumColor.DoveGray.argb
		multipleSeriesRenderer.setYLabelsColor(0, EnumColor.DoveGray.argb)
		multipleSeriesRenderer.setZoomEnabled(true, false)
		multipleSeriesRenderer.zoomInLimitX = 45.0
		multipleSeriesRenderer.selectableBuffer = 10

		// Adding in the same order keeps dataset index, mSeries index and renderer index equal.
		for (k in 0 until 6) {
			mDataset.addSeries(series[k])
			mSeries[k] = series[k]
			multipleSeriesRenderer.addSeriesRenderer(renderer[k])
		}
		mRenderer = multipleSeriesRenderer
		renderer[0].run {
			isFillPoints = true
			pointStrokeWidth = 3f
			// A near-zero line width makes this series look like separate dots.
			lineWidth = 0.0001f
			pointStyle = PointStyle.CIRCLE
			color = EnumColor.Blue.argb
		}
		renderer[1].run {
			isFillPoints = true
			lineWidth = 0.1f
			pointStyle = PointStyle.CIRCLE
			color = EnumColor.Malachite.argb
		}
		renderer[2].run {
			isFillPoints = true
			lineWidth = 0.1f
			pointStyle = PointStyle.CIRCLE
			color = EnumColor.Pomegranate.argb
		}
		renderer[3].run {
			isFillPoints = true
			pointStrokeWidth = 0.1f
			lineWidth = 1.5f
			color = EnumColor.SilverChalice.argb
			isShowLegendItem = false
		}
		renderer[4].run {
			isFillPoints = true
			pointStrokeWidth = 0.1f
			lineWidth = 1.5f
			color = EnumColor.Pomegranate.argb
			isShowLegendItem = false
		}
		renderer[5].run {
			isFillPoints = true
			pointStrokeWidth = 3f
			lineWidth = 0.0001f
			pointStyle = PointStyle.CIRCLE
			color = EnumColor.SilverChalice.argb
			isShowLegendItem = false
		}
	}

	/**
	 * value is minutes per label, since a label sits every value*2 steps. It must divide 60, and
	 * callers pass only 5, 15, 30 or 60. With value 15 and i = 5, the label is hour 1, minute 15,
	 * at x = 150.
	 */
	private fun setTimeInterval(value: Int) {
		if (timeInterval != value) {
			mSeries[3]?.clear()
			mRenderer.clearXTextLabels()
			for (i in 0 until 1500 / value) {
				mRenderer.addXTextLabel((i * value * 2).toDouble(), (StaticFunc.add0((i / (60 / value)).toString())) + " : " + (StaticFunc.add0((i % (60 / value) * value).toString())))
			}
			// Each pair of points draws a vertical line at x = i*value that runs just past both
			// ends of the y range.
			for (i in 0 until 3600 / value) {
				mSeries[3]?.add((i * value).toDouble(), (if (i % 2 == 1) tempType.max + 0.1 else tempType.min - 0.1))
				mSeries[3]?.add((i * value).toDouble(), (if (i % 2 == 1) tempType.min - 0.1 else tempType.max + 0.1))
			}
			mChartView.repaint()
			timeInterval = value
		}
	}

	/**
	 * Works from the width of the current window. It snaps the window back when it has passed
	 * 2900, or when it has come near or past -20, by more than width/15. It then picks the tick
	 * spacing from the width.
	 */
	private fun zoom() {
		val xMax = mRenderer.xAxisMax
		val xMin = mRenderer.xAxisMin
		val zoom: Int = (xMax - xMin).toInt()
		// Example: width 520 and xMax 2940 give 40*15 = 600, which is more than 520, so the window
		// becomes 2380..2900.
		if ((zoom).toDouble() < ((xMax - 2900) * 15)) {
			mRenderer.xAxisMin = (2900 - zoom).toDouble()
			mRenderer.xAxisMax = 2900.0
			mChartView.repaint()
		} else if (zoom.toDouble() > ((xMin + 20) * 15)) {
			mRenderer.xAxisMin = -20.0
			mRenderer.xAxisMax = (zoom - 20).toDouble()
			mChartView.repaint()
		}
		if (zoom <= 80) {
			setTimeInterval(5)
		} else if (zoom in 81..180) {
			setTimeInterval(15)
		} else if (zoom in 181..380) {
			setTimeInterval(30)
		} else if (zoom in 381..520) {
			setTimeInterval(60)
		} else if (zoom > 520) {
			mRenderer.xAxisMin = if (xMax < 2900) xMax - 521 else 2380.0
			mRenderer.xAxisMax = if (xMax < 2900) xMax - 1 else 2900.0
			mChartView.repaint()
		}
	}

	/**
	 * event.time must have three colon-separated integer fields; otherwise indexing or toInt
	 * throws. The reading is clamped to the unit range and plotted at seconds/30 + 1.
	 */
	fun move(event: EventDTO) {
		val time = (event.time.split(":".toRegex())).dropLastWhile { it.isEmpty() }.toTypedArray()
		var temp = event.temp.toDouble()
		// one x-axis step is 30 seconds
		val moveValue: Int = (((3600 * time[0].toInt()) + (60 * time[1].toInt()) + time[2].toInt()) / 30)
		temp = if (temp >= tempType.max) tempType.max else if (temp <= tempType.min) tempType.min else temp

		// Only one live point shows at a time, because both live series are emptied before adding.
		mSeries[1]?.clear()
		mSeries[2]?.clear()
		mSeries[event.mode]?.add((((moveValue)) + 1).toDouble(), temp)
		if (moveValue < 430) {
			mRenderer.xAxisMin = -20.0
			mRenderer.xAxisMax = 500.0
		} else if (moveValue > 2830) {
			mRenderer.xAxisMin = 2380.0
			mRenderer.xAxisMax = 2900.0
		} else {
			if (430 <= moveValue && 2830 >= moveValue) {
				// Keeps a 520-wide window with the point near the right edge; for example,
				// moveValue 1000 gives 550..1070.
				mRenderer.xAxisMin = (moveValue - 450).toDouble()
				mRenderer.xAxisMax = (moveValue + 70).toDouble()
			}
		}
		zoom()
		mChartView.repaint()
	}

	/**
	 * Each call builds a new view and replaces mChartView. Pinch zoom and zoom reset both run
	 * zoom() to snap the window and pick the spacing again.
	 */
	fun getView(context: Context): View {
		return ChartFactory.getLineChartView(context, mDataset, mRenderer).apply {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null)
			setOnClickListener {
				currentSeriesAndPoint
			}
			addZoomListener(object : ZoomListener {
				override fun zoomApplied(zoomEvent: ZoomEvent) {
					zoom()
				}

				override fun zoomReset() {
					zoom()
				}
			}, true, true)
		}.also {
			mChartView = it
		}
	}

	/**
	 * record_temp[i] is a comma-separated list of readings, and startIndex[i] is its first x, so
	 * startIndex needs at least as many entries as record_temp. The series are cleared at once,
	 * and plotting runs later on the main looper.
	 */
	fun draw(record_temp: ArrayList<String>, startIndex: ArrayList<Int>, highTemp: Float) {
		mSeries[0]?.clear()
		mSeries[1]?.clear()
		mSeries[2]?.clear()
		mSeries[5]?.clear()

		Handler(Looper.getMainLooper()).postDelayed({
			DLog.i(javaClass.name, "this is record_temp : $record_temp")
			DLog.i(javaClass.name, "this is record_temp indices : ${record_temp.indices}")

			var lastNum = 0
			var lastTemp = 0.0

			for (i in record_temp.indices) {
				val tempList = record_temp[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().asList()
				var starttime: Int = startIndex[i]

				DLog.i(javaClass.name, "this is starttime, lastNum : $starttime,$lastNum")

				// A record starting at the previous last x moves one step right so the two records
				// do not overlap.
				if (starttime == lastNum) starttime += 1

				// Gaps of 100 or more get baseline points every 100 steps at min - 1, below the
				// shown y range, so the line drops out of view.
				if (starttime - lastNum >= 100 && lastNum >= 0 && starttime >= 0) {
					for (z in 1..(starttime - lastNum) / 100) {
						mSeries[0]?.add(
							(lastNum + z * 100).toDouble(),
							tempType.min - 1
						)
					}
				}

				// Short gaps are bridged every 3 steps when the raw second reading exceeds 30 (a
				// "null" one does not), towards that reading in the shown unit. With lastNum=10,
				// starttime=40, lastTemp=36 and 38, x runs 13..40 and y rises 0.2 per point.
				if (starttime - lastNum <= 100 && lastNum >= 0 && starttime >= 0) {
					if ((tempList[1].toDoubleOrNull() ?: 0.0) > 30) {
						for (z in 1..(starttime - lastNum) / 3) {
							mSeries[5]?.add((lastNum + z * 3).toDouble(),
								lastTemp - (lastTemp - tempType.typeConvert(tempList[1].toFloat(), 1)) / (starttime - lastNum) * z * 3)
						}
					}
				}

				// Each record opens and closes with a min - 1 baseline point, which splits records
				// visually.
				mSeries[0]?.add((starttime).toDouble(), tempType.min - 1)
				DLog.i(javaClass.name, "this is tempList : $tempList")

				for (j in tempList.indices) {
					if (tempList[j].isNotEmpty() && tempList[j] != "NaN" && tempList[j] != "null") {
						lastTemp = tempType.typeConvert(tempList[j].toFloat(), 1).toDouble()
						// Values within one unit outside the range are kept; values further out
						// are set to the range edge.
						lastTemp = if (lastTemp < tempType.min - 1) tempType.min else lastTemp
						lastTemp = if (lastTemp > tempType.max + 1) tempType.max else lastTemp
						mSeries[0]?.add((++starttime).toDouble(), lastTemp)
						// lastNum moves only on readings that parse, so skipped entries do not
						// advance the next record's gap.
						lastNum = starttime
					}
				}

				mSeries[0]?.add((lastNum).toDouble(), tempType.min - 1)
				DLog.i(javaClass.name, "this is mSeries : $mSeries")
			}

			// Centres a 520-wide window on the last plotted x; for example, lastNum 1000 gives
			// 740..1260.
			if (lastNum < 260) {
				mRenderer.xAxisMin = -20.0
				mRenderer.xAxisMax = 500.0
			} else if (lastNum + 260 > 2880) {
				mRenderer.xAxisMin = 2380.0
				mRenderer.xAxisMax = 2900.0
			} else {
				mRenderer.xAxisMin = (lastNum - 260).toDouble()
				mRenderer.xAxisMax = (lastNum + 260).toDouble()
			}

			mSeries[4]?.clear()
			var x = -20.0
			// Points run from -20 to 2880 in steps of 100, drawing a horizontal line at the
			// converted highTemp.
			while (x < 2980) {
				mSeries[4]?.add(x, tempType.typeConvert(highTemp, 1))
				x += 100
			}
			// The 520-wide window set above makes zoom keep the 60-minute spacing.
			setTimeInterval(60)
			zoom()
			mChartView.repaint()
		}, 0)
	}
}
