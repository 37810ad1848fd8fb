/*
 * Declares the subcomponent that injects UserActivity and binds its factory into the injector map
 * under UserActivity.class, from which dagger.android retrieves it.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.user.UserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindUserActivity.UserActivitySubcomponent.class)
public abstract class ContentBuilder_BindUserActivity {
  private ContentBuilder_BindUserActivity() {}

  @Binds
  @ClassKey(UserActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserActivitySubcomponent.Factory builder);

  /**
   * Bindings from ContentBuilder.UserActivityModule are in scope for injections made through this
   * subcomponent.
   */
  @Subcomponent(modules = ContentBuilder.UserActivityModule.class)
  public interface UserActivitySubcomponent extends AndroidInjector<UserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserActivity> {}
  }
}
