/*
 * Singleton root component that combines app-wide bindings, Android injection support and the
 * per-screen subcomponents. Its builder requires the ThermoApp instance.
 */
package chois.xpointer.xthermo

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

@Singleton
@Component(modules = [ThermoAppModule::class, AndroidInjectionModule::class, ContentBuilder::class])
interface ThermoAppComponent {
    @Component.Builder
    interface Builder {
        /**
         * Binds the instance so modules can request ThermoApp directly, as ThermoAppModule does.
         */
        @BindsInstance
        fun application(app: ThermoApp): Builder
        fun build(): ThermoAppComponent
    }

    fun inject(app: ThermoApp)
}
