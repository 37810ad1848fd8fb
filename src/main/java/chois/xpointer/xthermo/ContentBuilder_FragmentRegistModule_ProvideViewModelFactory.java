/*
 * Supplies a FragmentRegistViewModel to Dagger through ContentBuilder.FragmentRegistModule. The
 * fragment comes first in every argument list, followed by preferences, database and notify model.
 * get() resolves the four providers in that order, and the static provideViewModel forwards them
 * to the module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.user.FragmentRegistViewModel;
import chois.xpointer.xthermo.view.user.FragmentRegist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentRegistModule_ProvideViewModelFactory implements Factory<FragmentRegistViewModel> {
  private final ContentBuilder.FragmentRegistModule module;

  /**
   * Supplies the FragmentRegist instance that is passed to the view model as its first argument.
   */
  private final Provider<FragmentRegist> fragmentProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  private final Provider<NotifyModel> notifyModelProvider;

  public ContentBuilder_FragmentRegistModule_ProvideViewModelFactory(ContentBuilder.FragmentRegistModule module, Provider<FragmentRegist> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
  }

  @Override 
  public FragmentRegistViewModel get() {  
    // All four providers are asked again on every call; the factory itself holds no view model
    // between calls.
    return provideViewModel(module, fragmentProvider.get(), preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get());
  }

  public static ContentBuilder_FragmentRegistModule_ProvideViewModelFactory create(ContentBuilder.FragmentRegistModule module, Provider<FragmentRegist> fragmentProvider, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider) {  
    // Static entry point taking the same arguments, in the same order, as the constructor.
    return new ContentBuilder_FragmentRegistModule_ProvideViewModelFactory(module, fragmentProvider, preferencesProvider, dbProvider, notifyModelProvider);
  }

  public static FragmentRegistViewModel provideViewModel(ContentBuilder.FragmentRegistModule instance, FragmentRegist fragment, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel) {  
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // passing null on to the fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, preferences, db, notifyModel));
  }
}
