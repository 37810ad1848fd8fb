/*
 * Dagger module that registers the injector for IntroActivity. It declares a subcomponent and
 * binds that subcomponent's factory into the dagger.android map keyed by IntroActivity.class.
 */
package chois.xpointer.xthermo;

import chois.xpointer.core.viewModel.IntroActivityModule;
import chois.xpointer.xthermo.view.IntroActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindintroActivity.IntroActivitySubcomponent.class)
public abstract class ContentBuilder_BindintroActivity {
  private ContentBuilder_BindintroActivity() {}

  @Binds
  @ClassKey(IntroActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IntroActivitySubcomponent.Factory builder);

  /**
   * Installs IntroActivityModule, whose provideViewModel is called through
   * IntroActivityModule_ProvideViewModelFactory during injection of IntroActivity.
   */
  @Subcomponent(modules = IntroActivityModule.class)
  public interface IntroActivitySubcomponent extends AndroidInjector<IntroActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IntroActivity> {}
  }
}
