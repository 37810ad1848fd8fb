/*
 * Shows a user profile form (name, birthday, sex, photo and a cms switch), fills it from the view
 * model's stored config, and saves, deletes or cancels through the view model. onActivityCreated
 * reads the "code" and "mode" arguments and then wires each button's click stream, handing every
 * subscription to done(). The birthday comes back as a broadcast with action "com.xthermo.RESULT",
 * and the photo goes through a gallery pick and then a crop in onActivityResult. Saving
 * successfully or cancelling replaces this screen with FragmentUser in UserActivity.
 */
package chois.xpointer.xthermo.view.user

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.utility.popUp.PopUpBirthdayPicker
import chois.xpointer.core.utility.popUp.SecurityDialog
import chois.xpointer.core.viewModel.user.FragmentRegistViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.FragmentRegistBinding

import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class FragmentRegist : BaseFragment<FragmentRegistViewModel>() {
    private var _binding: FragmentRegistBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /** Registered on the first tap on the age field, unregistered with the view. */
    private var resultReceiver: ResultReceiver? = null

    // Receives the birthday picked in the popup and shows it on the age button.
    private class ResultReceiver : BroadcastReceiver() {
        var ageButton: Button? = null
        override fun onReceive(context: Context?, intent: Intent?) {
            ageButton?.text = intent?.getStringExtra("birthday")
        }

        fun setButton(button: Button) {
            this.ageButton = button
        }
    }

    /**
     * Shared exit path: pops the back stack, hides the soft keyboard if a view has focus, then
     * asks UserActivity to show a fresh FragmentUser with an empty Bundle. Cancel calls it
     * directly, and delete hands it to the view model.
     */
    private val backKeyEvent: () -> Unit = {
        fragmentManager?.popBackStack()
        val activity = requireActivity()
        val view = activity.currentFocus
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        (this@FragmentRegist.activity as UserActivity).changeFragment(FragmentUser(), Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRegistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The receiver holds the old view's age button, so it is unregistered here. Clearing it on
        // the next line lets the next tap register a new receiver bound to the new view.
        resultReceiver?.let { context?.unregisterReceiver(it) }
        resultReceiver = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as UserActivity).setFragment(this@FragmentRegist)
        val arguments = requireArguments()
        // A missing "code" argument gives uindex 0.
        viewModel.uindex = arguments.getInt("code",0)
        // "up" sets the view model's mode and shows delete, "reg" only relabels the OK button, and
        // any other or missing mode leaves the layout defaults.
        if(arguments.getString("mode")=="up") {
            viewModel.mode = "up"
            binding.btnDelete.visibility = View.VISIBLE
        }else if (arguments.getString("mode")=="reg") {
            binding.registOkBtn.setText(R.string.btn_ok)
        }

        viewModel.config("xthermo").subscribe { item ->
            binding.editName.setText(item.name)
            // The age counts as present only if it holds at least one digit. For example,
            // "1990-05-01" is shown as is, while "" or "--" shows the birth hint instead.
            if(!item.age.replace("[\\D]".toRegex(), "").isNullOrEmpty())
                binding.editAge.setText(item.age)
            else
                binding.editAge.text = requireContext().getString(R.string.hint_birth)
            binding.btnGirl.isChecked = item.sex == StaticObj.FEMALE
            // The literal string "null" marks no photo. Otherwise the file is decoded and its path
            // copied to viewModel.photopath, so saving keeps the same photo.
            if(item.photopath.equals("null"))
                binding.btnAddImage.setImageResource(R.drawable.img_nulluser)
            else {
                binding.btnAddImage.setImageBitmap(
                    BitmapFactory.decodeFile(
                        item.photopath,
                        BitmapFactory.Options()
                    )
                )
                viewModel.photopath = item.photopath
            }
                binding.swCmCms.isChecked = item.cms == 1

            Log.i("devlog", "config -> " + item.cms)
            Log.i("devlog", "config(index) -> " + item.index)
            Log.d("devlog", "config -> " + item.photopath)
            Log.d("devlog", "config viewmodel ->" + viewModel.photopath)

        }

        done(binding.editAge.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only the first tap creates and registers a receiver; later taps reuse it.
            if (resultReceiver == null) ResultReceiver().apply{ setButton(binding.editAge) }.also {
                resultReceiver = it
                context?.registerReceiver(it, IntentFilter("com.xthermo.RESULT"))
            }
            // Passes the button text with all whitespace removed as "date", under request code 1.
            startActivityForResult(
                Intent(context, PopUpBirthdayPicker::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("date", binding.editAge.text.toString().replace("[\\s]".toRegex(), "")), 1
            )
        })

        // Both add-image buttons open the same gallery picker.
        done(
            Observable
                .merge(
                    binding.btnAddImage2.clicks(),
                    binding.btnAddImage3.clicks()
                )
                .subscribe {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ), FragmentRegistViewModel.REQUEST_IMAGE_ALBUM
                    )
                }
        )

        done(
            binding.registOkBtn.clicks().subscribeOn(
                AndroidSchedulers.mainThread()
            ).subscribe {
                val birth = binding.editAge
                    .text
                    .toString()
                    .replace("[\\s]".toRegex(), "")
                val name = binding.editName.text.toString()
                // Any state other than boy checked saves FEMALE, which matches config checking
                // btnGirl when sex is FEMALE.
                val sex = if (binding.btnBoy.isChecked.not()) StaticObj.FEMALE else StaticObj.MALE
                var birthday = birth
                // Only text shaped like digits-dash-digits-dash-digits is saved. For example,
                // "1990-05-01" is kept, while hint text becomes "". Because \d* allows empty
                // parts, "--" also passes.
                if (!birth.matches("\\d*-\\d*-\\d*".toRegex())) {
                    birthday = ""
                }
                val data = UserDTO(name, birthday, sex, viewModel.photopath)
                Log.i("devlog", "regist -> " + binding.swCmCms.isChecked)
                // cms is set to 1 only when the switch is on; otherwise it keeps whatever value
                // UserDTO gives it.
                if (binding.swCmCms.isChecked) data.cms = 1
                // On success the form is replaced by FragmentUser. The error handler is empty, so
                // on failure the form stays as it is.
                viewModel.regist(
                    data
                ){
                }.subscribe(
                    {
                        (activity as UserActivity).changeFragment(FragmentUser(), Bundle())
                    }, {}
                )
            }
        )
        done(
            binding.btnDelete.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                viewModel.delete(backKeyEvent)

            }
        )

        done(
           binding.btnCancel.clicks()
               .subscribeOn(AndroidSchedulers.mainThread())
               .subscribe { backKeyEvent() }
        )

        done(
            binding.btnSecurity.clicks().subscribe {
                // Opens the security dialog on the hosting UserActivity.
                SecurityDialog(activity as UserActivity).showSecurityDialog()
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is the birthday picker; a picked image (REQUEST_IMAGE_ALBUM) leads to the
            // crop (REQUEST_IMAGE_CROP), and any result other than RESULT_OK is ignored.
            when (requestCode) {
                FragmentRegistViewModel.REQUEST_IMAGE_ALBUM -> data?.let {
                    // The view model turns the picked image into a crop intent, which is then
                    // launched under REQUEST_IMAGE_CROP.
                    viewModel.requestImageAlbum(it).subscribe { intent ->
                        startActivityForResult(intent, FragmentRegistViewModel.REQUEST_IMAGE_CROP)
                    }
                }
                // The cropped result and the image button are passed to the view model, which
                // receives the button to show the result in.
                FragmentRegistViewModel.REQUEST_IMAGE_CROP -> data?.let { viewModel.requestImageCrop(it, binding.btnAddImage) }
            }
        }
    }
}
