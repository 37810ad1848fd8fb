/*
 * Supplies a FragmentUserViewModel to Dagger through ContentBuilder.FragmentUserModule. The
 * fragment comes first in every argument list, then preferences, database and notify model. get()
 * resolves the four providers in that order and passes them to the static provideViewModel, which
 * forwards them to the module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.user.FragmentUserViewModel;
import chois.xpointer.xthermo.view.user.FragmentUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentUserModule_ProvideViewModelFactory implements Factory<FragmentUserViewModel> {
  private final ContentBuilder.FragmentUserModule module;

  /**
   * Supplies the FragmentUser instance that the view model receives as its first argument.
   */
  private final Provider<FragmentUser> fragmentProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  private final Provider<NotifyModel> notifyModelProvider;

  public ContentBuilder_FragmentUserModule_ProvideViewModelFactory(ContentBuilder.FragmentUserModule module, Provider<FragmentUser> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
  }

  @Override 
  public FragmentUserViewModel get() {  
    // Every call looks up all four dependencies again; the factory keeps nothing beyond the module
    // and the providers.
    return provideViewModel(module, fragmentProvider.get(), preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get());
  }

  public static ContentBuilder_FragmentUserModule_ProvideViewModelFactory create(ContentBuilder.FragmentUserModule module, Provider<FragmentUser> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    // Static entry point mirroring the constructor, including its fragment-first order.
    return new ContentBuilder_FragmentUserModule_ProvideViewModelFactory(module, fragmentProvider, preferencesProvider, dbProvider, notifyModelProvider);
  }

  public static FragmentUserViewModel provideViewModel(ContentBuilder.FragmentUserModule instance, FragmentUser fragment, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel) {  
    // A null result from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, preferences, db, notifyModel));
  }
}
