/*
 * Base for activities whose view model Dagger injects and whose Rx subscriptions, added through
 * done, are disposed together in onDestroy.
 */
package chois.xpointer.core.define

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject

abstract class BaseActivity<T : StaticObj.ViewModel> : FragmentActivity() {
    @Inject
    lateinit var viewModel: T
    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so viewModel is already set when that call runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }

    fun <T : Disposable> T.done() {
        compositeDisposable.add(this)
    }

    /**
     * Renamed on the JVM because the generic extension erases to the same done(Disposable)
     * signature.
     */
    @JvmName("doneWith")
    fun done(disposable: Disposable) = disposable.done()
}
