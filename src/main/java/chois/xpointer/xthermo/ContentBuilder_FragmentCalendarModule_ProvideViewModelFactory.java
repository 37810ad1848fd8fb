/*
 * Supplies a FragmentCalendarViewModel to Dagger by handing the work to
 * ContentBuilder.FragmentCalendarModule. The constructor stores the module and four providers, and
 * nothing else is kept. Each get() call pulls a value from every provider, in the order
 * preferences, database, notify model, fragment, and passes them to the static provideViewModel.
 * That static method is the one place the module is called, and it refuses a null result.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.measure.FragmentCalendarViewModel;
import chois.xpointer.xthermo.view.measure.FragmentCalendar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentBuilder_FragmentCalendarModule_ProvideViewModelFactory implements Factory<FragmentCalendarViewModel> {
  /**
   * The module that actually builds the view model; this factory only gathers its arguments and
   * calls it.
   */
  private final ContentBuilder.FragmentCalendarModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DbProvider> dbProvider;

  private final Provider<NotifyModel> notifyModelProvider;

  /**
   * Supplies the FragmentCalendar itself, so the view model receives the fragment it serves.
   */
  private final Provider<FragmentCalendar> fragmentProvider;

  public ContentBuilder_FragmentCalendarModule_ProvideViewModelFactory(ContentBuilder.FragmentCalendarModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider, Provider<FragmentCalendar> fragmentProvider) {  
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.dbProvider = dbProvider;
    this.notifyModelProvider = notifyModelProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override 
  public FragmentCalendarViewModel get() {  
    // Every call asks all four providers again, so whether inputs or view models are reused is up
    // to those providers, not this factory.
    return provideViewModel(module, preferencesProvider.get(), dbProvider.get(), notifyModelProvider.get(), fragmentProvider.get());
  }

  /**
   * Static entry point that builds the factory from the same arguments as the constructor.
   */
  public static ContentBuilder_FragmentCalendarModule_ProvideViewModelFactory create(ContentBuilder.FragmentCalendarModule module, Provider<SharedPreferences> preferencesProvider, Provider<DbProvider> dbProvider, Provider<NotifyModel> notifyModelProvider, Provider<FragmentCalendar> fragmentProvider) {  
    return new ContentBuilder_FragmentCalendarModule_ProvideViewModelFactory(module, preferencesProvider, dbProvider, notifyModelProvider, fragmentProvider);
  }

  public static FragmentCalendarViewModel provideViewModel(ContentBuilder.FragmentCalendarModule instance, SharedPreferences preferences, DbProvider db, NotifyModel notifyModel, FragmentCalendar fragment) {  
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a
    // missing view model fails here at creation time.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(preferences, db, notifyModel, fragment));
  }
}
