/*
 * Supplies a UserActivityViewModel to Dagger by calling ContentBuilder.UserActivityModule with no
 * arguments. It depends on no providers at all, only on the module instance.
 */
package chois.xpointer.xthermo;

import chois.xpointer.core.viewModel.user.UserActivityViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentBuilder_UserActivityModule_ProvideViewModelFactory implements Factory<UserActivityViewModel> {
  private final ContentBuilder.UserActivityModule module;

  public ContentBuilder_UserActivityModule_ProvideViewModelFactory(ContentBuilder.UserActivityModule module) {  
    this.module = module;
  }

  @Override 
  public UserActivityViewModel get() {  
    // No dependencies are resolved, so each call just asks the module again.
    return provideViewModel(module);
  }

  public static ContentBuilder_UserActivityModule_ProvideViewModelFactory create(ContentBuilder.UserActivityModule module) {  
    return new ContentBuilder_UserActivityModule_ProvideViewModelFactory(module);
  }

  public static UserActivityViewModel provideViewModel(ContentBuilder.UserActivityModule instance) {  
    // The module's result is null-checked, and null causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel());
  }
}
