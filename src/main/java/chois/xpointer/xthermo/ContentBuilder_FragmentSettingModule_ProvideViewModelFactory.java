/*
 * Supplies a FragmentSettingViewModel to Dagger through ContentBuilder.FragmentSettingModule. Only
 * preferences and the database provider are needed. get() resolves both and passes them to the
 * static provideViewModel, which calls the module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.FragmentSettingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentSettingModule_ProvideViewModelFactory implements Factory<FragmentSettingViewModel> {
  private final ContentBuilder.FragmentSettingModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  public ContentBuilder_FragmentSettingModule_ProvideViewModelFactory(ContentBuilder.FragmentSettingModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
  }

  @Override 
  public FragmentSettingViewModel get() {  
    // Both providers are resolved on every call, preferences first and the database second.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get());
  }

  public static ContentBuilder_FragmentSettingModule_ProvideViewModelFactory create(ContentBuilder.FragmentSettingModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {  
    return new ContentBuilder_FragmentSettingModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider);
  }

  public static FragmentSettingViewModel provideViewModel(ContentBuilder.FragmentSettingModule instance, SharedPreferences preferences, DbProvider db) {  
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, db));
  }
}
