/*
 * Dagger factory that supplies a NotifyModel for an activity of type T by delegating to
 * BaseActivityModule.provideNotification. Each get pulls values from the SharedPreferences and
 * activity providers and passes them, with the stored module, to the static provideNotification,
 * which rejects a null result.
 */
package chois.xpointer.core.define;

import android.app.Activity;
import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_ProvideNotificationFactory<T extends Activity> implements Factory<NotifyModel> {
  private final BaseActivityModule<T> module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<T> activityProvider;

  public BaseActivityModule_ProvideNotificationFactory(BaseActivityModule<T> module,
      Provider<SharedPreferences> preferencesProvider, Provider<T> activityProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public NotifyModel get() {
    // Nothing is cached here: every call queries both providers and invokes the module again.
    return provideNotification(module, preferencesProvider.get(), activityProvider.get());
  }

  public static <T extends Activity> BaseActivityModule_ProvideNotificationFactory<T> create(
      BaseActivityModule<T> module, Provider<SharedPreferences> preferencesProvider,
      Provider<T> activityProvider) {
    return new BaseActivityModule_ProvideNotificationFactory<T>(module, preferencesProvider, activityProvider);
  }

  public static <T extends Activity> NotifyModel provideNotification(
      BaseActivityModule<T> instance, SharedPreferences preferences, T activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null NotifyModel.
    return Preconditions.checkNotNullFromProvides(instance.provideNotification(preferences, activity));
  }
}
