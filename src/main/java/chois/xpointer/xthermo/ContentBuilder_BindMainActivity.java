/*
 * Makes MainActivity injectable through dagger.android. This module declares a subcomponent for
 * the activity and binds its factory into the injector map keyed by MainActivity.class.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ContentBuilder_BindMainActivity {
  private ContentBuilder_BindMainActivity() {}

  /**
   * Binds the subcomponent's factory as AndroidInjector.Factory<?> so that it fits the map's
   * common value type.
   */
  @Binds
  @ClassKey(MainActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ContentBuilder.MainActivityModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
