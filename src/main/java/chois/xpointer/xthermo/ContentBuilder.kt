/*
 * Registers with Dagger's Android injection one subcomponent per activity, fragment and service,
 * each installing a small module that builds that screen's view model. When injection runs, the
 * subcomponent binds the instance being injected, so fragment modules can take the fragment itself
 * and derive a Context from it. SharedPreferences and DbProvider come from the app-wide module.
 * The providers carry no scope, so each request builds a new view model.
 */
package chois.xpointer.xthermo

import android.content.SharedPreferences

import chois.xpointer.core.define.BaseActivityModule
import chois.xpointer.core.define.BaseFragmentModule
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.viewModel.IntroActivityModule
import chois.xpointer.core.viewModel.ThermoServiceModule
import chois.xpointer.core.viewModel.measure.FragmentCalendarViewModel
import chois.xpointer.core.viewModel.measure.FragmentConnectViewModel
import chois.xpointer.core.viewModel.measure.FragmentGraphViewModel
import chois.xpointer.core.viewModel.measure.FragmentMeasureViewModel
import chois.xpointer.core.viewModel.measure.FragmentSettingViewModel
import chois.xpointer.core.viewModel.measure.MainActivityViewModel
import chois.xpointer.core.viewModel.user.FragmentRegistViewModel
import chois.xpointer.core.viewModel.user.FragmentUserViewModel
import chois.xpointer.core.viewModel.user.UserActivityViewModel
import chois.xpointer.xthermo.provider.bluetooth.ThermoService
import chois.xpointer.xthermo.view.IntroActivity
import chois.xpointer.xthermo.view.measure.FragmentCalendar
import chois.xpointer.xthermo.view.measure.FragmentConnect
import chois.xpointer.xthermo.view.measure.FragmentGraph
import chois.xpointer.xthermo.view.measure.FragmentMeasure
import chois.xpointer.xthermo.view.measure.FragmentSetting
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.FragmentRegist
import chois.xpointer.xthermo.view.user.FragmentUser
import chois.xpointer.xthermo.view.user.UserActivity

import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * Included in the app component so the generated injector factories join the map that the
 * dispatching injector searches by class.
 */
@Module
abstract class ContentBuilder {

    /**
     * The generated subcomponent installs only UserActivityModule, so UserActivity gets what that
     * module and the parent component provide.
     */
    @ContributesAndroidInjector(modules = [UserActivityModule::class])
    abstract fun bindUserActivity(): UserActivity

    @ContributesAndroidInjector(modules = [MainActivityModule::class])
    abstract fun bindMainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [FragmentUserModule::class])
    abstract fun bindFragmentUser(): FragmentUser

    @ContributesAndroidInjector(modules = [FragmentRegistModule::class])
    abstract fun bindFragmentRegist(): FragmentRegist

    @ContributesAndroidInjector(modules = [FragmentMeasureModule::class])
    abstract fun bindFragmentMeasure(): FragmentMeasure

    @ContributesAndroidInjector(modules = [FragmentConnectModule::class])
    abstract fun bindFragmentConnect(): FragmentConnect

    @ContributesAndroidInjector(modules = [FragmentSettingModule::class])
    abstract fun bindFragmentSetting(): FragmentSetting

    @ContributesAndroidInjector(modules = [FragmentCalendarModule::class])
    abstract fun bindFragmentCalendar(): FragmentCalendar

    @ContributesAndroidInjector(modules = [FragmentGraphModule::class])
    abstract fun bindFragmentGraph(): FragmentGraph

    /**
     * ThermoServiceModule and IntroActivityModule come from the core package, and these two
     * entries work the same way for a service and an activity.
     */
    @ContributesAndroidInjector(modules = [ThermoServiceModule::class])
    abstract fun bindThermoService(): ThermoService

    @ContributesAndroidInjector(modules = [IntroActivityModule::class])
    abstract fun bindintroActivity(): IntroActivity

    @Module
    class UserActivityModule {
        /**
         * Needs no dependencies, unlike the other view model providers, and its module does not
         * extend the base activity module.
         */
        @Provides
        fun provideViewModel(): UserActivityViewModel {
            return UserActivityViewModel()
        }
    }

    @Module
    class MainActivityModule: BaseActivityModule<MainActivity>() {
        @Provides
        fun provideViewModel(preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel): MainActivityViewModel {
            return MainActivityViewModel(preferences, dbProvider, notifyModel)
        }
    }

    @Module
    class FragmentUserModule: BaseFragmentModule<FragmentUser>() {
        @Provides
        fun provideViewModel(fragment: FragmentUser, preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel): FragmentUserViewModel {
            // requireContext throws IllegalStateException if the fragment is not attached when
            // Dagger calls this provider.
            return FragmentUserViewModel(fragment.requireContext(), preferences, dbProvider, notifyModel)
        }
    }

    @Module
    class FragmentRegistModule: BaseFragmentModule<FragmentRegist>() {
        @Provides
        fun provideViewModel(fragment: FragmentRegist, preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel): FragmentRegistViewModel {
            return FragmentRegistViewModel(fragment.requireContext(), preferences, dbProvider, notifyModel)
        }
    }

    @Module
    class FragmentMeasureModule: BaseFragmentModule<FragmentMeasure>() {
        @Provides
        fun provideViewModel(preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel): FragmentMeasureViewModel {
            return FragmentMeasureViewModel(preferences, dbProvider, notifyModel)
        }
    }

    @Module
    class FragmentConnectModule: BaseFragmentModule<FragmentConnect>() {
        /**
         * The connect and setting view models take only preferences and the database, with no
         * NotifyModel or Context.
         */
        @Provides
        fun provideViewModel(preferences: SharedPreferences, dbProvider: DbProvider): FragmentConnectViewModel {
            return FragmentConnectViewModel(preferences, dbProvider)
        }
    }

    @Module
    class FragmentSettingModule: BaseFragmentModule<FragmentSetting>() {
        @Provides
        fun provideViewModel(preferences: SharedPreferences, dbProvider: DbProvider): FragmentSettingViewModel {
            return FragmentSettingViewModel(preferences, dbProvider)
        }
    }

    @Module
    class FragmentCalendarModule: BaseFragmentModule<FragmentCalendar>() {
        @Provides
        fun provideViewModel(preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel, fragment: FragmentCalendar): FragmentCalendarViewModel {
            // The parameter order differs from the other providers, which does not matter because
            // Dagger matches parameters by type.
            return FragmentCalendarViewModel(fragment.requireContext(), preferences, dbProvider, notifyModel)
        }
    }

    @Module
    class FragmentGraphModule: BaseFragmentModule<FragmentGraph>() {
        @Provides
        fun provideViewModel(fragment: FragmentGraph, preferences: SharedPreferences, dbProvider: DbProvider, notifyModel: NotifyModel): FragmentGraphViewModel {
            // The graph view model gets the host activity from requireActivity rather than a
            // Context, and this throws if the fragment has no activity at that moment.
            return FragmentGraphViewModel(fragment.requireActivity(), preferences, dbProvider, notifyModel)
        }
    }
}
