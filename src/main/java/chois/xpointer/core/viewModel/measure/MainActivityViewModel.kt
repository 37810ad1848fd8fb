/*
 * Holds state for the main measuring screen: getters over stored preferences, plus a NotifyModel
 * that shows and dismisses notifications. The companion fields are shared across the process and
 * are also read and reset by FragmentSettingViewModel, so the unit that config() sets applies to
 * both.
 */
package chois.xpointer.core.viewModel.measure

import android.content.SharedPreferences
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import io.reactivex.rxjava3.core.Completable

class MainActivityViewModel(private val pref: SharedPreferences, private val dbProvider: DbProvider, val notifyModel: NotifyModel) : StaticObj.ViewModel {
    companion object {
        var temperature = EnumTemperature.C
        var lastTemp = -2000f
        var did = ""
    }

    var lastScanTime = 0L

    var userCms = false

    /**
     * An empty or missing stored MAC is returned as null.
     */
    fun getMac(): String? = pref.getString("mac", "")!!.let { if(it.isNotEmpty()) it else null }
    fun getHighTemp(): Float = pref.getFloat("high_temp", 38f)
    fun getVersion(): Int = pref.getInt("device_version", 1)
    fun getUserIndex(): Int? = pref.getInt("user_index", -1)

    fun config(): Completable {

        // Unlike in the settings view model, the unit is read only when the Completable is
        // subscribed.
        return Completable.fromAction {
            temperature = if (pref.getInt("TempType", EnumTemperature.C.ordinal) == EnumTemperature.C.ordinal) EnumTemperature.C else EnumTemperature.F
        }
    }

    fun getNotiCtrl(enumEventCode: EnumEventCode) : NotifyModel {
        return notifyModel.setNotiCode(enumEventCode)
    }

    fun dismissNoti() {
        notifyModel.disnote()
    }

    fun setDialogTemp() {
        // Formats the last reading in the current unit and uses the stored device version in the
        // conversion.
        notifyModel.setDialogTemp("${temperature.typeConvert(lastTemp, getVersion())}" + temperature.unit)
    }
}
