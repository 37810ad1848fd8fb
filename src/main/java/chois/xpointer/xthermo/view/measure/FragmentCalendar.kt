/*
 * Calendar screen fragment that shows a month title, a calendar grid and the current user's name
 * and photo. It hands two PublishSubjects to the view model's config, which feeds the month title
 * and the CalendarModel adapter through them. The fragment writes each value into the binding. The
 * next and previous buttons send +1 or -1 into viewModel.calendarPublisher. A day click disposes
 * the view model's disposable and replaces this fragment with FragmentGraph, passing the clicked
 * day's tag. The binding exists only between onCreateView and onDestroyView.
 */
package chois.xpointer.xthermo.view.measure

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.CalendarModel
import chois.xpointer.core.viewModel.measure.FragmentCalendarViewModel
import chois.xpointer.xthermo.databinding.FragmentCalendarBinding
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentCalendar : BaseFragment<FragmentCalendarViewModel>() {
    private var _binding : FragmentCalendarBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * A PublishSubject does not replay, so a value emitted before a subscriber attaches is never
     * shown.
     */
    private val calendarTitle : PublishSubject<String> = PublishSubject.create()
    private val calendarModel : PublishSubject<CalendarModel> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These callbacks touch binding, so the view must exist whenever the subject emits.
        done(calendarTitle.subscribe(object : Consumer<String> {
            override fun accept(str: String?) {
                binding.currentMonth.text = str
            }
        }))
        done(calendarModel.subscribe(object : Consumer<CalendarModel> {
            override fun accept(model: CalendarModel?) {
                binding.calendar.adapter = model
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("BJY", "onDestroyView")
        // After this line any binding access, including from still-active subject subscribers,
        // throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume adds another pair of subscribers next to those from onCreate, and every
        // emission is applied once per subscriber.
        done(calendarTitle.subscribe(object : Consumer<String> {
            override fun accept(str: String?) {
                binding.currentMonth.text = str
            }
        }))
        done(calendarModel.subscribe(object : Consumer<CalendarModel> {
            override fun accept(model: CalendarModel?) {
                binding.calendar.adapter = model
            }
        }))
        Log.d("BJY", " onResume !!!")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The host is cast to MainActivity here and below, so attaching this fragment to any other
        // activity throws ClassCastException.
        super.onActivityCreated(savedInstanceState)

        (activity as MainActivity).mFragment = this

        done(binding.btnBackRecord.clicks().subscribe {
            backKeyEvent()
        })

        done(binding.calendarImg.clicks().subscribe {
            StaticFunc.LogSave(activity as MainActivity, "BJY", "UpdateLog")
        })

        // The next button maps to 1 and the previous button to -1; two next clicks send 1 and then
        // 1 as separate steps.
        Observable.merge(binding.nextMonth.clicks().map { 1 }, binding.prevMonth.clicks().map { -1 }).subscribe(object : Consumer<Int> {
            override fun accept(int: Int?) {
                // The nullable parameter is force-unwrapped; the merged stream only emits 1 or -1.
                viewModel.calendarPublisher.onNext(int!!)
            }
        })

        // config receives both subjects, the day click listener and a load listener, and returns
        // an Observable of UserDTO.
        viewModel.config(calendarTitle, calendarModel, object : View.OnClickListener {
            override fun onClick(view: View) {
                // view.tag must be non-null, or toString throws before the fragment change.
                viewModel.disposable?.dispose()
                (activity as MainActivity).changeFragment(FragmentGraph(), Bundle().apply {
                    putString("select_calendar_date", view.tag.toString())
                })
            }
        }, object : CalendarModel.Listener {
            // Called when the CalendarModel finishes loading and hides MainActivity's progress
            // indicator.
            override fun onLoaded() {
                (activity as MainActivity).stopProgress()
            }

        }).subscribe(object : Consumer<UserDTO> {
            override fun accept(user: UserDTO?) {
                // A null user throws at this force-unwrap.
                binding.txtName.text = user!!.name
                // Only the literal strings "null" and "NULL" are skipped; any other value, even an
                // empty one, goes to decodeFile.
                if(user.photopath != "null" && user.photopath != "NULL"){
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    // A sample size of 1 decodes the photo at full resolution.
                    options.inSampleSize = 1
                    binding.imgUserProfile.setImageBitmap(BitmapFactory.decodeFile(user.photopath, options))
                }
            }
        })
    }

    fun backKeyEvent(){
        // fragmentManager is null when the fragment is not attached, and then nothing is popped.
        fragmentManager?.popBackStack()
    }
}
