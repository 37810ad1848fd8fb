/*
 * Fills the dispatchingAndroidInjector field of a ThermoApp after the object already exists, using
 * a provider given at construction. injectMembers must run before anything in ThermoApp reads that
 * field, or the field is still unset.
 */
package chois.xpointer.xthermo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ThermoApp_MembersInjector implements MembersInjector<ThermoApp> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  public ThermoApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {  
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;  
  }

  public static MembersInjector<ThermoApp> create(Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {  
    return new ThermoApp_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override 
  public void injectMembers(ThermoApp instance) {  
    // Resolves the injector from the provider at injection time, not when this injector is
    // constructed.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(ThermoApp instance, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {  
    // Writes the field directly, so it must be visible from this package and must not be final.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
