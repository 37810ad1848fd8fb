/*
 * Lets the user pick a stored user from a grid and then go to the measurement screen, or open the
 * registration fragment to add or edit a user. Setup happens in onActivityCreated: the host
 * activity is given this fragment, the back stack is popped, and a subscriber on viewPublisher is
 * attached before the subject is handed to the view model. After that, the grid is bound to
 * viewModel.pUser and the button streams are wired. The selected user's id lives in
 * viewModel.uindex, which is what the measure, double-tap and update paths read.
 */
package chois.xpointer.xthermo.view.user

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.FragmentManager
import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.viewModel.user.FragmentUserViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.FragmentUserBinding
import chois.xpointer.xthermo.view.measure.MainActivity
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentUser : BaseFragment<FragmentUserViewModel>() {
    private var _binding: FragmentUserBinding? = null
    /**
     * Throws if read between onDestroyView and the next onCreateView, because _binding is null
     * then.
     */
    private val binding get() = _binding!!
    /**
     * Emits a user-state code: 0 shows the empty-user layout, and any other value shows the grid
     * with a prompt.
     */
    private val viewPublisher = PublishSubject.create<Int>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as UserActivity).setFragment(this)

        // Clear the back stack
        val fm: FragmentManager = requireActivity().supportFragmentManager
        val count = fm.backStackEntryCount
        for (i in 0..count) {
            fm.popBackStack()
        }

        // PublishSubject does not replay, so this subscription must exist before config receives
        // the subject, or early emissions would be lost.
        viewPublisher.subscribe { type: Int? ->
            binding.btnUpdate.visibility = View.GONE
            if (type != 0) {
                binding.layoutNullUser.visibility = View.GONE
                binding.txtName.visibility = View.VISIBLE
                binding.txtName.text = getString(R.string.info_user_select)
                binding.layoutGridUser.visibility = View.VISIBLE
            } else {
                binding.layoutNullUser.visibility = View.VISIBLE
                binding.txtName.visibility = View.GONE
                binding.layoutGridUser.visibility = View.GONE
            }
        }

        viewModel.config("xthermo", viewPublisher)

        binding.layoutGridUser?.run {
            // Held by the listener closure and starts at 0, so a first tap never counts as a
            // double tap.
            var deltaClick: Long = 0
            adapter = viewModel.pUser
            choiceMode = ListView.CHOICE_MODE_SINGLE
            setOnItemClickListener { adapterView, view, position, id ->
                val pUser = viewModel.pUser
                val uindex = viewModel.uindex

                val viewId = pUser.getId(position)

                // A second tap on the selected user within 200 ms opens the measurement screen
                if (uindex != null && uindex == viewId) {
                    if (SystemClock.elapsedRealtime() - deltaClick <= 200) {
                        viewModel.moveToMain(MainActivity::class.java)
                        viewModel.uindex?.also {
                            requireActivity().finish()
                        }
                    }
                }

                binding.txtName.text = pUser.getName(position)
                viewModel.uindex = pUser.getId(position)
                binding.btnUpdate.visibility = View.VISIBLE
                deltaClick = SystemClock.elapsedRealtime()
            }
            isScrollbarFadingEnabled = false
        }

        // moveToMain is called even when no user is selected, but the activity is finished only
        // when uindex is non-null.
        done(binding.btnMeasure.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            viewModel.moveToMain(MainActivity::class.java)
            viewModel.uindex?.also {
                requireActivity().finish()
            }
        })

        // Both add buttons open the registration fragment in "reg" mode, with no user code.
        done(Observable.merge(binding.btnAddMain.clicks(), binding.btnMainUserAdd.clicks())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (activity as UserActivity).changeFragment(FragmentRegist(), Bundle().apply { putString("mode", "reg") })
                })

        done(binding.btnUpdate.clicks().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Without a selection, tapping update does nothing; otherwise the selected id
                    // is passed as "code" in "up" mode.
                    viewModel.uindex?.also {
                        (activity as UserActivity).changeFragment(FragmentRegist(), Bundle().apply { putString("mode", "up"); putInt("code", it) })
                    }
                })
    }

}
