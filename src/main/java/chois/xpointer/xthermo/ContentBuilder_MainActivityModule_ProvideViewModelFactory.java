/*
 * Supplies a MainActivityViewModel to Dagger through ContentBuilder.MainActivityModule. It needs
 * preferences, the database provider and the notify model, with no activity reference. get()
 * resolves those three providers and passes them to the static provideViewModel, which calls the
 * module and checks the result for null.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.MainActivityViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_MainActivityModule_ProvideViewModelFactory implements Factory<MainActivityViewModel> {
  private final ContentBuilder.MainActivityModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  /**
   * Supplies the NotifyModel that the view model receives as its third argument.
   */
  private final Provider<NotifyModel> notifyModelProvider;

  public ContentBuilder_MainActivityModule_ProvideViewModelFactory(ContentBuilder.MainActivityModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
  }

  @Override 
  public MainActivityViewModel get() {  
    // Resolves preferences, database and notify model in that order on every call.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get());
  }

  public static ContentBuilder_MainActivityModule_ProvideViewModelFactory create(ContentBuilder.MainActivityModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    return new ContentBuilder_MainActivityModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider, notifyModelProvider);
  }

  public static MainActivityViewModel provideViewModel(ContentBuilder.MainActivityModule instance, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel) {  
    // checkNotNullFromProvides throws NullPointerException if the module's provideViewModel
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, db, notifyModel));
  }
}
