/*
 * Intro screen that, on creation, asks the system to turn on Bluetooth, starts a permission check
 * through the view model and deletes the "xthermo" database. When the permission check succeeds,
 * init runs. After a 3 second delay, init shows a help overlay in the device language. The help
 * button then calls the view model's moveToMain and closes this screen when that completes. Every
 * subscription made here except the one inside the help button handler is handed to done.
 */
package chois.xpointer.xthermo.view

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import chois.xpointer.core.define.BaseActivity
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.viewModel.IntroActivityViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.ActivityIntroBinding
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.UserActivity
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Request code sent with the Bluetooth enable request; onActivityResult does not check it.
 */
private const val REQUEST_ENABLE_BT = 0

class IntroActivity : BaseActivity<IntroActivityViewModel>() {
    private lateinit var binding : ActivityIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The Bluetooth prompt is launched before the permission check starts, and its answer only
        // reaches onActivityResult.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), REQUEST_ENABLE_BT)
        permissionCheck()
        // Runs on every onCreate, including recreation after a configuration change.
        DbProvider(this,"xthermo").deleteAll(this)
    }

    fun permissionCheck(){
        // On error the check subscribes again with no retry limit, so it repeats until it
        // succeeds.
        done(viewModel.permissionCheck(this)
            .subscribeBy(onError={permissionCheck()}, onSuccess = {init()}))
    }

    fun init(){
       // Emits once after 3000 ms; observeOn moves the callback to the main thread because it
       // changes views.
       done(Observable.timer(3000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(object : Consumer<Long> {
            override fun accept(t: Long) {
                binding.layoutHelp.visibility = View.VISIBLE
                // Languages other than ko, ja, zh and en fall back to the English image, so "fr"
                // gives help_eng.
                binding.imgHelp.setBackgroundResource(
                    when(Locale.getDefault().language){
                        "ko" -> R.drawable.help_ko
                        "ja" -> R.drawable.help_ja
                        "zh" -> R.drawable.help_zh
                        "en" -> R.drawable.help_eng
                        else -> R.drawable.help_eng
                    }
                )
            }
        }))

        // The button is wired only after the permission check succeeds, and each click calls
        // moveToMain again.
        done(binding.btnHelp.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                viewModel.moveToMain(this@IntroActivity, "xthermocloud", MainActivity::class.java, UserActivity::class.java).subscribe(object : Action {
                    override fun run() {
                        finish()
                    }
                })
            }
        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
