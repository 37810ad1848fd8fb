/*
 * Supplies a FragmentMeasureViewModel to Dagger through ContentBuilder.FragmentMeasureModule. It
 * needs preferences, the database provider and the notify model, but no fragment reference. get()
 * resolves those three providers and passes them to the static provideViewModel, which calls the
 * module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.FragmentMeasureViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentMeasureModule_ProvideViewModelFactory implements Factory<FragmentMeasureViewModel> {
  private final ContentBuilder.FragmentMeasureModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  /**
   * Supplies the NotifyModel that the view model receives as its third argument.
   */
  private final Provider<NotifyModel> notifyModelProvider;

  public ContentBuilder_FragmentMeasureModule_ProvideViewModelFactory(ContentBuilder.FragmentMeasureModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
  }

  @Override 
  public FragmentMeasureViewModel get() {  
    // Each call resolves the three providers in order: preferences, database, notify model. Any
    // reuse of their values depends on those providers.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get());
  }

  public static ContentBuilder_FragmentMeasureModule_ProvideViewModelFactory create(ContentBuilder.FragmentMeasureModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    return new ContentBuilder_FragmentMeasureModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider, notifyModelProvider);
  }

  public static FragmentMeasureViewModel provideViewModel(ContentBuilder.FragmentMeasureModule instance, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel) {  
    // checkNotNullFromProvides turns a null view model from the module into a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, db, notifyModel));
  }
}
