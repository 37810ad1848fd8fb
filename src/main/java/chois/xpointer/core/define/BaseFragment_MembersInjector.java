/*
 * Injects a view model into a BaseFragment<T>. injectMembers asks the provider for one instance
 * and hands it to injectViewModel, which assigns the fragment's viewModel field.
 */
package chois.xpointer.core.define;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragment_MembersInjector<T extends StaticObj.ViewModel> implements MembersInjector<BaseFragment<T>> {
  private final Provider<T> viewModelProvider;

  public BaseFragment_MembersInjector(Provider<T> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static <T extends StaticObj.ViewModel> MembersInjector<BaseFragment<T>> create(
      Provider<T> viewModelProvider) {
    return new BaseFragment_MembersInjector<T>(viewModelProvider);
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static <T extends StaticObj.ViewModel> void injectViewModel(BaseFragment<T> instance,
      T viewModel) {
    // Plain assignment with no null check, overwriting whatever the field held before.
    instance.viewModel = viewModel;
  }
}
