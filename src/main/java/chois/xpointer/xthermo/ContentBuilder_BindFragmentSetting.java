/*
 * Registers a subcomponent for FragmentSetting and binds its factory into the dagger.android
 * injector map under FragmentSetting.class, so injection of that fragment resolves to this
 * subcomponent.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.FragmentSetting;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent.class)
public abstract class ContentBuilder_BindFragmentSetting {
  private ContentBuilder_BindFragmentSetting() {}

  @Binds
  @ClassKey(FragmentSetting.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentSettingSubcomponent.Factory builder);

  @Subcomponent(modules = ContentBuilder.FragmentSettingModule.class)
  public interface FragmentSettingSubcomponent extends AndroidInjector<FragmentSetting> {
    /**
     * Factory interface that Dagger implements; calling it with a FragmentSetting yields the
     * injector for that instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentSetting> {}
  }
}
