/*
 * Dagger module that makes FragmentGraph injectable through dagger.android. It declares a
 * subcomponent for that fragment and binds the subcomponent's factory into the class-keyed
 * injector map.
 */
package chois.xpointer.xthermo;

import chois.xpointer.xthermo.view.measure.FragmentGraph;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent.class)
public abstract class ContentBuilder_BindFragmentGraph {
  private ContentBuilder_BindFragmentGraph() {}

  @Binds
  @ClassKey(FragmentGraph.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragmentGraphSubcomponent.Factory builder);

  @Subcomponent(modules = ContentBuilder.FragmentGraphModule.class)
  public interface FragmentGraphSubcomponent extends AndroidInjector<FragmentGraph> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FragmentGraph> {}
  }
}
