/*
 * Dagger module that registers the injector for ThermoService. The subcomponent's factory is bound
 * into the dagger.android map under ThermoService.class.
 */
package chois.xpointer.xthermo;

import chois.xpointer.core.viewModel.ThermoServiceModule;
import chois.xpointer.xthermo.provider.bluetooth.ThermoService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindThermoService.ThermoServiceSubcomponent.class)
public abstract class ContentBuilder_BindThermoService {
  private ContentBuilder_BindThermoService() {}

  @Binds
  @ClassKey(ThermoService.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThermoServiceSubcomponent.Factory builder);

  /**
   * Installs ThermoServiceModule, whose provideViewModel is reached through
   * ThermoServiceModule_ProvideViewModelFactory when the service is injected.
   */
  @Subcomponent(modules = ThermoServiceModule.class)
  public interface ThermoServiceSubcomponent extends AndroidInjector<ThermoService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThermoService> {}
  }
}
