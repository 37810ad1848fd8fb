/*
 * Dagger module that builds a new ThermoServiceModel from the injected SharedPreferences and
 * DbProvider for each request.
 */
package chois.xpointer.core.viewModel

import android.content.SharedPreferences

import chois.xpointer.core.provider.DbProvider

import dagger.Module
import dagger.Provides

@Module
class ThermoServiceModule {
    @Provides
    fun provideViewModel(
        preferences: SharedPreferences ,
        dbProvider: DbProvider
    ) : ThermoServiceModel {
        return ThermoServiceModel(preferences,dbProvider)
    }
}
