/*
 * Declares the subcomponent that injects FragmentMeasure and adds its factory to the injector map
 * under FragmentMeasure.class. dagger.android uses that map entry to find the right factory when
 * the fragment is injected.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.FragmentMeasure;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent.class)
public abstract class ContentBuilder_BindFragmentMeasure {
  private ContentBuilder_BindFragmentMeasure() {}

  @Binds
  @ClassKey(FragmentMeasure.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentMeasureSubcomponent.Factory builder);

  @Subcomponent(modules = ContentBuilder.FragmentMeasureModule.class)
  public interface FragmentMeasureSubcomponent extends AndroidInjector<FragmentMeasure> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentMeasure> {}
  }
}
