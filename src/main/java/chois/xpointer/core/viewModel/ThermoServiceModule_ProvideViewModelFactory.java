/*
 * Dagger factory that creates a ThermoServiceModel by handing SharedPreferences and a DbProvider
 * to ThermoServiceModule.provideViewModel. The constructor and create only store the module and
 * the two providers; the providers are not queried until get runs.
 */
package chois.xpointer.core.viewModel;

import android.content.SharedPreferences;

import chois.xpointer.core.provider.DbProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThermoServiceModule_ProvideViewModelFactory implements Factory<ThermoServiceModel> {
  private final ThermoServiceModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  public ThermoServiceModule_ProvideViewModelFactory(ThermoServiceModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ThermoServiceModel get() {
    // Each call resolves both providers and runs the module method again, so this factory caches
    // no ThermoServiceModel.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get());
  }

  public static ThermoServiceModule_ProvideViewModelFactory create(ThermoServiceModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {
    return new ThermoServiceModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider);
  }

  public static ThermoServiceModel provideViewModel(ThermoServiceModule instance,
      SharedPreferences preferences, DbProvider dbProvider) {
    // A null result from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, dbProvider));
  }
}
