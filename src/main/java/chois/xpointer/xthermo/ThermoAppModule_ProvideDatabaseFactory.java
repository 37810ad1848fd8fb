/*
 * Supplies the DbProvider to Dagger by passing the ThermoApp instance to the static
 * ThermoAppModule.provideDatabase. No module instance is stored, because that method is static.
 */
package chois.xpointer.xthermo;

import chois.xpointer.core.provider.DbProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThermoAppModule_ProvideDatabaseFactory implements Factory<DbProvider> {
  private final Provider<ThermoApp> appProvider;

  public ThermoAppModule_ProvideDatabaseFactory(Provider<ThermoApp> appProvider) {  
    this.appProvider = appProvider;
  }

  @Override 
  public DbProvider get() {  
    // The app is fetched from its provider on every call, so a new database provider may be built
    // each time unless it is scoped elsewhere.
    return provideDatabase(appProvider.get());
  }

  public static ThermoAppModule_ProvideDatabaseFactory create(Provider<ThermoApp> appProvider) {  
    return new ThermoAppModule_ProvideDatabaseFactory(appProvider);
  }

  public static DbProvider provideDatabase(ThermoApp app) {  
    // Throws NullPointerException if provideDatabase returns null.
    return Preconditions.checkNotNullFromProvides(ThermoAppModule.provideDatabase(app));
  }
}
