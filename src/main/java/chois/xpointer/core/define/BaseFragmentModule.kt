/*
 * Dagger module base for fragment type T. Its NotifyModel gets the fragment's host activity, and
 * requireActivity throws if the fragment is not attached.
 */
package chois.xpointer.core.define

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import chois.xpointer.core.model.NotifyModel
import dagger.Module
import dagger.Provides

@Module
abstract class BaseFragmentModule<T : Fragment> {
    @Provides
    fun provideNotification(preferences: SharedPreferences, fragment: T): NotifyModel {
        return NotifyModel(preferences, fragment.requireActivity())
    }
}
