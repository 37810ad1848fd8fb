/*
 * Tracks one temperature-measurement session from a Bluetooth thermometer, keeping its state in
 * SharedPreferences and in records written through DbProvider. Readings, alerts and battery
 * reports arrive through the temp and battery methods, which forward them to every XBLEReceiver in
 * callbacks and accumulate readings. A Runnable built by initUpdateTemp then runs every 30 seconds
 * on the main looper, averages those readings into a comma list and rewrites the current record
 * row. initUpdateTemp must run before measureStart, and bind before the first tick, since an
 * unbound tick calls stopService instead of rescheduling. eventFlag and the shared check10 minute
 * stamp decide whether a high or low alert is raised again.
 */
package chois.xpointer.core.viewModel

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.util.Log

import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.utility.DLog

import com.garmevia.xmunbluetooth.XBLEReceiver
import com.garmevia.xmunbluetooth.define.BaseDefine

import java.util.Locale

class ThermoServiceModel
constructor(
    private val pref: SharedPreferences, private val dbProvider: DbProvider
) {

    // Marks the model bound, so the tick keeps rescheduling itself. It loads the decimal count for
    // averages from device_version (1 when absent) and pushes the current high threshold to the
    // caller.
    fun bind(setHighTemp: (value: Float) -> Unit) {
        isBind = true
        this.version = pref.getInt("device_version", 1)
        Log.i("BJY", "thermoservicemodel version -> $version And bind : $isBind")
        setHighTemp(this.highTemp)
    }

    // Clears isBind and drops every pending post on dataHandler. removeCallbacksAndMessages(null)
    // already covers updateTemp, so the chain of 30-second ticks stops here. measureStop also ends
    // with this call.
    fun unbind() {
        Log.i("CHJ", "dataHandler.removeCallbacks(updateTemp) !!!!!!!!!!!!!")
        isBind = false
        dataHandler.removeCallbacks(updateTemp)
        dataHandler.removeCallbacksAndMessages(null)
        Log.i("BJY", "thermoservicemodel unbind -> removecallbacks And isBind : $isBind")
    }
    // Read from prefs on each access, so a changed threshold takes effect at the next tick or
    // reading; 38.0 when unset.
    private val highTemp: Float
        get() = pref.getFloat("high_temp", 38.0f)

    // Readings summed since the last tick; the tick divides sumData by tempStackCount and then
    // zeroes both.
    private var tempStackCount = 0
    private var sumData: Double = 0.0
    // Last formatted average. It is kept across ticks with no readings, so it is appended again.
    private var averData: Double = 0.0

    // Busy flag for the broadcast methods: each returns at once while it is set, so an event
    // arriving meanwhile is dropped, not queued. Setting it before beginBroadcast and clearing it
    // after finishBroadcast keeps the two calls paired.
    private var btProc = false

    // Chooses the storage calls in the tick and in the event writers: exactly "xthermo" takes the
    // local overloads, and any other value takes the cloud ones that carry uid.
    var appType = "xthermo"

    // Row ids returned by insertRecordInfo and insertRecord. Events link to rindex, and each tick
    // rewrites the row that tindex points to. rindex stays 0 until a record is opened, and the
    // alert methods skip storing while it is 0.
    private var rindex: Long = 0
    private var tindex: Long = 0


    // A user missing under user_index, whose default is -1, reads as an empty UserDTO.
    private var user = dbProvider.getUser(pref.getInt("user_index", -1))
    // Exposes the cached user, which only updateUserDTO refreshes.
    val userDTO: UserDTO
        get() = user

    private var measuredTemp = "null"
    // Latest in-range reading, stored by tempReceive. It is 0.0 before the first one and
    // measureStart does not reset it, so it can carry over from an earlier session.
    private var lastTemp = 0.0f
    val temp: Float
        get() = lastTemp

    // Last level saved by batteryReceive; 0 when none.
    val batt: Int
        get() = pref.getInt("BATTERY", 0)

    // Must be assigned before any broadcast method runs; until then those calls throw, and their
    // catch blocks only print the trace.
    lateinit var callbacks: RemoteCallbackList<XBLEReceiver>

    // Assigned only by initUpdateTemp; referencing it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var updateTemp: Runnable

    // Highest-priority event currently in force; checkEventPriority raises a new alert only when
    // its code's priority is strictly above this one.
    private var eventFlag = EnumEventCode.E_NORMAL

    // Latch for batteryLow, cleared only by measureStart.
    private var isBattery = false
    // Decimal places used when formatting averages; set by bind.
    private var version = 1

    // Count of ticks in a row that had no readings; any tick with readings resets it to 0.
    var noDataCount = 0
    private var isBind = false
    // Date prefix of the current record. While it is empty, the rollover pattern ".*" matches any
    // time, so no new record starts.
    private var recordDate = ""

    // Device identifiers copied from prefs at measureStart; "" when the keys are absent.
    var dMac = ""
    var dId = ""

    // Bound to the main looper, so every tick runs on the main thread; lazy creation defers the
    // Handler until its first use.
    private val dataHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // Builds the periodic tick but does not post it. measureStart posts it first, and each bound
    // run posts itself again 30 seconds later.
    fun initUpdateTemp(
        setHighTemp: (value: Float) -> Unit,
        stopService: () -> Boolean,
        mqttSendData: (temp: Float, batt: Int) -> Unit
    ) {
        updateTemp = object : Runnable {
            override fun run() {
                DLog.i(javaClass.name, "isBind : $isBind")
                Log.i("BJYtest", "ThermoServiceModel: updateTemp가 주기적으로 호출됩니다 isBind(bool): $isBind")
                Log.i("CHJ", "ThermoServiceModel: updateTemp가 주기적으로 호출됩니다 isBind(bool): $isBind")
                // An unbound tick neither records nor reposts, so the chain ends and stopService
                // is called instead.
                if (isBind) {
                // Pushes the threshold on every tick so that a changed high_temp preference
                // reaches the caller.
                setHighTemp(highTemp)

                // Drops eventFlag to idle once more than 10 minutes have passed since measureStart
                // or the last raised alert. For example, with check10 at 1000 the reset happens at
                // minute 1011.
                if (check10 + 10 < (System.currentTimeMillis() / 1000 / 60).toInt()) {
                    eventFlag = EnumEventCode.E_IDLE
                }

                DLog.i(javaClass.name, "this is tempStackCount : $tempStackCount")
                if (tempStackCount > 0) {
                    noDataCount = 0
                    averData = String.format(Locale.US,"%.${version}f", (sumData / tempStackCount)).toDouble()
                } else {
                    noDataCount++
                }

                DLog.i(javaClass.name, "noDataCount : $noDataCount")

                // measuredTemp builds up a comma list that starts with "null", such as
                // "null,36.5,36.7". Each tick appends the average of its readings, or the previous
                // average when no new reading arrived.
                measuredTemp = "$measuredTemp,$averData"

                // Zeroes the accumulators so the next tick averages only newer readings.
                sumData = 0.0
                tempStackCount = 0

                // get the most recent time
                val now = StaticFunc.getNow()

                // Starts a new record when now no longer begins with recordDate, matched as a
                // regex. The reset to "null" discards the value just appended, so the new row
                // begins empty and the old row keeps its list up to the previous tick.
                if (!now.matches((recordDate + ".*").toRegex())) {
                    measuredTemp = "null"
                    val nowElement = now.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Takes the text before the first space of now as the new date prefix.
                    recordDate = nowElement[0]

                    // begin a new record
                    if (appType == "xthermo") {
                        // IN CASE OF BASE APP

                        Log.d("CHJ", "insert temp StaticObj.BASE !!!")
                        rindex = dbProvider.insertRecordInfo(now, user.index)
                        tindex = dbProvider.insertRecord(now, measuredTemp, rindex, user.index)
                    } else {
                        // IN CASE OF CLOUD APP
                        Log.d("CHJ", "insert temp else !!!")
                        rindex = dbProvider.insertRecordInfo(
                            now,
                            user.index,
                            user.uid,
                            "-1",
                            user.server
                        )
                        tindex = dbProvider.insertRecord(
                            now,
                            measuredTemp,
                            rindex,
                            user.index,
                            user.uid,
                            "-1"
                        )
                    }
                }


                // Overwrites the whole list in row tindex on each tick; the cloud overload also
                // passes the latest single reading.
                if (appType == "xthermo") {
                    // IN CASE OF BASE APP
                    Log.d("BJY", "Update temp StaticObj.BASE !!!")
                    dbProvider.updateRecord(measuredTemp, tindex)
                } else {
                    Log.d("BJY", "Update temp else !!!")
                    dbProvider.updateRecord(
                        measuredTemp,
                        tindex,
                        lastTemp.toString(),
                        user.uid,
                        lastTemp
                    )
                }


                    // Sends the latest single reading, not the average, together with the saved
                    // battery level.
                    mqttSendData(lastTemp, pref.getInt("BATTERY", 0))

                // Re-arms the tick; removing callbacks on dataHandler is the only other way the
                // chain ends.
                dataHandler.postDelayed(this, 30000L)
                DLog.i(javaClass.name, "dataHandler delay done")
                }
                else
                {
                    Log.i("kyung", "ThermoServiceModel :: stopService()를 호출합니다")
                    stopService()
                }
            }
        }
    }

    // Resets the session. It reads device ids, restarts the 10-minute idle window, clears
    // accumulators, event and battery latch, opens a record, and schedules the first tick 30
    // seconds out.
    fun measureStart() {
        Log.d("CHJ", " measure start 1!!!")
        dMac = pref.getString("mac", "").toString()
        dId = pref.getString("did", "").toString()

        check10 =
            (System.currentTimeMillis() / 1000 / 60).toInt()

        eventFlag = EnumEventCode.E_NORMAL
        tempStackCount = 0
        sumData = 0.0
        averData = 0.0
        measuredTemp = "null"

        val now = StaticFunc.getNow()
        isBattery = false
        // Takes the first 10 characters of now as the date prefix; substring throws if now is
        // shorter.
        recordDate = now.substring(0, 10)


        // Chooses by dbProvider.appType rather than the appType field. Any value other than these
        // two opens no record and leaves rindex and tindex as they were.
        when (dbProvider.appType) {
            "xthermocloud" -> {
                Log.d("CHJ", " Measure Start insertInfo")
                rindex =
                        dbProvider.insertRecordInfo(now, user.index, user.uid, "-1", user.server)

                tindex = dbProvider.insertRecord(
                    now,
                    measuredTemp,
                    rindex,
                    user.index,
                    user.uid,
                    "-1"
                )
            }
            "xthermo" -> {
                Log.d("CHJ", " Measure Start insertInfo")
                rindex = dbProvider.insertRecordInfo(now, user.index)

                tindex = dbProvider.insertRecord(now, measuredTemp, rindex, user.index)
            }
        }

        // Does not remove an earlier post, so a second call while ticks are pending starts a
        // second 30-second chain.
        dataHandler.postDelayed(updateTemp, 30000L)

        try{
            if (btProc) {
                return
            } else
                btProc = true

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Sends ERR_BLESTATUS with 0 to every callback. Unlike the other broadcasts, it neither checks
    // nor sets btProc.
    fun bleStatusCheck()
    {
        Log.d("BJY", "BleStatus Check !! ")
        try{
            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    // bleStatus
                    callbacks.getBroadcastItem(i).putInt(EnumEventCode.ERR_BLESTATUS.code, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Notifies every callback with STATE_STOP, cancels the tick and unbinds. While btProc is set
    // it returns early and skips all of this.
    fun measureStop() {
        try {
            Log.d("CHJ", " measure measureStop이 1!!!")

            Log.i("kyung", "ThermoServiceModel: measureStop이 호출되었습니다")
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    callbacks.getBroadcastItem(i).putInt(BaseDefine.STATE_STOP, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            dataHandler.removeCallbacks(updateTemp)
            dataHandler.removeCallbacksAndMessages(null)


            btProc = false

            unbind()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Cancels the tick and stores a disconnect event with the last reading under the current
    // record before notifying callbacks. isBind stays set, so ticks posted by a later measureStart
    // keep running.
    fun measureDisconnect() {
        Log.d("CHJ", " measureDIsConnect !!!!!!!")
        DLog.i(javaClass.name, "thermosafer disconnected")

        Log.i("kyung", "ThermoServiceModel, meausreDisconnect 호출되었습니다. ")

        dataHandler.removeCallbacks(updateTemp)
        dataHandler.removeCallbacksAndMessages(null)

        if (appType == "xthermo") {
            dbProvider.insertTemperatureEvent(
                StaticFunc.getNow(),
                lastTemp.toString(),
                user.index,
                rindex,
                EnumEventCode.E_DISCON.code
            )
        } else {
            dbProvider.insertTemperatureEvent(
                StaticFunc.getNow(),
                lastTemp.toString(),
                user.index,
                rindex,
                EnumEventCode.E_DISCON.code,
                user.uid,
                "",
                1
            )
        }

        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    // E_DISCON
                    Log.i("kyung", "ThermoServiceModel, meausreDisconnect. MainActivity로 E_DISCON을 전송합니다. ")
                    callbacks.getBroadcastItem(i).putInt(EnumEventCode.E_DISCON.code, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Follows the same sequence as measureDisconnect but with E_END: the tick is cancelled, the
    // event stored and the callbacks told. isBind is left unchanged.
    fun measureDeviceOff() {
        Log.i("yong","thermoservicemodel unbind -> removecallbacks")
        Log.i("CHJ","thermoservicemodel unbind -> removecallbacks")
        dataHandler.removeCallbacks(updateTemp)
        dataHandler.removeCallbacksAndMessages(null)

        if (appType == "xthermo") {
            dbProvider.insertTemperatureEvent(
                StaticFunc.getNow(),
                lastTemp.toString(),
                user.index,
                rindex,
                EnumEventCode.E_END.code
            )
        } else {
            dbProvider.insertTemperatureEvent(
                StaticFunc.getNow(),
                lastTemp.toString(),
                user.index,
                rindex,
                EnumEventCode.E_END.code,
                user.uid,
                "",
                1
            )
        }

        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    // E_END
                    callbacks.getBroadcastItem(i).putInt(EnumEventCode.E_END.code, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Forwards a reading to each callback and accumulates it for the tick's average. Values
    // outside the open range (-40, 85) are dropped. With no callbacks registered, the reading is
    // neither stored nor summed.
    fun tempReceive(temp: Float) {
        Log.i("yong","thermoservice tempreceive -> $temp")
        try {

            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()

            for (i in 0 until n) {
                if (!(temp > -40f && temp < 85f)) continue

                try {
                    lastTemp = temp


                    // A reading from 34.3 up to 0.3 below the threshold (37.7 for 38.0) sets
                    // eventFlag to E_IDLE, which later alerts are compared against.
                    if (temp <= highTemp - 0.3f && temp >= 34.3f)
                        eventFlag = EnumEventCode.E_IDLE


                    // Runs once per callback, so with two callbacks the readings 36.5 and 36.7
                    // give a sum of 146.4 over a count of 4. The mean of 36.6 is unchanged because
                    // both sides scale alike.
                    tempStackCount++
                    sumData += temp.toDouble()

                    callbacks.getBroadcastItem(i).putFloat(EnumEventCode.E_NORMAL.code, temp)

                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            // A failed broadcast must not block every later one.
            btProc = false
            e.printStackTrace()
        }
    }

    // Raises a high alert only when E_HIGH_CN outranks eventFlag. Once raised, eventFlag equals
    // E_HIGH_CN, so repeats are suppressed until eventFlag changes to a code of lower priority.
    // With no callbacks, nothing changes.
    fun tempHigh(temp: Float) {
        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            // Checked once, so every registered callback gets the alert; the event is stored once.
            val raise = checkEventPriority(EnumEventCode.E_HIGH_CN)
            for (i in 0 until n) {
                try {
                    if (raise) {
                        // Restarts the 10-minute window that the tick uses to fall back to idle.
                        check10 =
                            (System.currentTimeMillis() / 1000 / 60).toInt()
                        eventFlag = EnumEventCode.E_HIGH_CN

                        // Stores the event once, with the first callback, and only after a record
                        // exists. The stored code is E_HIGH while eventFlag holds E_HIGH_CN.
                        if (rindex != 0L && i == 0) {
                            if (appType == "xthermo") {
                                dbProvider.insertTemperatureEvent(
                                    StaticFunc.getNow(),
                                    temp.toString(),
                                    user.index,
                                    rindex,
                                    EnumEventCode.E_HIGH.code
                                )
                            } else {
                                dbProvider.insertTemperatureEvent(
                                    StaticFunc.getNow(),
                                    temp.toString(),
                                    user.index,
                                    rindex,
                                    EnumEventCode.E_HIGH.code,
                                    user.uid,
                                    "",
                                    1
                                )
                            }
                        }

                        callbacks.getBroadcastItem(i).putFloat(EnumEventCode.E_HIGH.code, temp)

                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Mirrors tempHigh, using E_LOW for the priority check, the stored event and the broadcast
    // code.
    fun tempLow(temp: Float) {
        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            // Checked once, so every registered callback gets the alert; the event is stored once.
            val raise = checkEventPriority(EnumEventCode.E_LOW)
            for (i in 0 until n) {
                try {


                    if (raise) {
                       check10 =
                            (System.currentTimeMillis() / 1000 / 60).toInt()
                        eventFlag = EnumEventCode.E_LOW

                        if (rindex != 0L && i == 0)
                            if (appType == "xthermo") {
                                dbProvider.insertTemperatureEvent(
                                    StaticFunc.getNow(),
                                    temp.toString(),
                                    user.index,
                                    rindex,
                                    EnumEventCode.E_LOW.code
                                )
                            } else {
                                dbProvider.insertTemperatureEvent(
                                    StaticFunc.getNow(),
                                    temp.toString(),
                                    user.index,
                                    rindex,
                                    EnumEventCode.E_LOW.code,
                                    user.uid,
                                    "",
                                    1
                                )
                            }

                        callbacks.getBroadcastItem(i).putFloat(EnumEventCode.E_LOW.code, temp)

                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Saves the level asynchronously through apply; batt and the tick's MQTT send read it back
    // from prefs.
    fun batteryReceive(battery: Int) {
        try {
            try {
                val editor: SharedPreferences.Editor = pref.edit()
                editor.putInt("BATTERY", battery)
                editor.apply()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun batteryLow(battery: Int) {
        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            // isBattery latches, so only the first nonzero low-battery report after measureStart
            // is logged (once) and broadcast (to every callback). A value of 0 is ignored.
            val raise = battery != 0 && !isBattery
            for (i in 0 until n) {
                try {
                    if (raise) {
                        isBattery = true
                        // Stores the event with the short overload whatever appType is. eventFlag
                        // becomes E_BATTERY, which later checkEventPriority calls compare against.
                        eventFlag = EnumEventCode.E_BATTERY
                        if (i == 0) dbProvider.insertTemperatureEvent(
                            StaticFunc.getNow(),
                            lastTemp.toString(),
                            user.index,
                            rindex,
                            EnumEventCode.E_BATTERY.code
                        )
                        callbacks.getBroadcastItem(i).putInt(EnumEventCode.E_BATTERY.code, battery)
                        Log.d("myLog", "Battery : " + battery.toString())

                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // Forwards levels above 70 to every callback under the E_BATTERY code: 71 is sent and 70 is
    // not. It touches neither isBattery nor eventFlag.
    fun batteryHigh(battery: Int) {
        try {
            if (btProc) {
                return
            } else btProc = true

            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    if (battery > 70) {
                        callbacks.getBroadcastItem(i).putInt(EnumEventCode.E_BATTERY.code, battery)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()

            btProc = false
        } catch (e: Exception) {
            btProc = false
            e.printStackTrace()
        }
    }

    // The comparison is strictly greater, so a code never outranks itself; this is what suppresses
    // a repeated alert.
    private fun checkEventPriority(code: EnumEventCode): Boolean {
        return code.priority > this.eventFlag.priority
    }

    companion object {
        /**
         * Minute count since the epoch at the last session start or raised alert. It lives in the
         * companion, so every instance shares one value.
         */
        var check10 = 0
    }

    // Call after user_index changes; the tick and later events then use the reloaded user.
    fun updateUserDTO() {
        // Same rule as at construction: a missing user reads as an empty UserDTO.
        user = dbProvider.getUser(pref.getInt("user_index", -1))

    }

    // Saves the flag under the mqtt key with apply; nothing in this class reads it back.
    fun putMqttCheck(check: Boolean) {
        pref.edit().putBoolean("mqtt", check).apply()
        Log.i("yong","thermoservicemodel putmqttcheck ->"+check.toString())

    }
}
