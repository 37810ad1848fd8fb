package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SharedPreferences to Dagger by passing the ThermoApp instance to the static
 * ThermoAppModule.providePreference. Every view model factory that takes a SharedPreferences
 * provider depends on a provider of this kind.
 */
public final class ThermoAppModule_ProvidePreferenceFactory implements Factory<SharedPreferences> {
  private final Provider<ThermoApp> appProvider;

  public ThermoAppModule_ProvidePreferenceFactory(Provider<ThermoApp> appProvider) {  
    this.appProvider = appProvider;
  }

  @Override 
  public SharedPreferences get() {  
    // The app is fetched on every call, and then providePreference is run again for it.
    return providePreference(appProvider.get());
  }

  public static ThermoAppModule_ProvidePreferenceFactory create(Provider<ThermoApp> appProvider) {  
    return new ThermoAppModule_ProvidePreferenceFactory(appProvider);
  }

  public static SharedPreferences providePreference(ThermoApp app) {  
    // checkNotNullFromProvides throws NullPointerException if providePreference returns null.
    return Preconditions.checkNotNullFromProvides(ThermoAppModule.providePreference(app));
  }
}
