/*
 * Backs a month calendar that marks the days a user has records on. `config` stores the UI
 * callbacks and subscribes to `calendarPublisher`, whose values shift the shared `selectedMonth`.
 * Server users (`server == 1`) fetch the month through `HttpProvider`. Its reply lands in
 * `onComplete`, which fills the parallel `r_`/`m_`/`o_` arrays and inserts missing local records.
 * Every path ends in `recordDate` followed by `setCalendar`, which builds a `CalendarModel` and
 * pushes it to the subjects given to `config`. `validate` later compares those server arrays with
 * the local database for one date.
 */
package chois.xpointer.core.viewModel.measure

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.CalendarModel
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.provider.HttpProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class FragmentCalendarViewModel(private val context: Context, private val pref: SharedPreferences, internal val dbProvider: DbProvider, internal val notifyModel: NotifyModel) : StaticObj.ViewModel {
    /**
     * Loaded from the database on first access, using the index saved under "user_index" (-1 if
     * absent).
     */
    private val user: UserDTO by lazy { dbProvider.getUser(pref.getInt("user_index", -1)) }
    /**
     * Each value is a month offset added to `selectedMonth`: 0 reloads the current month, and +1
     * or -1 moves one month.
     */
    val calendarPublisher = PublishSubject.create<Int>()
    /**
     * Filled by `recordDate`, handed to each `CalendarModel` as its record dates, and cleared
     * whenever `calendarPublisher` emits.
     */
    private val dates = ArrayList<String>()
    private var calendarModel: CalendarModel? = null
    private lateinit var onclick: View.OnClickListener
    private lateinit var onload: CalendarModel.Listener
    private lateinit var setView: (title: String, model: CalendarModel) -> Unit

    var disposable: Disposable? = null

    internal val recordDate = {
        try {
            val c = dbProvider.getRecords(getUser().index)
            while (c.moveToNext()) {
                val t = c.getString(c.getColumnIndex("Record_time"))
                // Keeps only the text before the first space, so a date followed by a time keeps
                // just the date.
                val date = t.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                dates.add(date)
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parallel arrays filled by `onComplete` from the server reply and read by `validate`. Pairs
     * share an index: `r_date` with `r_count`, `m_rid` with `m_date` and `m_max`, and `o_rid` with
     * `o_date` and `o_max`.
     */
    internal var r_count = arrayOf<String>()
    internal var r_date = arrayOf<String>()
    internal var m_rid = arrayOf<String>()
    internal var m_max = arrayOf<String>()
    internal var m_date = arrayOf<String>()
    internal var o_rid = arrayOf<String>()
    internal var o_max = arrayOf<String>()
    internal var o_date = arrayOf<String>()
    /**
     * A value of "Y" makes `validate` return true regardless of the counts.
     */
    internal var real_check = ""

    init {
        // The companion values outlive each instance, so only the first instance starts at today's
        // month; later ones reopen the last month shown.
        if (selectedYear == -1 && selectedMonth == -1) {
            val cal = Calendar.getInstance(Locale.getDefault())

            // `Calendar.MONTH` counts from zero, so adding 1 gives 1..12.
            selectedMonth = cal.get(Calendar.MONTH) + 1
            selectedYear = cal.get(Calendar.YEAR)
        }
    }

    /**
     * Callback handed to `HttpProvider`. Only `EnumUrl.CAL` replies are handled; any other code is
     * ignored.
     */
    private var onComplete: (EnumUrl, String) -> Unit = { code: EnumUrl, str: String ->
        try {
            when (code) {
                EnumUrl.CAL -> {
                    // A non-null error code other than `ERR_NO_FILE` shows a dialog, but parsing
                    // below still runs on the same reply.
                    val error_code = StaticFunc.checkErrorCode(str)
                    error_code?.let {
                        when (it) {
                            EnumEventCode.ERR_NO_FILE -> {
                            }
                            else -> {
                                notifyModel.setNotiCode(EnumEventCode.D_CALENDAR).setDialog(R.layout.dialog_default).apply {
                                    setLeftClickListener(View.OnClickListener { notifyModel.disnote() })
                                }.show()
                            }
                        }
                    }

                    try {
                        val json = JSONObject(str)
                        real_check = json.getString("real_check")
                        // Each field is split on "/" with trailing empty parts dropped, so "a/b/"
                        // gives [a, b] and an empty field gives an empty array.
                        val r_data = json.getString("record_time").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val r_rid = json.getString("rid").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        m_rid = json.getString("m_rid").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        m_date = json.getString("m_date").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        m_max = json.getString("m_max").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        o_rid = json.getString("o_rid").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        o_date = json.getString("o_date").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        o_max = json.getString("o_max").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        r_count = json.getString("r_count").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        r_date = json.getString("r_date").split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        // A blank first rid means the reply carries no records to sync.
                        if (r_rid.isNotEmpty() && r_rid[0].isNotEmpty()) {
                            val uid = user.uid!!
                            val uindex = dbProvider.getUindex(uid)
                            if (uindex != null) {
                                // Inserts each server rid that has no local row, using the record
                                // time at the same index in `r_data`.
                                for (i in r_rid.indices) {
                                    val record_count = dbProvider.getRids(r_rid[i], user.uid!!)
                                    if (record_count != null && record_count == 0) dbProvider.insertRecordInfo(r_data[i], uindex, user.uid, r_rid[i], 0)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Runs after the inserts so the newly stored rows appear among the marked
                    // dates.
                    recordDate()
                    setCalendar(selectedMonth, selectedYear)
                }
                else -> {}
            }
        } catch (e: Exception) {
            // On any other failure, the calendar is still drawn from whatever `dates` already
            // holds.
            try {
                setCalendar(selectedMonth, selectedYear)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Must run before any `setCalendar` call, since it assigns the lateinit callbacks that
     * `setCalendar` reads. The `onNext(0)` at the end triggers the first load of the current
     * month.
     */
    fun config(calendarTitle: PublishSubject<String>, calendarModel: PublishSubject<CalendarModel>, onclick: View.OnClickListener, onload: CalendarModel.Listener): Single<UserDTO> {
        this.onclick = onclick
        this.onload = onload
        this.setView = { title, model -> calendarTitle.onNext(title).also { calendarModel.onNext(model) } }

        disposable = calendarPublisher.subscribe {
            // The companion setter rolls the month over, so 12 plus 1 becomes month 1 of the next
            // year.
            selectedMonth += it
            dates.clear()
            if (user.server == 1) HttpProvider(EnumUrl.CAL, onComplete).execute(*arrayOf(mapOf("user_id" to (user.uid
                    ?: ""), "date" to "$selectedYear-${StaticFunc.add0(selectedMonth.toString())}", "uuid" to StaticFunc.getDeviceUUID(context), "time_zone" to TimeZone.getDefault().id)))
            else {
                // Users not marked as server users see only locally stored records.
                recordDate()
                setCalendar(selectedMonth, selectedYear)
            }
        }
        calendarPublisher.onNext(0)

        return Single.just(user)
    }

    /**
     * Builds a new `CalendarModel` on every call and sends the "year - month" title and the model
     * through `setView`.
     */
    internal fun setCalendar(month: Int, year: Int) {
        calendarModel = CalendarModel.Builder(context).apply {
            this.month = month
            this.year = year
            onClick = onclick
            listener = onload
            recordDates = dates
        }.build().also {
            setView("$year - $month", it)
            it.notifyDataSetChanged()
        }
    }

    // Compares the server-side counts for the date with the local records
    fun validate(date: String): Boolean {
        if (user.server != 1) return false
        else {
            var count = 0
            // If several `r_date` entries equal the date, the last match's count wins.
            for (r in r_date.indices) {
                if (r_date[r] == date) {
                    count = Integer.parseInt(r_count[r])
                }
            }

            var falm_count = 0
            for (m in m_date.indices) {
                val medi_rid = m_rid[m]
                val fal_max = dbProvider.getMedicineMax(medi_rid, user.uid!!)
                val m_medi = fal_max.replace("[\\D]".toRegex(), "")
                val real_date = date.replace("[\\D]".toRegex(), "")
                // Both sides are reduced to digits, so this matches only when the date's digits
                // equal the stored medicine value's digits.
                if (real_date.toRegex().matches(m_medi)) {
                    if (m_medi.isNotEmpty()) {
                        // The stored value's digits from index 7 onward, plus 10, are compared
                        // with the server max. An entry is counted as flagged unless that sum
                        // reaches the max.
                        val _date_max = Integer.parseInt(m_medi.substring(7)) + 10
                        if (_date_max >= Integer.parseInt(m_max[m].replace("[\\D]".toRegex(), ""))) {
                            continue
                        }
                    }
                    falm_count++
                }
            }

            var falo_count = 0
            for (m in o_date.indices) {
                val event_rid = o_rid[m]
                val fal_max = dbProvider.getEventMax(event_rid, user.uid!!)
                val m_event = fal_max.replace("[\\D]".toRegex(), "")
                val real_date = date.replace("[\\D]".toRegex(), "")
                if (real_date.toRegex().matches(m_event)) {
                    if (m_event.isNotEmpty()) {
                        // Same test as the medicine loop, but with an allowance of 30 against
                        // `o_max`.
                        val _date_max = Integer.parseInt(m_event.substring(7)) + 30
                        if (_date_max >= Integer.parseInt(o_max[m].replace("[\\D]".toRegex(), ""))) {
                            continue
                        }
                    }
                    falo_count++
                }
            }

            val rid_count = dbProvider.getRidsWithDate(date, user.uid!!)
            // False only when all of these hold: local rids reach the server count, local tids
            // exist or the server count is not positive, nothing is flagged, and `real_check` is
            // not "Y". For example, a server count of 3 against 2 local rids gives true.
            if (rid_count >= count && (dbProvider.getTidsWithDate(date, user.uid!!) != 0 || count <= 0) && falm_count <= 0 && falo_count <= 0 && real_check != "Y") {
                return false
            }
            return true
        }
    }

    /**
     * Calling this triggers the lazy database load of `user` if it has not happened yet.
     */
    internal fun getUser(): UserDTO = user

    companion object {
        /**
         * Shared by every instance; -1 means not yet set. Only `selectedMonth` has a custom
         * setter.
         */
        var selectedYear = -1;var selectedMonth = -1
            // Rolls over into the adjacent year when the month leaves 1..12
            set(value) {
                var month = value
                // Any value of 13 or more becomes 1 and any value of 0 or less becomes 12, moving
                // the year by exactly one in each case.
                if (month >= 13) { selectedYear++;month = 1 }
                else if (month <= 0) { selectedYear--;month = 12 }
                field = month
            }
    }
}
