/*
 * Feeds ThermosaferService's measuring callbacks to the injected ThermoServiceModel: readings and
 * battery levels pass straight through, binding and measure start also bind the model, and
 * unbinding unbinds it. onCreate injects the model first, then gives it the callback list and the
 * high-temperature and stop actions, and listens on BROADCASTSERV until onDestroy. onMeasureStart
 * sends E_BEGIN to each registered callback.
 */
package chois.xpointer.xthermo.provider.bluetooth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.RemoteException
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.viewModel.ThermoServiceModel
import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.thermosafer.connect.ThermosaferService
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * The app's thermometer service: ThermosaferService's events go to ThermoServiceModel, which
 * stores the readings and passes them to the bound activity's XBLEReceiver.
 */
class ThermoService : ThermosaferService() {
    @Inject
    lateinit var model: ThermoServiceModel
    /**
     * True between onBind and onUnbind; onMeasureStart binds the model again only while it is set.
     */
    private var bound = false

    /** "LocalBrocadcastToService": the user or XBLEService's timeout stops the reconnection. */
    private val serviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra(BaseDefine.LBROADCAST.MSG1)) {
                BaseDefine.LBROADCAST.MSG_STOP_RECON -> stopReConnectProc()
                // A stop of the connection service also stops reconnection and answers on
                // BROADCASTNAME that reconnection was given up; other messages are ignored.
                BaseDefine.LBROADCAST.MSG_STOP_CONN_SERV -> {
                    stopReConnectProc()
                    LocalBroadcastManager.getInstance(this@ThermoService).sendBroadcast(
                        Intent(BaseDefine.LBROADCAST.BROADCASTNAME)
                            .putExtra(BaseDefine.LBROADCAST.MSG1, BaseDefine.LBROADCAST.MSG_GIVEUP_RECON))
                }
            }
        }
    }

    override fun onCreate() {
        // Injection precedes super.onCreate so that model is set before any base-class setup;
        // reading the lateinit field before injection would throw.
        AndroidInjection.inject(this)
        super.onCreate()
        model.callbacks = callBack
        // The third action, taking two arguments, does nothing in this service.
        model.initUpdateTemp(::setHighTemp, { stop() }, { _, _ -> })
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(serviceReceiver, IntentFilter(BaseDefine.LBROADCAST.BROADCASTSERV))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        bound = true
        // Binds with the same setHighTemp action that onMeasureStart uses when it binds again.
        model.bind(::setHighTemp)
        return super.onBind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        bound = false
        model.unbind()
        return super.onUnbind(intent)
    }

    override fun onMeasureStart() {
        super.onMeasureStart()
        // A stop in between unbinds the model; while the activity stays bound, measuring binds it
        // again (and reads the version of the thermometer now connected).
        if (bound) model.bind(::setHighTemp)
        model.measureStart()
        // beginBroadcast gives the number of registered callbacks and must be closed by
        // finishBroadcast; a client whose call throws RemoteException is logged and skipped, so
        // the rest still get E_BEGIN with 0.
        val n = callBack.beginBroadcast()
        for (i in 0 until n) {
            try {
                callBack.getBroadcastItem(i).putInt(EnumEventCode.E_BEGIN.code, 0)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        callBack.finishBroadcast()
    }

    /**
     * The five reading callbacks drop versionName and pass only the value to the model.
     */
    override fun onTempReceive(versionName: String, temp: Float) = model.tempReceive(temp)

    override fun onTempHigh(versionName: String, temp: Float) = model.tempHigh(temp)

    override fun onTempLow(versionName: String, temp: Float) = model.tempLow(temp)

    override fun onBatteryReceive(versionName: String, battery: Int) = model.batteryReceive(battery)

    override fun onBatteryLow(versionName: String, battery: Int) = model.batteryLow(battery)

    override fun onMeasureDisconnect() = model.measureDisconnect()

    override fun onMeasureDeviceOff() = model.measureDeviceOff()

    override fun onMeasureStop() {
        super.onMeasureStop()
        model.measureStop()
    }

    override fun onBleCheck() = model.bleStatusCheck()
}
