/*
 * Dagger module that declares a subcomponent for injecting FragmentCalendar. It registers the
 * subcomponent's factory in the dagger.android injector map under the FragmentCalendar.class key.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.FragmentCalendar;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent.class)
public abstract class ContentBuilder_BindFragmentCalendar {
  private ContentBuilder_BindFragmentCalendar() {}

  @Binds
  @ClassKey(FragmentCalendar.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentCalendarSubcomponent.Factory builder);

  /**
   * Installs ContentBuilder.FragmentCalendarModule, so that module's bindings are in scope when a
   * FragmentCalendar is injected.
   */
  @Subcomponent(modules = ContentBuilder.FragmentCalendarModule.class)
  public interface FragmentCalendarSubcomponent extends AndroidInjector<FragmentCalendar> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentCalendar> {}
  }
}
