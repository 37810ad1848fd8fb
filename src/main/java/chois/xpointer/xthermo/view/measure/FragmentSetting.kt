/*
 * Shows a settings screen for temperature alarms: unit choice, a high-temperature seek bar, sound
 * and vibration switches for four event codes, a cms switch, app info and a security dialog.
 * onCreateView inflates the binding, and onActivityCreated then wires every control to the view
 * model and restores its state. Three PublishSubjects carry values from the view model and the
 * unit buttons to the views. When the view is destroyed, the last cms switch state goes back to
 * the host through testCallback.
 */
package chois.xpointer.xthermo.view.measure

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.utility.popUp.SecurityDialog
import chois.xpointer.core.viewModel.measure.FragmentSettingViewModel
import chois.xpointer.core.viewModel.measure.MainActivityViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.FragmentSettingBinding

import com.jakewharton.rxbinding4.view.clicks
import com.suke.widget.SwitchButton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentSetting : BaseFragment<FragmentSettingViewModel>() {
    private var _binding: FragmentSettingBinding? = null
    private val binding get() = _binding!!
    /**
     * Receives display text for the current limit; it is handed to the view model, which pushes
     * formatted values into it.
     */
    private val maxVal = PublishSubject.create<String>()
    private val progress = PublishSubject.create<Int>()
    private val tempType = PublishSubject.create<EnumTemperature>()
    private var swCode = intArrayOf(
        EnumEventCode.E_HIGH.code,
        EnumEventCode.E_DISCON.code,
        EnumEventCode.E_BATTERY.code,
        EnumEventCode.E_LOW.code
    )
    private var swIdSnd = intArrayOf(R.id.sw_hi_snd, R.id.sw_ck_snd, R.id.sw_bt_snd, R.id.sw_lw_snd)
    private var swIdVb = intArrayOf(R.id.sw_hi_vb, R.id.sw_ck_vb, R.id.sw_bt_vb, R.id.sw_lw_vb)
    private var swName = arrayOf("hi", "ck", "bt", "lw")
    /**
     * These two arrays are filled in onActivityCreated and indexed in the same order as swIdSnd,
     * swIdVb and swName.
     */
    private var swSnd: Array<SwitchButton?> = arrayOfNulls(4)
    private var swVb: Array<SwitchButton?> = arrayOfNulls(4)

    interface testCallback{
        fun chkDestroy(cms: Boolean)
    }
    lateinit var jyLinstener : testCallback
    private var cmsChecked: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements testCallback.
        if (context is testCallback) {
            jyLinstener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        // This reports cmsChecked, which the switch listener keeps in step with the user's last
        // toggle.
        jyLinstener.chkDestroy(cmsChecked)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as MainActivity).mFragment = this

        maxVal.subscribe{
            binding.txtMaxval.text = it
        }
        progress.subscribe{
            binding.seekBarMaxvalue.progress = it
        }
        // Each emitted unit checks the matching button, sets the range labels and repositions the
        // seek bar.
        tempType.subscribe{
            if(it == EnumTemperature.C) {
                binding.btnC.isChecked = true
                binding.maxLowtemp.text = "37.0"
                binding.maxHightemp.text = "41.0"
                // For example, a highTemp of 37.5 gives 500 + 30 = 530 here, or 500 + 99 = 599 in
                // the F branch.
                binding.seekBarMaxvalue.progress = ((viewModel.highTemp-37) * 1000).toInt()+30
                binding.lowTempAlarm.setText(R.string.txt_alarm_low)
            }
            else {
                binding.btnF.isChecked = true
                binding.maxLowtemp.text = "98.6"
                binding.maxHightemp.text = "107.6"
                binding.seekBarMaxvalue.progress = ((viewModel.highTemp-37) * 1000).toInt()+99
                binding.lowTempAlarm.setText(R.string.txt_alarm_low_F)
            }

            viewModel.setMaxVal(maxVal)
        }.done()

        view?.run {
            swCode.forEach { code: Int ->
                val idx = code - 1
                swSnd[idx] = findViewById(swIdSnd[idx])
                swVb[idx] = findViewById(swIdVb[idx])
                swSnd[idx]?.setOnCheckedChangeListener(viewModel)
                swVb[idx]?.setOnCheckedChangeListener(viewModel)
                // Keys are built from the short name and suffix, for example "hi_snd" or "lw_vb".
                swSnd[idx]?.isChecked = viewModel.getBoolean("${swName[idx]}_snd")
                swVb[idx]?.isChecked = viewModel.getBoolean("${swName[idx]}_vb")
            }

            binding.swCmCms.isChecked = viewModel.user.cms == 1
            cmsChecked = binding.swCmCms.isChecked
            // The first unit emission and the seek bar listener wait until config emits, so the
            // unit views are only set after that.
            viewModel.config().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                binding.txtInfo.text =
                    getString(R.string.content_app_info1) +
                            getString(R.string.simple_version) +
                            getString(R.string.content_app_info3) +
                            getString(R.string.content_app_info2)
                tempType.onNext(MainActivityViewModel.temperature)
                viewModel.seekBarListener(binding.seekBarMaxvalue, maxVal)
            }
        }

        Observable.merge(
            binding.btnBack.clicks(),
            binding.btnSettingOk.clicks()
        ).subscribe {
            // The new high temperature reaches MainActivity only when complete emits, but the
            // screen is popped straight away without waiting.
            viewModel.complete().subscribe { highTemp ->
                (activity as MainActivity).setHighTemp(highTemp)
            }
            fragmentManager?.popBackStack()
        }

        Observable.merge(
            binding.btnC.clicks().map{EnumTemperature.C},
            binding.btnF.clicks().map{EnumTemperature.F}
        ).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // The unit is stored on MainActivityViewModel, so other screens reading it see the
            // change, and it is then re-emitted to refresh this screen.
            MainActivityViewModel.temperature = it
            tempType.onNext(MainActivityViewModel.temperature)
        }

        binding.swCmCms.setOnCheckedChangeListener { view, isChecked ->
            viewModel.changeCms(isChecked)
            // This keeps cmsChecked current for the callback in onDestroyView.
            cmsChecked = isChecked
        }

        // Opens the security dialog, using MainActivity as its host.
        binding.btnSecurity.clicks().subscribe {
            SecurityDialog((activity as MainActivity)).showSecurityDialog()
        }.done()
    }
}
