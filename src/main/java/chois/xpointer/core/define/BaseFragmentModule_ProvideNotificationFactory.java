/*
 * Dagger factory producing a NotifyModel for a fragment of type T through
 * BaseFragmentModule.provideNotification. get resolves the SharedPreferences and fragment
 * providers and forwards them, with the held module, to the static provideNotification. That
 * static method can also be called directly when the arguments are already in hand.
 */
package chois.xpointer.core.define;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import chois.xpointer.core.model.NotifyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragmentModule_ProvideNotificationFactory<T extends Fragment> implements Factory<NotifyModel> {
  private final BaseFragmentModule<T> module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<T> fragmentProvider;

  public BaseFragmentModule_ProvideNotificationFactory(BaseFragmentModule<T> module,
      Provider<SharedPreferences> preferencesProvider, Provider<T> fragmentProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public NotifyModel get() {
    // Both providers are asked on every call. Whether the same instances come back depends on
    // their own bindings, not on this class.
    return provideNotification(module, preferencesProvider.get(), fragmentProvider.get());
  }

  public static <T extends Fragment> BaseFragmentModule_ProvideNotificationFactory<T> create(
      BaseFragmentModule<T> module, Provider<SharedPreferences> preferencesProvider,
      Provider<T> fragmentProvider) {
    return new BaseFragmentModule_ProvideNotificationFactory<T>(module, preferencesProvider, fragmentProvider);
  }

  public static <T extends Fragment> NotifyModel provideNotification(
      BaseFragmentModule<T> instance, SharedPreferences preferences, T fragment) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideNotification(preferences, fragment));
  }
}
