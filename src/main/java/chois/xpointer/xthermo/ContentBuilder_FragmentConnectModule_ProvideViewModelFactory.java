/*
 * Supplies a FragmentConnectViewModel to Dagger through ContentBuilder.FragmentConnectModule. Only
 * shared preferences and the database provider are needed, and no fragment or notify model is
 * passed. get() resolves both providers and hands them to the static provideViewModel, which calls
 * the module.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.FragmentConnectViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentConnectModule_ProvideViewModelFactory implements Factory<FragmentConnectViewModel> {
  private final ContentBuilder.FragmentConnectModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  public ContentBuilder_FragmentConnectModule_ProvideViewModelFactory(ContentBuilder.FragmentConnectModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
  }

  @Override 
  public FragmentConnectViewModel get() {  
    // Preferences are fetched before the database on each call; both are looked up anew every
    // time.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get());
  }

  public static ContentBuilder_FragmentConnectModule_ProvideViewModelFactory create(ContentBuilder.FragmentConnectModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider) {  
    return new ContentBuilder_FragmentConnectModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider);
  }

  public static FragmentConnectViewModel provideViewModel(ContentBuilder.FragmentConnectModule instance, SharedPreferences preferences, DbProvider db) {  
    // A null view model from the module causes checkNotNullFromProvides to throw
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, db));
  }
}
