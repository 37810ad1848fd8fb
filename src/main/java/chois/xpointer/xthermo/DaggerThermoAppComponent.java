/*
 * Builds the app's object graph from a single ThermoApp instance and uses it to fill in view
 * models and service models on eleven activity, service and fragment classes. The builder stores
 * the application, the private constructor prepares one provider per target class, and
 * inject(ThermoApp) hands the app a dispatching injector whose map sends each target class to a
 * factory. Each factory makes a fresh subcomponent for one target instance, which builds that
 * target's model from shared preferences, a database provider and, for some targets, a
 * notification model, then sets it on the target. Calls must run in order: builder(),
 * application(app), build(), then inject(app), because the application provider read by every
 * subcomponent is only set during construction.
 */
package chois.xpointer.xthermo;

import android.content.SharedPreferences;

import chois.xpointer.core.define.BaseActivityModule_ProvideNotificationFactory;
import chois.xpointer.core.define.BaseActivity_MembersInjector;
import chois.xpointer.core.define.BaseFragmentModule_ProvideNotificationFactory;
import chois.xpointer.core.define.BaseFragment_MembersInjector;
import chois.xpointer.core.model.NotifyModel;
import chois.xpointer.core.model.PermissionModel;
import chois.xpointer.core.provider.DbProvider;
import chois.xpointer.core.viewModel.IntroActivityModule;
import chois.xpointer.core.viewModel.IntroActivityModule_ProvideViewModelFactory;
import chois.xpointer.core.viewModel.IntroActivityViewModel;
import chois.xpointer.core.viewModel.ThermoServiceModel;
import chois.xpointer.core.viewModel.ThermoServiceModule;
import chois.xpointer.core.viewModel.ThermoServiceModule_ProvideViewModelFactory;
import chois.xpointer.core.viewModel.measure.FragmentCalendarViewModel;
import chois.xpointer.core.viewModel.measure.FragmentConnectViewModel;
import chois.xpointer.core.viewModel.measure.FragmentGraphViewModel;
import chois.xpointer.core.viewModel.measure.FragmentMeasureViewModel;
import chois.xpointer.core.viewModel.measure.FragmentSettingViewModel;
import chois.xpointer.core.viewModel.measure.MainActivityViewModel;
import chois.xpointer.core.viewModel.user.FragmentRegistViewModel;
import chois.xpointer.core.viewModel.user.FragmentUserViewModel;
import chois.xpointer.xthermo.provider.bluetooth.ThermoService;
import chois.xpointer.xthermo.provider.bluetooth.ThermoService_MembersInjector;
import chois.xpointer.xthermo.view.IntroActivity;
import chois.xpointer.xthermo.view.measure.FragmentCalendar;
import chois.xpointer.xthermo.view.measure.FragmentConnect;
import chois.xpointer.xthermo.view.measure.FragmentGraph;
import chois.xpointer.xthermo.view.measure.FragmentMeasure;
import chois.xpointer.xthermo.view.measure.FragmentSetting;
import chois.xpointer.xthermo.view.measure.MainActivity;
import chois.xpointer.xthermo.view.user.FragmentRegist;
import chois.xpointer.xthermo.view.user.FragmentUser;
import chois.xpointer.xthermo.view.user.UserActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The raw and unchecked warnings come from the double Provider casts in the map builder, which are
 * needed because a Provider of a specific subcomponent factory is not assignable to a Provider of
 * AndroidInjector.Factory<?> under Java's invariant generics.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerThermoAppComponent implements ThermoAppComponent {
  // Holds the ThermoApp passed to the builder, and get always returns that same instance. Every
  // subcomponent's initialize reads this field, through the outer-instance reference, to create
  // its preference and database providers.
  private Provider<ThermoApp> applicationProvider;

  // Each of the eleven factory providers below returns a new, stateless factory object on every
  // get. Nothing is created until a target of that class is actually dispatched for injection.
  private Provider<ContentBuilder_BindintroActivity.IntroActivitySubcomponent.Factory> introActivitySubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindUserActivity.UserActivitySubcomponent.Factory> userActivitySubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindThermoService.ThermoServiceSubcomponent.Factory> thermoServiceSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentUser.FragmentUserSubcomponent.Factory> fragmentUserSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent.Factory> fragmentRegistSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent.Factory> fragmentMeasureSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent.Factory> fragmentConnectSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent.Factory> fragmentSettingSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent.Factory> fragmentCalendarSubcomponentFactoryProvider;

  private Provider<ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent.Factory> fragmentGraphSubcomponentFactoryProvider;

  // Reached only from Builder.build, which has already rejected a missing application, so
  // initialize can assume builder.application is set.
  private DaggerThermoAppComponent(Builder builder) {
    initialize(builder);
  }

  // Entry point for creating the root component. The builder's type is private, so callers see it
  // only through the ThermoAppComponent.Builder interface.
  public static ThermoAppComponent.Builder builder() {
    return new Builder();
  }

  // Maps each injectable class to the provider of its subcomponent factory, and the keys here set
  // which classes the dispatching injector can serve. The map is rebuilt on every call and sized
  // for exactly eleven entries. A new injectable class needs its own key, provider field, factory
  // and subcomponent, or dispatch will find no factory for it.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(IntroActivity.class, (Provider) (Provider) introActivitySubcomponentFactoryProvider).put(UserActivity.class, (Provider) (Provider) userActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) (Provider) mainActivitySubcomponentFactoryProvider).put(ThermoService.class, (Provider) (Provider) thermoServiceSubcomponentFactoryProvider).put(FragmentUser.class, (Provider) (Provider) fragmentUserSubcomponentFactoryProvider).put(FragmentRegist.class, (Provider) (Provider) fragmentRegistSubcomponentFactoryProvider).put(FragmentMeasure.class, (Provider) (Provider) fragmentMeasureSubcomponentFactoryProvider).put(FragmentConnect.class, (Provider) (Provider) fragmentConnectSubcomponentFactoryProvider).put(FragmentSetting.class, (Provider) (Provider) fragmentSettingSubcomponentFactoryProvider).put(FragmentCalendar.class, (Provider) (Provider) fragmentCalendarSubcomponentFactoryProvider).put(FragmentGraph.class, (Provider) (Provider) fragmentGraphSubcomponentFactoryProvider).build();
  }

  // Creates a new dispatching injector from the class-keyed map. The string-keyed map is empty
  // because every binding in this component is keyed by Class, so lookups rely entirely on the map
  // above.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Assigns every provider field, so it must run before any injection, which the constructor
  // guarantees. The anonymous providers delay factory creation until the first dispatch, so their
  // order relative to the applicationProvider assignment at the end does not matter: nothing reads
  // applicationProvider until a subcomponent is built.
  private void initialize(final Builder builder) {
    this.introActivitySubcomponentFactoryProvider = new Provider<ContentBuilder_BindintroActivity.IntroActivitySubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindintroActivity.IntroActivitySubcomponent.Factory get() {
        return new IntroActivitySubcomponentFactory();
      }
    };
    this.userActivitySubcomponentFactoryProvider = new Provider<ContentBuilder_BindUserActivity.UserActivitySubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindUserActivity.UserActivitySubcomponent.Factory get() {
        return new UserActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ContentBuilder_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.thermoServiceSubcomponentFactoryProvider = new Provider<ContentBuilder_BindThermoService.ThermoServiceSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindThermoService.ThermoServiceSubcomponent.Factory get() {
        return new ThermoServiceSubcomponentFactory();
      }
    };
    this.fragmentUserSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentUser.FragmentUserSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentUser.FragmentUserSubcomponent.Factory get() {
        return new FragmentUserSubcomponentFactory();
      }
    };
    this.fragmentRegistSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent.Factory get() {
        return new FragmentRegistSubcomponentFactory();
      }
    };
    this.fragmentMeasureSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent.Factory get() {
        return new FragmentMeasureSubcomponentFactory();
      }
    };
    this.fragmentConnectSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent.Factory get() {
        return new FragmentConnectSubcomponentFactory();
      }
    };
    this.fragmentSettingSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent.Factory get() {
        return new FragmentSettingSubcomponentFactory();
      }
    };
    this.fragmentCalendarSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent.Factory get() {
        return new FragmentCalendarSubcomponentFactory();
      }
    };
    this.fragmentGraphSubcomponentFactoryProvider = new Provider<ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent.Factory>() {
      @Override
      public ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent.Factory get() {
        return new FragmentGraphSubcomponentFactory();
      }
    };
    // Wrapping the instance lets subcomponents treat the application like any other dependency
    // when they pass it to the preference and database factories.
    this.applicationProvider = InstanceFactory.create(builder.application);
  }

  // Public injection point for the application object. It must be called after build() returns and
  // before any activity, service or fragment asks the app for its dispatching injector.
  @Override
  public void inject(ThermoApp thermoApp) {
    injectThermoApp(thermoApp);
  }

  // Sets a newly built dispatching injector on the app through its members injector. The instance
  // is returned only to match the shape of the other inject helpers, and the caller ignores it.
  private ThermoApp injectThermoApp(ThermoApp instance) {
    ThermoApp_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  // An inner, non-static class, so the subcomponents it creates can reach the outer component's
  // applicationProvider. A new module object is made for each target, so module state is never
  // shared between two activity instances.
  private final class IntroActivitySubcomponentFactory implements ContentBuilder_BindintroActivity.IntroActivitySubcomponent.Factory {
    @Override
    public ContentBuilder_BindintroActivity.IntroActivitySubcomponent create(IntroActivity introActivity) {
      // A null activity fails here with a NullPointerException before any subcomponent or module
      // is created.
      Preconditions.checkNotNull(introActivity);
      return new IntroActivitySubcomponentImpl(new IntroActivityModule(), introActivity);
    }
  }

  // Follows the same pattern as the intro factory: it null-checks the target and pairs it with a
  // new module in a new subcomponent.
  private final class UserActivitySubcomponentFactory implements ContentBuilder_BindUserActivity.UserActivitySubcomponent.Factory {
    @Override
    public ContentBuilder_BindUserActivity.UserActivitySubcomponent create(UserActivity userActivity) {
      Preconditions.checkNotNull(userActivity);
      return new UserActivitySubcomponentImpl(new ContentBuilder.UserActivityModule(), userActivity);
    }
  }

  // The activity instance is passed into the subcomponent and kept there, because the notification
  // model for this screen needs it.
  private final class MainActivitySubcomponentFactory implements ContentBuilder_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ContentBuilder_BindMainActivity.MainActivitySubcomponent create(MainActivity mainActivity) {
      Preconditions.checkNotNull(mainActivity);
      return new MainActivitySubcomponentImpl(new ContentBuilder.MainActivityModule(), mainActivity);
    }
  }

  // The service gets its own module and subcomponent just as the activities do. Only the members
  // injector used later differs.
  private final class ThermoServiceSubcomponentFactory implements ContentBuilder_BindThermoService.ThermoServiceSubcomponent.Factory {
    @Override
    public ContentBuilder_BindThermoService.ThermoServiceSubcomponent create(ThermoService thermoService) {
      Preconditions.checkNotNull(thermoService);
      return new ThermoServiceSubcomponentImpl(new ThermoServiceModule(), thermoService);
    }
  }

  // The fragment is kept by its subcomponent because both its notification model and its view
  // model receive the fragment instance.
  private final class FragmentUserSubcomponentFactory implements ContentBuilder_BindFragmentUser.FragmentUserSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentUser.FragmentUserSubcomponent create(FragmentUser fragmentUser) {
      Preconditions.checkNotNull(fragmentUser);
      return new FragmentUserSubcomponentImpl(new ContentBuilder.FragmentUserModule(), fragmentUser);
    }
  }

  // Creates the subcomponent for the registration fragment, which, like the user fragment, passes
  // the fragment to both its notification model and its view model.
  private final class FragmentRegistSubcomponentFactory implements ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent create(FragmentRegist fragmentRegist) {
      Preconditions.checkNotNull(fragmentRegist);
      return new FragmentRegistSubcomponentImpl(new ContentBuilder.FragmentRegistModule(), fragmentRegist);
    }
  }

  // Null-checks the measure fragment before building its subcomponent, which keeps the fragment
  // only for its notification model.
  private final class FragmentMeasureSubcomponentFactory implements ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent create(FragmentMeasure fragmentMeasure) {
      Preconditions.checkNotNull(fragmentMeasure);
      return new FragmentMeasureSubcomponentImpl(new ContentBuilder.FragmentMeasureModule(), fragmentMeasure);
    }
  }

  // The connect fragment is null-checked but not stored by its subcomponent, since its view model
  // needs only preferences and the database.
  private final class FragmentConnectSubcomponentFactory implements ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent create(FragmentConnect fragmentConnect) {
      Preconditions.checkNotNull(fragmentConnect);
      return new FragmentConnectSubcomponentImpl(new ContentBuilder.FragmentConnectModule(), fragmentConnect);
    }
  }

  // Creates the settings subcomponent, which, like the connect one, does not keep the fragment
  // instance it is given.
  private final class FragmentSettingSubcomponentFactory implements ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent create(FragmentSetting fragmentSetting) {
      Preconditions.checkNotNull(fragmentSetting);
      return new FragmentSettingSubcomponentImpl(new ContentBuilder.FragmentSettingModule(), fragmentSetting);
    }
  }

  // The calendar fragment is stored by its subcomponent and passed both to its notification model
  // and, as the last argument, to its view model.
  private final class FragmentCalendarSubcomponentFactory implements ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent create(FragmentCalendar fragmentCalendar) {
      Preconditions.checkNotNull(fragmentCalendar);
      return new FragmentCalendarSubcomponentImpl(new ContentBuilder.FragmentCalendarModule(), fragmentCalendar);
    }
  }

  // Creates the graph subcomponent, which stores the fragment for its notification model and for
  // its view model.
  private final class FragmentGraphSubcomponentFactory implements ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent.Factory {
    @Override
    public ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent create(FragmentGraph fragmentGraph) {
      Preconditions.checkNotNull(fragmentGraph);
      return new FragmentGraphSubcomponentImpl(new ContentBuilder.FragmentGraphModule(), fragmentGraph);
    }
  }

  // Collects the single required input, the application. Calling application(null) throws
  // NullPointerException at once, and build() without it throws IllegalStateException naming
  // ThermoApp. Every build() call returns a new, independent component.
  private static final class Builder implements ThermoAppComponent.Builder {
    private ThermoApp application;

    @Override
    public Builder application(ThermoApp application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ThermoAppComponent build() {
      Preconditions.checkBuilderRequirement(application, ThermoApp.class);
      return new DaggerThermoAppComponent(this);
    }
  }

  // Builds the intro screen's view model from preferences and a permission model. Unlike most
  // other subcomponents it has no database provider.
  private final class IntroActivitySubcomponentImpl implements ContentBuilder_BindintroActivity.IntroActivitySubcomponent {
    private final IntroActivityModule introActivityModule;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<PermissionModel> providePermissionProvider;

    private IntroActivitySubcomponentImpl(IntroActivityModule introActivityModuleParam,
        IntroActivity introActivity) {
      this.introActivityModule = introActivityModuleParam;
      initialize(introActivityModuleParam, introActivity);
    }

    private void initialize(final IntroActivityModule introActivityModuleParam,
        final IntroActivity introActivity) {
      // SingleCheck caches the first value for the life of this subcomponent only. Since the
      // dispatching injector makes a new subcomponent for each injection, the cache does not carry
      // over between activity instances.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      // The permission factory takes no application argument, unlike the preference and database
      // factories.
      this.providePermissionProvider = SingleCheck.provider(ThermoAppModule_ProvidePermissionFactory.create());
    }

    @Override
    public void inject(IntroActivity introActivity) {
      injectIntroActivity(introActivity);
    }

    /**
     * Sets the view model through the shared activity members injector. The view model is built
     * once, at the moment of injection.
     */
    private IntroActivity injectIntroActivity(IntroActivity instance) {
      BaseActivity_MembersInjector.injectViewModel(instance, introActivityViewModel());
      return instance;
    }

    /**
     * Calls each provider once, so the SingleCheck caches here never return a second, cached value
     * within one injection.
     */
    private IntroActivityViewModel introActivityViewModel() {
      return IntroActivityModule_ProvideViewModelFactory.provideViewModel(introActivityModule, providePreferenceProvider.get(), providePermissionProvider.get());
    }
  }

  // Has no providers and no initialize, because the user screen's view model is built from its
  // module alone. The activity passed to the constructor is not kept.
  private final class UserActivitySubcomponentImpl implements ContentBuilder_BindUserActivity.UserActivitySubcomponent {
    private final ContentBuilder.UserActivityModule userActivityModule;

    private UserActivitySubcomponentImpl(ContentBuilder.UserActivityModule userActivityModuleParam,
        UserActivity userActivity) {
      this.userActivityModule = userActivityModuleParam;
    }

    @Override
    public void inject(UserActivity userActivity) {
      injectUserActivity(userActivity);
    }

    /**
     * Each injection builds a new view model straight from the module. There is no cached state
     * that a second call could reuse.
     */
    private UserActivity injectUserActivity(UserActivity instance) {
      BaseActivity_MembersInjector.injectViewModel(instance, ContentBuilder_UserActivityModule_ProvideViewModelFactory.provideViewModel(userActivityModule));
      return instance;
    }
  }

  // Keeps the activity because the notification model is built with it, along with the
  // preferences.
  private final class MainActivitySubcomponentImpl implements ContentBuilder_BindMainActivity.MainActivitySubcomponent {
    private final ContentBuilder.MainActivityModule mainActivityModule;

    private final MainActivity mainActivity;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private MainActivitySubcomponentImpl(ContentBuilder.MainActivityModule mainActivityModuleParam,
        MainActivity mainActivityParam) {
      this.mainActivityModule = mainActivityModuleParam;
      this.mainActivity = mainActivityParam;
      initialize(mainActivityModuleParam, mainActivityParam);
    }

    private void initialize(final ContentBuilder.MainActivityModule mainActivityModuleParam,
        final MainActivity mainActivityParam) {
      // Both providers are wrapped in SingleCheck because preferences are requested twice during
      // one injection, once for the view model and once inside notifyModel. The cache makes sure
      // both callers receive the same object.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectViewModel(instance, mainActivityViewModel());
      return instance;
    }

    /**
     * Returns a new notification model on each call. Its preferences come from the cached
     * provider, so they match the object given to the view model.
     */
    private NotifyModel notifyModel() {
      return BaseActivityModule_ProvideNotificationFactory.provideNotification(mainActivityModule, providePreferenceProvider.get(), mainActivity);
    }

    /**
     * Java evaluates the arguments left to right. The first preference get creates and caches the
     * value, the database get follows, and notifyModel's own preference get then returns the
     * cached object, so the view model and its notification model share one preferences instance.
     */
    private MainActivityViewModel mainActivityViewModel() {
      return ContentBuilder_MainActivityModule_ProvideViewModelFactory.provideViewModel(mainActivityModule, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel());
    }
  }

  // Serves the background service rather than a screen. It builds a service model from preferences
  // and the database, with no notification model.
  private final class ThermoServiceSubcomponentImpl implements ContentBuilder_BindThermoService.ThermoServiceSubcomponent {
    private final ThermoServiceModule thermoServiceModule;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private ThermoServiceSubcomponentImpl(ThermoServiceModule thermoServiceModuleParam,
        ThermoService thermoService) {
      this.thermoServiceModule = thermoServiceModuleParam;
      initialize(thermoServiceModuleParam, thermoService);
    }

    private void initialize(final ThermoServiceModule thermoServiceModuleParam,
        final ThermoService thermoService) {
      // Sets up the same preference and database providers the screen subcomponents use, both
      // backed by the outer application provider.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(ThermoService thermoService) {
      injectThermoService(thermoService);
    }

    /**
     * Uses the service's own members injector, which sets a model field, instead of the base
     * activity injector used for screens.
     */
    private ThermoService injectThermoService(ThermoService instance) {
      ThermoService_MembersInjector.injectModel(instance, thermoServiceModel());
      return instance;
    }

    /**
     * Calls each provider exactly once per injection. The SingleCheck wrappers still make sure any
     * later calls within this subcomponent return those same objects.
     */
    private ThermoServiceModel thermoServiceModel() {
      return ThermoServiceModule_ProvideViewModelFactory.provideViewModel(thermoServiceModule, providePreferenceProvider.get(), provideDatabaseProvider.get());
    }
  }

  // Keeps the fragment because it is passed both to the notification model and, directly, to the
  // view model.
  private final class FragmentUserSubcomponentImpl implements ContentBuilder_BindFragmentUser.FragmentUserSubcomponent {
    private final ContentBuilder.FragmentUserModule fragmentUserModule;

    private final FragmentUser fragmentUser;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentUserSubcomponentImpl(ContentBuilder.FragmentUserModule fragmentUserModuleParam,
        FragmentUser fragmentUserParam) {
      this.fragmentUserModule = fragmentUserModuleParam;
      this.fragmentUser = fragmentUserParam;
      initialize(fragmentUserModuleParam, fragmentUserParam);
    }

    private void initialize(final ContentBuilder.FragmentUserModule fragmentUserModuleParam,
        final FragmentUser fragmentUserParam) {
      // Preferences are cached per subcomponent, so the view model and the notification model
      // built in one injection get the same object.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentUser fragment) {
      injectFragmentUser(fragment);
    }

    /**
     * Sets the view model through the shared fragment members injector, the counterpart of the
     * activity injector used above.
     */
    private FragmentUser injectFragmentUser(FragmentUser instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentUserViewModel());
      return instance;
    }

    /**
     * Builds a fragment-scoped notification model with the stored fragment. A new one is made on
     * every call.
     */
    private NotifyModel notifyModel() {
      return BaseFragmentModule_ProvideNotificationFactory.provideNotification(fragmentUserModule, providePreferenceProvider.get(), fragmentUser);
    }

    /**
     * Argument order matters to the view model's factory: module, fragment, preferences, database,
     * notification model. The preference get here runs before notifyModel's own get, so
     * notifyModel receives the cached object.
     */
    private FragmentUserViewModel fragmentUserViewModel() {
      return ContentBuilder_FragmentUserModule_ProvideViewModelFactory.provideViewModel(fragmentUserModule, fragmentUser, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel());
    }
  }

  // Has the same shape as the user fragment's subcomponent. The fragment is kept for both the
  // notification model and the view model.
  private final class FragmentRegistSubcomponentImpl implements ContentBuilder_BindFragmentRegist.FragmentRegistSubcomponent {
    private final ContentBuilder.FragmentRegistModule fragmentRegistModule;

    private final FragmentRegist fragmentRegist;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentRegistSubcomponentImpl(ContentBuilder.FragmentRegistModule fragmentRegistModuleParam,
        FragmentRegist fragmentRegistParam) {
      this.fragmentRegistModule = fragmentRegistModuleParam;
      this.fragmentRegist = fragmentRegistParam;
      initialize(fragmentRegistModuleParam, fragmentRegistParam);
    }

    private void initialize(final ContentBuilder.FragmentRegistModule fragmentRegistModuleParam,
        final FragmentRegist fragmentRegistParam) {
      // Preferences are wrapped in SingleCheck so the repeated read inside notifyModel returns the
      // instance already given to the view model.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentRegist fragment) {
      injectFragmentRegist(fragment);
    }

    /**
     * Sets the view model through the fragment members injector, building the model at that
     * moment.
     */
    private FragmentRegist injectFragmentRegist(FragmentRegist instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentRegistViewModel());
      return instance;
    }

    /**
     * Creates a notification model tied to the stored registration fragment and the cached
     * preferences.
     */
    private NotifyModel notifyModel() {
      return BaseFragmentModule_ProvideNotificationFactory.provideNotification(fragmentRegistModule, providePreferenceProvider.get(), fragmentRegist);
    }

    /**
     * The fragment goes second, straight after the module, matching the user fragment's view model
     * factory signature.
     */
    private FragmentRegistViewModel fragmentRegistViewModel() {
      return ContentBuilder_FragmentRegistModule_ProvideViewModelFactory.provideViewModel(fragmentRegistModule, fragmentRegist, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel());
    }
  }

  // Keeps the fragment only for its notification model. The view model itself does not take the
  // fragment.
  private final class FragmentMeasureSubcomponentImpl implements ContentBuilder_BindFragmentMeasure.FragmentMeasureSubcomponent {
    private final ContentBuilder.FragmentMeasureModule fragmentMeasureModule;

    private final FragmentMeasure fragmentMeasure;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentMeasureSubcomponentImpl(ContentBuilder.FragmentMeasureModule fragmentMeasureModuleParam,
        FragmentMeasure fragmentMeasureParam) {
      this.fragmentMeasureModule = fragmentMeasureModuleParam;
      this.fragmentMeasure = fragmentMeasureParam;
      initialize(fragmentMeasureModuleParam, fragmentMeasureParam);
    }

    private void initialize(final ContentBuilder.FragmentMeasureModule fragmentMeasureModuleParam,
        final FragmentMeasure fragmentMeasureParam) {
      // Sets up per-subcomponent cached providers, so preferences read twice within one injection
      // return one instance.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentMeasure fragment) {
      injectFragmentMeasure(fragment);
    }

    /**
     * Sets the measure view model on the fragment through the shared fragment members injector.
     */
    private FragmentMeasure injectFragmentMeasure(FragmentMeasure instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentMeasureViewModel());
      return instance;
    }

    /**
     * Builds the measure fragment's notification model from the cached preferences and the stored
     * fragment.
     */
    private NotifyModel notifyModel() {
      return BaseFragmentModule_ProvideNotificationFactory.provideNotification(fragmentMeasureModule, providePreferenceProvider.get(), fragmentMeasure);
    }

    private FragmentMeasureViewModel fragmentMeasureViewModel() {
      // The preference get runs before notifyModel, so the value cached here is the one the
      // notification model later receives.
      return ContentBuilder_FragmentMeasureModule_ProvideViewModelFactory.provideViewModel(fragmentMeasureModule, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel());
    }
  }

  // Neither keeps the fragment nor builds a notification model. The view model depends only on
  // preferences and the database.
  private final class FragmentConnectSubcomponentImpl implements ContentBuilder_BindFragmentConnect.FragmentConnectSubcomponent {
    private final ContentBuilder.FragmentConnectModule fragmentConnectModule;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentConnectSubcomponentImpl(ContentBuilder.FragmentConnectModule fragmentConnectModuleParam,
        FragmentConnect fragmentConnect) {
      this.fragmentConnectModule = fragmentConnectModuleParam;
      initialize(fragmentConnectModuleParam, fragmentConnect);
    }

    private void initialize(final ContentBuilder.FragmentConnectModule fragmentConnectModuleParam,
        final FragmentConnect fragmentConnect) {
      // Each provider is read once per injection here. SingleCheck keeps the pattern the same as
      // in the other subcomponents, with no effect on the result.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentConnect fragmentConnect) {
      injectFragmentConnect(fragmentConnect);
    }

    /**
     * Sets the connect view model on the fragment using the fragment members injector.
     */
    private FragmentConnect injectFragmentConnect(FragmentConnect instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentConnectViewModel());
      return instance;
    }

    /**
     * Builds the view model from the module, preferences and database, with no fragment reference.
     */
    private FragmentConnectViewModel fragmentConnectViewModel() {
      return ContentBuilder_FragmentConnectModule_ProvideViewModelFactory.provideViewModel(fragmentConnectModule, providePreferenceProvider.get(), provideDatabaseProvider.get());
    }
  }

  // Shares the connect subcomponent's structure: no stored fragment, no notification model, and a
  // view model built from preferences and the database.
  private final class FragmentSettingSubcomponentImpl implements ContentBuilder_BindFragmentSetting.FragmentSettingSubcomponent {
    private final ContentBuilder.FragmentSettingModule fragmentSettingModule;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentSettingSubcomponentImpl(ContentBuilder.FragmentSettingModule fragmentSettingModuleParam,
        FragmentSetting fragmentSetting) {
      this.fragmentSettingModule = fragmentSettingModuleParam;
      initialize(fragmentSettingModuleParam, fragmentSetting);
    }

    private void initialize(final ContentBuilder.FragmentSettingModule fragmentSettingModuleParam,
        final FragmentSetting fragmentSetting) {
      // Both providers read the application through the outer component. Their cached values live
      // only as long as this subcomponent.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentSetting fragmentSetting) {
      injectFragmentSetting(fragmentSetting);
    }

    /**
     * Sets the settings view model through the shared fragment members injector.
     */
    private FragmentSetting injectFragmentSetting(FragmentSetting instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentSettingViewModel());
      return instance;
    }

    /**
     * Calls each provider once per injection and builds the settings view model from the module,
     * preferences and database.
     */
    private FragmentSettingViewModel fragmentSettingViewModel() {
      return ContentBuilder_FragmentSettingModule_ProvideViewModelFactory.provideViewModel(fragmentSettingModule, providePreferenceProvider.get(), provideDatabaseProvider.get());
    }
  }

  // Keeps the fragment because both the notification model and the view model are given it.
  private final class FragmentCalendarSubcomponentImpl implements ContentBuilder_BindFragmentCalendar.FragmentCalendarSubcomponent {
    private final ContentBuilder.FragmentCalendarModule fragmentCalendarModule;

    private final FragmentCalendar fragmentCalendar;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentCalendarSubcomponentImpl(
        ContentBuilder.FragmentCalendarModule fragmentCalendarModuleParam, FragmentCalendar fragmentCalendarParam) {
      this.fragmentCalendarModule = fragmentCalendarModuleParam;
      this.fragmentCalendar = fragmentCalendarParam;
      initialize(fragmentCalendarModuleParam, fragmentCalendarParam);
    }

    private void initialize(final ContentBuilder.FragmentCalendarModule fragmentCalendarModuleParam,
        final FragmentCalendar fragmentCalendarParam) {
      // SingleCheck makes the preference read inside notifyModel return the instance already
      // passed to the view model.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentCalendar fragment) {
      injectFragmentCalendar(fragment);
    }

    /**
     * Sets the calendar view model on the fragment through the fragment members injector.
     */
    private FragmentCalendar injectFragmentCalendar(FragmentCalendar instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentCalendarViewModel());
      return instance;
    }

    /**
     * Builds the calendar fragment's notification model from the cached preferences and the stored
     * fragment.
     */
    private NotifyModel notifyModel() {
      return BaseFragmentModule_ProvideNotificationFactory.provideNotification(fragmentCalendarModule, providePreferenceProvider.get(), fragmentCalendar);
    }

    /**
     * Here the fragment is the last argument, after the notification model, unlike the user,
     * registration and graph factories, which take it second. The argument order must match the
     * module's provide method.
     */
    private FragmentCalendarViewModel fragmentCalendarViewModel() {
      return ContentBuilder_FragmentCalendarModule_ProvideViewModelFactory.provideViewModel(fragmentCalendarModule, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel(), fragmentCalendar);
    }
  }

  // Keeps the fragment for both the notification model and the view model, like the user and
  // registration subcomponents.
  private final class FragmentGraphSubcomponentImpl implements ContentBuilder_BindFragmentGraph.FragmentGraphSubcomponent {
    private final ContentBuilder.FragmentGraphModule fragmentGraphModule;

    private final FragmentGraph fragmentGraph;

    private Provider<SharedPreferences> providePreferenceProvider;

    private Provider<DbProvider> provideDatabaseProvider;

    private FragmentGraphSubcomponentImpl(ContentBuilder.FragmentGraphModule fragmentGraphModuleParam,
        FragmentGraph fragmentGraphParam) {
      this.fragmentGraphModule = fragmentGraphModuleParam;
      this.fragmentGraph = fragmentGraphParam;
      initialize(fragmentGraphModuleParam, fragmentGraphParam);
    }

    private void initialize(final ContentBuilder.FragmentGraphModule fragmentGraphModuleParam,
        final FragmentGraph fragmentGraphParam) {
      // Per-subcomponent caching means preferences are read once and shared between the view model
      // and the notification model.
      this.providePreferenceProvider = SingleCheck.provider(ThermoAppModule_ProvidePreferenceFactory.create(DaggerThermoAppComponent.this.applicationProvider));
      this.provideDatabaseProvider = SingleCheck.provider(ThermoAppModule_ProvideDatabaseFactory.create(DaggerThermoAppComponent.this.applicationProvider));
    }

    @Override
    public void inject(FragmentGraph fragment) {
      injectFragmentGraph(fragment);
    }

    /**
     * Sets the graph view model on the fragment through the shared fragment members injector.
     */
    private FragmentGraph injectFragmentGraph(FragmentGraph instance) {
      BaseFragment_MembersInjector.injectViewModel(instance, fragmentGraphViewModel());
      return instance;
    }

    /**
     * Creates the graph fragment's notification model with the cached preferences and the stored
     * fragment.
     */
    private NotifyModel notifyModel() {
      return BaseFragmentModule_ProvideNotificationFactory.provideNotification(fragmentGraphModule, providePreferenceProvider.get(), fragmentGraph);
    }

    private FragmentGraphViewModel fragmentGraphViewModel() {
      // The fragment is passed second, before preferences and the database. The preference get
      // runs before notifyModel, so both receive the same cached instance.
      return ContentBuilder_FragmentGraphModule_ProvideViewModelFactory.provideViewModel(fragmentGraphModule, fragmentGraph, providePreferenceProvider.get(), provideDatabaseProvider.get(), notifyModel());
    }
  }
}
