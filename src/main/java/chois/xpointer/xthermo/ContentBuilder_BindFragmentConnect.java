/*
 * Registers the injector factory for FragmentConnect. The @Binds method puts the subcomponent's
 * factory into the multibound map keyed by FragmentConnect.class, where dagger.android looks it up
 * when that fragment is injected.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.FragmentConnect;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent.class)
public abstract class ContentBuilder_BindFragmentConnect {
  /**
   * Private constructor: the module is abstract and only declares a binding, so it is never
   * instantiated.
   */
  private ContentBuilder_BindFragmentConnect() {}

  @Binds
  @ClassKey(FragmentConnect.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentConnectSubcomponent.Factory builder);

  @Subcomponent(modules = ContentBuilder.FragmentConnectModule.class)
  public interface FragmentConnectSubcomponent extends AndroidInjector<FragmentConnect> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentConnect> {}
  }
}
