/*
 * Loads one day of temperature records and events for the stored user, and feeds them to a graph
 * view and an event ListView. Set date, then call config(). config() builds the list adapter and
 * then takes one of two paths. If user.server is 1, it requests graph data from the server and
 * onComplete merges the reply into the local database before drawing. Otherwise it draws straight
 * from local data with getGraph(). getEventList() refills the list that the adapter shows, and
 * tapping an item moves the graph to that event.
 */
package chois.xpointer.core.viewModel.measure

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import chois.xpointer.core.R
import chois.xpointer.core.adapter.EventAdapter
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.EventDTO
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.GraphModel
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.provider.HttpProvider
import chois.xpointer.core.utility.DLog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class FragmentGraphViewModel(
        private val activity: Activity,
        private val pref: SharedPreferences,
        internal val dbProvider: DbProvider,
        internal val notifyModel: NotifyModel
) : StaticObj.ViewModel {
    /**
     * An empty UserDTO if no user is stored under "user_index", which defaults to -1.
     */
    val user: UserDTO by lazy { dbProvider.getUser(pref.getInt("user_index", -1)) }
    /**
     * Must be set before config(), getGraph() or getEventList(), because as a lateinit it throws
     * if read unset. getEventList() compares it with the part of Record_time before the first
     * space.
     */
    lateinit var date: String
    /**
     * Created only in config(). Calling setEventListView() or getEventList() first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pEventList: EventAdapter

    /**
     * Shared with the adapter as its backing list. getEventList() changes it in place and then
     * notifies the adapter.
     */
    private val eventList = arrayListOf<EventDTO>()
    /**
     * Built on first use, which is from setGraphView(), getGraph() or a list click. The resolution
     * is chosen from the display width in pixels.
     */
    private val graphModel: GraphModel by lazy {
        with(Point()) {
            activity.windowManager.defaultDisplay.getSize(this)
            GraphModel.Builder()
                    .setCategoryName(activity.getString(R.string.txt_graph_temp), activity.getString(R.string.txt_graph_medi), activity.getString(R.string.txt_graph_high))
                    .setTempType(MainActivityViewModel.temperature)
                    .setResolution(when {
                        // Only an exact width of 1080 picks FHD. A 1200 px wide display falls
                        // through to HD, and 1440 or wider picks UHD.
                        this.x >= 1440 -> GraphModel.Resolution.UHD
                        this.x == 1080 -> GraphModel.Resolution.FHD
                        else -> GraphModel.Resolution.HD
                    }).build()
        }
    }

    /**
     * Emits once each time getGraph() finishes reading the cursor, just before drawing. It does
     * not emit if reading threw.
     */
    val graphPublisher = PublishSubject.create<Unit>()

    /**
     * Result callback handed to HttpProvider in config(). Only the GRAPH reply is handled.
     */
    private val onComplete: (EnumUrl, String) -> Unit = { url, res ->
        when(url) {
            EnumUrl.GRAPH -> {
                // Showing the error dialog does not stop processing. The reply is still parsed and
                // getGraph() still runs.
                if (StaticFunc.checkErrorCode(res) != null) {
                    notifyModel.setNotiCode(EnumEventCode.D_GRAPH)
                            .setDialog(R.layout.dialog_default)
                            .apply { setLeftClickListener { notifyModel.disnote() } }.show()
                }
                val uid = user.uid
                try {
                    DLog.i(this::class.java.name, res)
                    val jObject = JSONObject(res)

                    // Each field is a slash-separated list, and trailing empty entries are
                    // dropped, so "a/b/" gives ["a","b"]. Arrays with the same role are read by
                    // the same index: rArr with tArr, roArr with eoArr and roiArr, rmArr with
                    // emArr and rmiArr.
                    val rArr = jObject.getString("ridArr").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val tArr = jObject.getString("tempArr").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val rmArr = jObject.getString("m_datetime").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val emArr = jObject.getString("mEventTempData").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val rmiArr = jObject.getString("mRid").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val roArr = jObject.getString("o_datetime").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val eoArr = jObject.getString("oEventTempData").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val roiArr = jObject.getString("oRid").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Clears the user's local temperatures, then updates or inserts one record per
                    // rid. Any exception ends this block early, but the event blocks below still
                    // run.
                    try {
                        val uindex = dbProvider.getUindex(uid!!)
                        if (uindex != null) {
                            dbProvider.deleteTemps(uindex)
                            for (i in rArr.indices) {
                                val rid = dbProvider.getTempId(rArr[i], uid)
                                if (rid != null) {
                                    // The stored value prefixes the temperature with "null,", so
                                    // 36.5 is stored as "null,36.5".
                                    dbProvider.updateRecord("null," + tArr[i], rid.toLong())
                                } else {
                                    dbProvider.insertRecord(dbProvider.getRecordDate(rArr[i], uid), "null," + tArr[i], dbProvider.getRecordId(rArr[i], uid)!!.toLong(), uindex, uid, rArr[i])
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // roArr, eoArr and roiArr are read by the same index. An event whose record
                        // is not stored locally is skipped. Only NumberFormatException is caught
                        // around this loop.
                        for (i in roArr.indices) {
                            // A missing record id counts as 0, so an event is stored only for a
                            // record id above 0. Each one is stored with the E_HIGH code.
                            if ((dbProvider.getRecordId(roiArr[i], uid!!) ?: 0) > 0) {
                                val uindex = dbProvider.getUindex(uid)
                                if (uindex != null) {
                                    dbProvider.insertTemperatureEvent(roArr[i], eoArr[i], uindex, dbProvider.getRecordId(roiArr[i], uid)!!.toLong(), EnumEventCode.E_HIGH.code, uid, roiArr[i], 0)
                                }
                            } else {
                                DLog.i(this::class.java.name, dbProvider.getRecordId(roiArr[i], uid).toString())
                            }
                        }
                    } catch (nfe: NumberFormatException) {
                    }

                    try {
                        for (i in rmArr.indices) {
                            val rid = dbProvider.getRecordId(rmiArr[i], uid!!)
                            // An event is inserted only for a record stored locally (an id other
                            // than -1).
                            if (rid != null && rid != -1) {
                                val uindex = dbProvider.getUindex(uid)
                                if (uindex != null) {
                                    dbProvider.insertMedicineTime(rmArr[i], emArr[i], uindex, dbProvider.getRecordId(rmiArr[i], uid)!!.toLong(), uid, rmiArr[i], 0)
                                }
                            }
                        }
                    } catch (nfe: NumberFormatException) {
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Runs after the merge even when the JSON could not be parsed, so the graph is
                // redrawn from whatever local data exists.
                getGraph()
            }
            else -> {}
        }
    }

    /**
     * The returned Completable is already complete. It does not wait for the server reply or for
     * drawing.
     */
    fun config(): Completable {
        pEventList = EventAdapter(activity, R.layout.v_event_list, eventList)
        when(user.server) {
            1 -> HttpProvider(EnumUrl.GRAPH, onComplete).execute(*arrayOf(mapOf(
                    "user_id" to (user.uid ?: ""),
                    "time_zone" to TimeZone.getDefault().id,
                    "date" to date
            )))
            else -> getGraph()
        }
        return Completable.complete()
    }

    /**
     * Needs config() to have run, because it attaches pEventList.
     */
    fun setEventListView(view: ListView) {
        view.adapter = pEventList
        view.divider = ColorDrawable(Color.TRANSPARENT)
        // The transparent one-pixel divider leaves a gap between rows with no visible line.
        view.dividerHeight = 1
        view.setOnItemClickListener { _, _, i, _ ->
            graphModel.move(pEventList.getItem(i))
        }
    }

    fun setGraphView(layout: LinearLayout) {
        layout.addView(graphModel.getView(activity), WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT))
    }

    /**
     * Reads the day's records from the local database and draws them. The third draw argument is
     * the "high_temp" preference, 38.0 if it is unset.
     */
    internal fun getGraph(): Completable {
        val record_temp = arrayListOf<String>()
        val start_index = arrayListOf<Int>()
        try {
            dbProvider.getRecordTemps(user.index, date).use { cursor ->
                while (cursor.moveToNext()) {
                    // Record_date holds a date and a time separated by a space. The time part is
                    // hours:minutes:seconds.
                    val record_date = cursor.getString(cursor.getColumnIndex("Record_date"))
                    val dateStr = record_date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val timeStr = dateStr[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val temp = cursor.getString(cursor.getColumnIndex("Event_temp_data"))

                    // Rows whose temperature is the literal text "null" are not plotted.
                    if (temp != "null") {
                        // Converts the time of day into 30-second slots. For example, 12:30:15
                        // gives (43200 + 1800 + 15) / 30 = 1500 after integer division. A reading
                        // in the first 30 seconds would give slot 0, so it is moved to slot 1.
                        var time = (timeStr[0].toInt() * 3600 + timeStr[1].toInt() * 60 + timeStr[2].toInt()) / 30
                        if (time == 0) {
                            time = 1
                        }
                        record_temp.add(temp)
                        start_index.add(time)
                    }
                }
            }
            graphPublisher.onNext(Unit)
            graphModel.draw(record_temp, start_index, pref.getFloat("high_temp", 38.0f))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Completable.complete()
    }

    /**
     * Rebuilds eventList with the selected kind of event, keeping only those recorded on date.
     */
    fun getEventList(mode: Int) {
        eventList.clear()
        try {
            // MOD_OVERTEMP lists over-temperature events. MOD_MEDI and any other value list
            // medicine times.
            val cur = when(mode) {
                StaticObj.MOD_MEDI -> dbProvider.getMedicine(user.index)
                StaticObj.MOD_OVERTEMP -> dbProvider.getOverTemp(user.index)
                else -> dbProvider.getMedicine(user.index)
            }
            cur.use { while(cur.moveToNext()) {
                val record = cur.getString(cur.getColumnIndex("Record_time"))
                val eventTemp = cur.getString(cur.getColumnIndex("Event_temp_data")).toFloat()
                // An empty Record_time ends the reading of all remaining rows.
                if(record == "")
                    break

                // The time part of the record becomes the item text. The temperature is converted
                // with the "device_version" preference, 1 if it is unset.
                if(record.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] == date) {
                    eventList.add(EventDTO(record.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1],
                            MainActivityViewModel.temperature.typeConvert(eventTemp, pref.getInt("device_version", 1)).toString(), MainActivityViewModel.temperature, mode))
                }
            } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even after an exception, so the list shows the rows collected before it, or
        // nothing.
        pEventList.notifyDataSetChanged()
    }
}
