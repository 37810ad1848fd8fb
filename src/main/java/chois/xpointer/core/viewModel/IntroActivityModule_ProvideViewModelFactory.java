/*
 * Dagger factory that builds an IntroActivityViewModel from SharedPreferences and a
 * PermissionModel. get takes one value from each provider and passes them, together with the
 * IntroActivityModule instance, to the static provideViewModel. That method calls the module's
 * provideViewModel and checks the result.
 */
package chois.xpointer.core.viewModel;

import android.content.SharedPreferences;

import chois.xpointer.core.model.PermissionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntroActivityModule_ProvideViewModelFactory implements Factory<IntroActivityViewModel> {
  // Module instance supplied at construction; every view model this factory returns comes from its
  // provideViewModel method.
  private final IntroActivityModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PermissionModel> permissionModelProvider;

  public IntroActivityModule_ProvideViewModelFactory(IntroActivityModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PermissionModel> permissionModelProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.permissionModelProvider = permissionModelProvider;
  }

  @Override
  public IntroActivityViewModel get() {
    // Provider order matches the module method's parameters: preferences first, then the
    // permission model.
    return provideViewModel(module, preferencesProvider.get(), permissionModelProvider.get());
  }

  public static IntroActivityModule_ProvideViewModelFactory create(IntroActivityModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PermissionModel> permissionModelProvider) {
    return new IntroActivityModule_ProvideViewModelFactory(module, preferencesProvider, permissionModelProvider);
  }

  public static IntroActivityViewModel provideViewModel(IntroActivityModule instance,
      SharedPreferences preferences, PermissionModel permissionModel) {
    // Throws a NullPointerException instead of returning null when the module yields no view
    // model.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, permissionModel));
  }
}
