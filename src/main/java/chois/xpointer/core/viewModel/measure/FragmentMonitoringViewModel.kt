/*
 * Turns REAL_DT responses from a device into temperature updates and alert dialogs for a
 * monitoring screen. config must complete before responses arrive, because it loads the
 * high-temperature threshold and the last shown event time, and it builds the dialog button
 * listener that onComplete and run attach. onComplete parses each slash-separated record,
 * publishes changed temperatures through tempPublisher, and hands new, higher-priority events to
 * run. run records the event as precode and pretime and shows it. Errors raise a dialog only after
 * they persist for over 120 seconds.
 */
package chois.xpointer.core.viewModel.measure

import android.content.SharedPreferences
import android.view.View

import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.text.ParseException

class FragmentMonitoringViewModel(
	private val pref : SharedPreferences,
	private val dbProvider : DbProvider,
	private val notifyModel: NotifyModel
) : StaticObj.ViewModel {
	// data
	val user : UserDTO by lazy { dbProvider.getUser(pref.getInt("user_index",-1)) }

	// view
	private lateinit var leftClickListener : View.OnClickListener
	var smallIcon : Int? = null
	var highTemp = 0f
	var temp = 0f
	var version = 0
	var start= true

	// publisher
	var tempPublisher = PublishSubject.create<Float>()

	/**
	 * Last published temperature; a record that repeats it emits nothing.
	 */
	private var lTemp = 0f
	private var pretime : String? = null
	/**
	 * The event currently shown; only an event of higher priority replaces it.
	 */
	private var precode = EnumEventCode.E_BEGIN

	// config
	fun config(backKeyEvent : ()->Unit) : Completable {
		return Completable.fromAction {
			highTemp = pref.getFloat("high_temp",38f)
			pretime = pref.getString("last_event_time",null)
			pref.edit().putBoolean("isMonitoring",true).apply()
			MainActivityViewModel.temperature = if (pref.getInt("TempType",EnumTemperature.C.ordinal)==
				EnumTemperature.C.ordinal) EnumTemperature.C else EnumTemperature.F
			tempPublisher.onNext(lTemp)
			leftClickListener = View.OnClickListener {
				notifyModel.disnote()
				when(precode){
					EnumEventCode.E_DISCON,EnumEventCode.E_END, EnumEventCode.E_APPEND,
					EnumEventCode.ERR_CONNECT,EnumEventCode.ERR_TIME_OUT,EnumEventCode.ERR_NO_FILE ->
						backKeyEvent()
					else -> {}
				}
				// Resetting to E_BEGIN lets any event of higher priority show again.
				precode = EnumEventCode.E_BEGIN
			}
		}
	}
	
	// onComplete
	var onComplete : (EnumUrl, String) -> Unit = { url:EnumUrl,res:String ->
		try {
			when (url){
				EnumUrl.REAL_DT -> {
					when(StaticFunc.checkErrorCode(res)) {
						// Expected record fields: temperature at 0, a second reading at 2, event
						// time at 3 and event code at 4.
						null -> res.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {s->
							ETime = 0
							try{
								s[0].toFloat().let{
									if(lTemp != it) {
										tempPublisher.onNext(it)
										if( it < highTemp && s[2].toDouble() < highTemp ) {
											// Clearing LTime lets the next high or low event show
											// at once instead of waiting out the 605-second gap in
											// run.
											LTime=0
										}
										lTemp=it
									}
								}

								// On the first record, pretime takes that record's time, so its
								// event counts as already shown.
								pretime = pretime ?: s[3]
								EnumEventCode.find(s[4].toInt())?.run {
									when(this) {
										EnumEventCode.E_MEDI->{}
										else->{
											if(pretime != s[3]){	// 이미 보여준 이벤트는 제외
												if(this.priority > EnumEventCode.E_HIGH.priority && precode != EnumEventCode.E_HIGH ) start = false
												if(this.priority > precode.priority)	run(this, s)
											}
										}
									}
								}
							}catch(e : ArrayIndexOutOfBoundsException) {
								// A short record keeps pretime, so the next full record's event is
								// still compared with the last one shown.
								e.printStackTrace()
							}catch(e : NumberFormatException) {
								e.printStackTrace()
							}catch(e : StringIndexOutOfBoundsException) {
								e.printStackTrace()
							}
						}
						EnumEventCode.ERR_EOF -> {}
						else -> {	// Error 처리
							// ETime holds the time in seconds of the first error in a run, and any
							// good record resets it to 0.
							if (ETime == 0L) {
								ETime = StaticFunc.dateFormat.parse(StaticFunc.gmtTime).time / 1000
							} else if (ETime + 120 < StaticFunc.dateFormat.parse(StaticFunc.gmtTime).time / 1000
								&& precode != EnumEventCode.E_HIGH) {
								// Example: the first error at t=1000 is stored; a later error at
								// t=1121 passes 1000+120 and shows the dialog.
								precode = StaticFunc.checkErrorCode(res) ?: EnumEventCode.E_BEGIN
								if(pref.getBoolean("push_client",true))
									notifyModel.setNotiCode(precode).playSndVib().setDialog(R.layout.dialog_base)
										.let {
											it.setLeftClickListener(leftClickListener)
											it.show()
										}
							}
						}
					}
				}
				else -> {}
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}catch (e: ParseException) {
			e.printStackTrace()
		}
	}

	// 모니터링 navi
	fun stopMonitoring(){
		pref.edit().putBoolean("isMonitoring",false).apply()
	}

	fun getOption(): Boolean = pref.getBoolean("push_client",true)

	@Throws(ParseException::class)
	fun run(code : EnumEventCode, data : Array<String>) {
		when(code){
			EnumEventCode.E_HIGH, EnumEventCode.E_LOW->{
				val dts=(StaticFunc.dateFormat.parse(data[3]).time/1000)
				// High 이벤트가 10분이 지나지 않으면 보여주지 않음
				if( LTime+605 < dts ){
					LTime = dts
					tempPublisher.onNext(data[2].toFloat())
				}
				else return
			}
			else->{}
		}
		precode = code
		pretime = data[3]
		pref.edit().putString("last_event_time", pretime).apply()
		notifyModel.disnote()
		if (code == EnumEventCode.E_APPEND) {
			// With smallIcon null nothing is shown, yet precode and pretime are already updated.
			smallIcon?.let {
				notifyModel.setNotiCode(code).playSndVib().showNotification(it).setDialog(R.layout.dialog_base).let{ a->
					a.setLeftClickListener(leftClickListener)
					a.show()
				}
			}
		} else {
			// The dialog uses the event whose code is 10 above this one; if none exists, the !!
			// throws a NullPointerException that onComplete's handler catches.
			notifyModel.setNotiCode(EnumEventCode.find(code.code + 10)!!).let {
				it.setDialog(R.layout.dialog_base).let { b->
					b.setLeftClickListener(leftClickListener)
					b.show()
				}
				if (pref.getBoolean("push_client", true)) it.playSndVib()
			}
		}
	}

	companion object {
		/**
		 * Shared by every instance: LTime is the time in seconds of the last high or low event
		 * shown, and ETime that of the first error.
		 */
		internal var LTime = 0L
		internal var ETime = 0L
	}

}
