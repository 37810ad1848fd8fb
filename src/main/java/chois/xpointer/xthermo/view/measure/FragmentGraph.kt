/*
 * Shows one user's event list and graph for a date passed in the arguments, filtered by whether
 * the alarm toggle is checked. Progress is shown when the activity is created and hidden when
 * graphPublisher fires. At that point the list and graph views are handed to the view model and
 * events are loaded. Separately, config fills the date and user name labels. Toggling the alarm
 * reloads the events with the matching mode, and the back button pops the back stack.
 */
package chois.xpointer.xthermo.view.measure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.viewModel.measure.FragmentGraphViewModel
import chois.xpointer.xthermo.databinding.FragmentGraphBinding
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class FragmentGraph : BaseFragment<FragmentGraphViewModel>() {
    private var _binding: FragmentGraphBinding? = null
    private var graphDisposable: Disposable? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGraphBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Disposing keeps graphPublisher callbacks from touching the binding after it has been set
        // to null.
        graphDisposable?.dispose()
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as MainActivity).mFragment = this@FragmentGraph
        (activity as MainActivity).showProgress()

        graphDisposable = viewModel.graphPublisher.subscribe(object : Consumer<Unit?> {
            override fun accept(a: Unit?) {
                // On each emission the view model receives the list and graph views before events
                // are requested for them.
                viewModel.setEventListView(binding.listEvent)
                viewModel.setGraphView(binding.layoutGraph)

                // MOD_OVERTEMP loads events with the alarm toggle checked and MOD_MEDI loads them
                // without. Both calls here use the same mapping.
                viewModel.getEventList(if(binding.btnSelectedAlarm.isChecked) StaticObj.MOD_OVERTEMP else StaticObj.MOD_MEDI)
                (activity as MainActivity).stopProgress()
            }

        })

        // The date falls back to the string "0" when the argument is missing, and it is shown as
        // is in txtSelectDate.
        viewModel.date = requireArguments().getString("select_calendar_date", "0")
        viewModel.config().subscribe(object : Action {
            override fun run() {
                binding.txtSelectDate.text = viewModel.date
                binding.txtListUsername.text = viewModel.user.name
            }
        })

        // The disposable is handed to done. checkedChanges emits the current state on
        // subscription, so events are also loaded once here, apart from the graphPublisher load.
        done(binding.btnSelectedAlarm.checkedChanges()
            .subscribeOn(AndroidSchedulers.mainThread())
            .map(object : Function<Boolean?, Boolean> {
                override fun apply(checked: Boolean?): Boolean {
                    // The emitted value is replaced by the toggle's state read at this moment.
                    return binding.btnSelectedAlarm.isChecked()
                }
            })
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(checked: Boolean?) {

                    viewModel.getEventList(if(checked!!) StaticObj.MOD_OVERTEMP else StaticObj.MOD_MEDI)

                }
            })
        )



        binding.btnBackList.clicks()
            .subscribe {
                // getFragmentManager can return null, and then the click does nothing.
                getFragmentManager()?.popBackStack();
            }
    }

}
