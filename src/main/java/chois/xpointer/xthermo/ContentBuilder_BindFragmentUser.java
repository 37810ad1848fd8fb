/*
 * Dagger module that declares the FragmentUser subcomponent and contributes its factory to the
 * class-keyed injector map used by dagger.android.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.user.FragmentUser;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentUser.FragmentUserSubcomponent.class)
public abstract class ContentBuilder_BindFragmentUser {
  private ContentBuilder_BindFragmentUser() {}

  @Binds
  @ClassKey(FragmentUser.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentUserSubcomponent.Factory builder);

  /**
   * Installs ContentBuilder.FragmentUserModule, whose bindings serve the injection of FragmentUser
   * through this subcomponent.
   */
  @Subcomponent(modules = ContentBuilder.FragmentUserModule.class)
  public interface FragmentUserSubcomponent extends AndroidInjector<FragmentUser> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentUser> { }
  }
}
