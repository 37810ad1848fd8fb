/*
 * Hosts the user screens in base_layout and shows the build's version name. FragmentUser is added
 * only on a fresh start; after recreation the fragment manager restores what was shown, so it is
 * not added twice. changeFragment replaces the shown fragment, giving it the bundle, and records
 * the swap on the back stack so Back returns to the earlier screen.
 */
package chois.xpointer.xthermo.view.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import chois.xpointer.core.define.BaseActivity
import chois.xpointer.core.viewModel.user.UserActivityViewModel
import chois.xpointer.xthermo.BuildConfig
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.ActivityBaseBinding

/**
 * The user screen: it opens on FragmentUser, and FragmentRegist takes its place to add or edit a
 * user.
 */
class UserActivity : BaseActivity<UserActivityViewModel>() {
    private lateinit var binding: ActivityBaseBinding
    /**
     * The last fragment given to setFragment or changeFragment; null again after recreation.
     */
    var mFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtVersion.text = BuildConfig.VERSION_NAME
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.base_layout, FragmentUser()).commit()
        }
    }

    fun setFragment(fragment: Fragment) {
        mFragment = fragment
    }

    fun changeFragment(frag: Fragment, bundle: Bundle) {
        mFragment = frag.also { it.arguments = bundle }
        supportFragmentManager.beginTransaction()
            .replace(R.id.base_layout, frag, frag.toString())
            .addToBackStack(null)
            .commit()
    }
}
