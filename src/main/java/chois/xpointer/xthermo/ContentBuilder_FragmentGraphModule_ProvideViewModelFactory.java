/*
 * Supplies a FragmentGraphViewModel to Dagger through ContentBuilder.FragmentGraphModule. Unlike
 * the calendar factory, the fragment comes first in every argument list, ahead of preferences,
 * database and notify model. get() resolves the four providers in that order and passes the
 * results to the static provideViewModel, which forwards them to the module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.FragmentGraphViewModel;
import chois.xpointer.xthermo.view.measure.FragmentGraph;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentGraphModule_ProvideViewModelFactory implements Factory<FragmentGraphViewModel> {
  private final ContentBuilder.FragmentGraphModule module;

  /**
   * Supplies the FragmentGraph instance that is handed to the view model as its first argument.
   */
  private final Provider<FragmentGraph> fragmentProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  private final Provider<NotifyModel> notifyModelProvider;

  public ContentBuilder_FragmentGraphModule_ProvideViewModelFactory(ContentBuilder.FragmentGraphModule module, Provider<FragmentGraph> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
  }

  @Override 
  public FragmentGraphViewModel get() {  
    // Argument order here must match provideViewModel exactly, fragment first; the types differ,
    // so a mismatch fails to compile rather than silently swapping values.
    return provideViewModel(module, fragmentProvider.get(), preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get());
  }

  public static ContentBuilder_FragmentGraphModule_ProvideViewModelFactory create(ContentBuilder.FragmentGraphModule module, Provider<FragmentGraph> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    // Static entry point mirroring the constructor's argument order.
    return new ContentBuilder_FragmentGraphModule_ProvideViewModelFactory(module, fragmentProvider, preferencesProvider, dbProvider, notifyModelProvider);
  }

  public static FragmentGraphViewModel provideViewModel(ContentBuilder.FragmentGraphModule instance, FragmentGraph fragment, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel) {  
    // Throws NullPointerException through checkNotNullFromProvides if the module's
    // provideViewModel returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, preferences, db, notifyModel));
  }
}
