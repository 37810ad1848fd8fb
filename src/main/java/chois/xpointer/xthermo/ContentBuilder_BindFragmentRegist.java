/*
 * Dagger module wiring FragmentRegist into dagger.android. A subcomponent built with
 * ContentBuilder.FragmentRegistModule injects the fragment, and its factory is bound into the
 * injector map keyed by FragmentRegist.class.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.user.FragmentRegist;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent.class)
public abstract class ContentBuilder_BindFragmentRegist {
  private ContentBuilder_BindFragmentRegist() {}

  @Binds
  @ClassKey(FragmentRegist.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentRegistSubcomponent.Factory builder);

  /**
   * The bindings from ContentBuilder.FragmentRegistModule become available inside this
   * subcomponent when a FragmentRegist instance is injected.
   */
  @Subcomponent(modules = ContentBuilder.FragmentRegistModule.class)
  public interface FragmentRegistSubcomponent extends AndroidInjector<FragmentRegist> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentRegist> {}
  }
}
