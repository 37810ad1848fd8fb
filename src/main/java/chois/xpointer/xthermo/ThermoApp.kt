/*
 * Application that builds the Dagger component in onCreate and injects itself, then hands out the
 * dispatching injector that activities, fragments and services use.
 */
package chois.xpointer.xthermo

import android.app.Application

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

class ThermoApp: Application(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        // Must finish before any androidInjector call, as the lateinit field throws until it is
        // set.
        DaggerThermoAppComponent.builder()
            .application(this)
            .build()
            .inject(this)
    }

    override fun androidInjector(): DispatchingAndroidInjector<Any>  = dispatchingAndroidInjector
}
