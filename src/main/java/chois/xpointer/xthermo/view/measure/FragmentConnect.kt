/*
 * Shows a device list to pick a device to connect to. A scan starts once the view model's config
 * completes, and it is delayed if the activity's last scan was under seven seconds ago. Two
 * view-model publishers drive the screen. One decides whether to leave for user selection, connect
 * to the chosen device through the activity's binder, or pop back. The other switches between the
 * connected text and the empty-device layout. Both publisher subscriptions and the handler's
 * pending work are released in onDestroyView, while the scan is stopped only in onDestroy.
 */
package chois.xpointer.xthermo.view.measure

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.viewModel.measure.FragmentConnectViewModel
import chois.xpointer.xthermo.databinding.FragmentConnectBinding
import chois.xpointer.xthermo.view.user.UserActivity
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

class FragmentConnect : BaseFragment<FragmentConnectViewModel>() {
    private var noUserPublisherDisposable: Disposable? = null
    private var noDevicePublisherDisposable: Disposable? = null

    private var _binding: FragmentConnectBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Main-thread handler holding the delayed scan start and the delayed back-stack pop, so one
     * call can cancel both.
     */
    private val _handler = Handler(Looper.getMainLooper())
    /**
     * Minimum gap between scans, measured against lastScanTime kept in the activity's view model
     * so the gap spans instances of this fragment.
     */
    private val MIN_TIME_BETWEEN_SCAN: Long = 7000 // ms

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The delayed scan and the delayed pop are dropped with the view; onActivityCreated
        // schedules them again for a new view.
        _handler.removeCallbacksAndMessages(null)
        Log.i("BJY", "FragmentConnect: onDestroyView: noUserPublisher와 noDevicePublisher로부터 UNsubscribe")
        // Disposing here keeps publisher callbacks from touching the binding after it has been set
        // to null.
        noUserPublisherDisposable?.dispose()
        noDevicePublisherDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.i("BJY", "FragmentConnect::onActivityCreated")


        (activity as MainActivity).mFragment = this@FragmentConnect

        // true: go to user selection, false: connect to the selected device or go back
        noUserPublisherDisposable = viewModel.noUserPublisher.subscribe(object : Consumer<Boolean?> {
            // A null emission is not accepted: the non-null assertion throws on it.
            override fun accept(noUser: Boolean?) {
                if (noUser!!) {
                    // Finishes this activity before starting UserActivity with NEW_TASK and
                    // CLEAR_TOP, so the user screen replaces the measuring flow.
                    requireActivity().finish()
                    val intent = Intent(context, UserActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    // The scan is stopped before either connecting or leaving, so no scan keeps
                    // running in either case.
                    viewModel.stopScan()
                    // A MAC longer than one character counts as a selection. The home button
                    // re-emits viewModel.lastUser here, so a false value with nothing picked ends
                    // in the delayed pop.
                    if (viewModel.mSelectDeviceMac.length > 1) {
                        (activity as MainActivity).xbleBinder?.connect(viewModel.mSelectDeviceMac)
                    } else {
                        // The pop waits 300 ms and goes through _handler, so onDestroyView or the
                        // home button can still cancel it.
                        _handler.postDelayed({
                            parentFragmentManager.popBackStack()
                        }, 300)
                    }
                }
            }
        })


        // Moved to the main thread because the handler changes view visibility. True shows the
        // empty-device layout and hides the connected text, and false does the reverse.
        noDevicePublisherDisposable = viewModel.noDevicePublisher
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Boolean?> {
                    override fun accept(isNull: Boolean?) {
                        Log.i("BJY", "FragmentConnect: noDevicePublisher subscribe thread: "+isNull.toString()+" "+Thread.currentThread().name)
                        if (isNull!!) {
                            binding.txtConnected.visibility = View.GONE
                            binding.layoutNullDevice.visibility = View.VISIBLE
                        } else {
                            binding.txtConnected.visibility = View.VISIBLE
                            binding.layoutNullDevice.visibility = View.GONE
                        }
                    }
                })



        binding.btnHome.clicks()
            .subscribe(object: Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Cancels a pending delayed scan or pop before re-emitting lastUser, so only
                    // the noUser handler decides what happens next.
                    _handler.removeCallbacksAndMessages(null)
                    viewModel.noUserPublisher.onNext(viewModel.lastUser)
                }

            })

        binding.btnScanConnecting.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Clears the list through the view model, then pushes true to switch the
                    // screen to the empty-device layout.
                    viewModel.resetList()
                    viewModel.noDevicePublisher.onNext(true)
                }

            })

        // All of run waits for config to complete, so the adapter and item click listener are
        // attached before startScan is called.
        viewModel.config(requireContext())
            .subscribe(object: Action{
                override fun run() {
                    binding.listDevice.adapter = viewModel.pDevice
                    binding.listDevice.divider = ColorDrawable(Color.TRANSPARENT)
                    binding.listDevice.dividerHeight = 20
                    binding.listDevice.onItemClickListener = viewModel.deviceClickListener
                    // requireArguments throws if no bundle was set; a bundle without isStarted
                    // hides the home button.
                    if(requireArguments().getBoolean("isStarted", false) ) {
                        binding.btnHome.visibility = View.VISIBLE
                    } else {
                        binding.btnHome.visibility = View.GONE
                    }
                    // The screen starts in the empty-device state before any scan.
                    viewModel.noDevicePublisher.onNext(true)

                    val lastScanTime = (activity as MainActivity).viewModel.lastScanTime
                    val elapsed = System.currentTimeMillis() - lastScanTime
                    val remaining = MIN_TIME_BETWEEN_SCAN - elapsed

                    // For example, a last scan 2000 ms ago gives a remaining time of 5000 ms, so
                    // progress shows and scanning starts 5 s later. A lastScanTime of 0 means no
                    // scan was recorded, and the scan starts at once.
                    if (lastScanTime > 0 && remaining > 0) {
                        Log.i("BJY", "FragmentConnect: 빈번한 스캐닝을 방지하기 위한 인위적 지연을 시작")
                        (activity as MainActivity).showProgress()
                        _handler.postDelayed(object: Runnable {
                            override fun run() {
                                (activity as MainActivity).stopProgress()
                                (activity as MainActivity).viewModel.lastScanTime = System.currentTimeMillis()
                                // lastScanTime is stamped when the delayed scan actually starts,
                                // not when it was scheduled.
                                viewModel.startScan()
                            }
                        }, remaining)
                    } else {
                        (activity as MainActivity).viewModel.lastScanTime = System.currentTimeMillis()
                        viewModel.startScan()
                    }
                }
            })
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Scanning stops only when the fragment itself is destroyed, not when its view is torn
        // down.
        viewModel.stopScan()
    }
}
