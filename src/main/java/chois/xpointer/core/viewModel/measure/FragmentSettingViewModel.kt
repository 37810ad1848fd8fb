/*
 * Backs a settings screen by reading and staging preference values, showing the alarm temperature
 * in the current unit, and sending user and temperature updates through DbProvider. Every
 * preference write goes into one shared editor that only complete() or the pushClient setter
 * flushes, so changes from the switches, the seek bar and setMaxVal stay pending until then. The
 * unit lives in MainActivityViewModel's companion and highTemp starts at 0, so config() must run
 * before setMaxVal or the seek bar formats a value.
 */
package chois.xpointer.core.viewModel.measure

import android.content.SharedPreferences
import android.util.Log
import android.widget.SeekBar
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import com.suke.widget.SwitchButton
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentSettingViewModel(private val pref: SharedPreferences, private val dbProvider: DbProvider) : SwitchButton.OnCheckedChangeListener, StaticObj.ViewModel {

    /**
     * One editor is reused for every put, so a single apply() flushes all staged keys together.
     */
    private val edit by lazy { pref.edit() }

    var highTemp = 0f

    /**
     * Loaded once, on first access, from the stored user_index; stopCloud and changeCms both work
     * on this same instance.
     */
    val user : UserDTO by lazy { dbProvider.getUser(pref.getInt("user_index", -1)) }

    /**
     * The preferences are read when config() is called, not when the returned Completable is
     * subscribed.
     */
    fun config(): Completable {
        highTemp = pref.getFloat("high_temp", 38f)
        MainActivityViewModel.temperature = if (pref.getInt("TempType", EnumTemperature.C.ordinal) == EnumTemperature.C.ordinal) EnumTemperature.C else EnumTemperature.F

        return Completable.complete()
    }

    fun getBoolean(key: String): Boolean = pref.getBoolean(key, true)
    fun setMaxVal(maxVal: PublishSubject<String>) {
        maxVal.onNext("${MainActivityViewModel.temperature.typeConvert(highTemp, pref.getInt("device_version", 1))}" + MainActivityViewModel.temperature.unit)
        edit.putInt("TempType", MainActivityViewModel.temperature.ordinal)
    }

    fun complete(): Single<Float> {
        edit.apply()
        return Single.just(highTemp)
    }

    fun stopCloud() {
        if(MainActivityViewModel.lastTemp != -2000f) {
            dbProvider.insertTemperatureEventServer(MainActivityViewModel.lastTemp.toString(), 9, user.uid!!)

            // Resetting to -2000f keeps the same reading from being sent again on the next call.
            MainActivityViewModel.lastTemp = -2000f
        }
    }

    var pushClient: Boolean
        get() = pref.getBoolean("push_client", true)
        set(value) {
            // Because the editor is shared, this apply() also flushes anything staged earlier by
            // the switches, the seek bar or setMaxVal.
            edit.putBoolean("push_client", value).apply()
        }

    // The preference key is the switch's view id name without the "sw_" prefix.
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        view.toString().replace(Regex("com\\.suke\\.widget\\.SwitchButton\\{.*id/sw_"), "").replace("}", "").let {
            Log.i("yong", "checkchanged -> $it")
            edit.putBoolean(it, isChecked)
        }
    }

    fun seekBarListener(seekbar: SeekBar, maxVal: PublishSubject<String>) {
        seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Integer division keeps only one decimal: progress 1500 gives 37 + 1 + 5/10f =
                // 38.5, and 999 gives 37 + 0 + 0.9 = 37.9, so the last two digits are dropped.
                highTemp = 37 + progress / 1000 + (progress % 1000) / 100 / 10f
                maxVal.onNext("${MainActivityViewModel.temperature.typeConvert(highTemp, pref.getInt("device_version", 1))}" + MainActivityViewModel.temperature.unit)
                edit.putFloat("high_temp", highTemp)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    fun changeCms(on: Boolean) {
        Log.i("yong", "changeCms -> $on")
        when(on) {
            true -> user.cms =  1
            false -> user.cms = 0
        }
        // The new cms value is saved by passing the whole cached user to updateMemberInfo.
        dbProvider.updateMemberInfo(user)
    }
}
