/*
 * Dagger module base whose subclasses fix the activity type T, so it can supply a NotifyModel
 * built from shared preferences and that activity.
 */
package chois.xpointer.core.define

import android.app.Activity
import android.content.SharedPreferences
import chois.xpointer.core.model.NotifyModel
import dagger.Module
import dagger.Provides

@Module
abstract class BaseActivityModule<T : Activity> {
    @Provides
    fun provideNotification(preferences: SharedPreferences, activity: T): NotifyModel {
        return NotifyModel(preferences, activity)
    }
}
