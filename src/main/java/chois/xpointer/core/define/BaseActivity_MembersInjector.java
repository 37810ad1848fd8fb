/*
 * Members injector that fills the viewModel field of a BaseActivity<T> with a view model taken
 * from the provider on each injectMembers call.
 */
package chois.xpointer.core.define;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector<T extends StaticObj.ViewModel> implements MembersInjector<BaseActivity<T>> {
  private final Provider<T> viewModelProvider;

  public BaseActivity_MembersInjector(Provider<T> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static <T extends StaticObj.ViewModel> MembersInjector<BaseActivity<T>> create(
      Provider<T> viewModelProvider) {
    return new BaseActivity_MembersInjector<T>(viewModelProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static <T extends StaticObj.ViewModel> void injectViewModel(BaseActivity<T> instance,
      T viewModel) {
    // This writes the field directly, so viewModel must not be private and must be visible from
    // this package for the class to compile.
    instance.viewModel = viewModel;
  }
}
