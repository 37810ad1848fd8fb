/*
 * Supplies app-wide objects to the root component: a DbProvider named "xthermo", the private
 * "Xthermo" SharedPreferences file and a PermissionModel. @Reusable lets Dagger cache and reuse
 * these instances, but it does not guarantee a single instance.
 */
package chois.xpointer.xthermo

import android.content.Context
import android.content.SharedPreferences

import chois.xpointer.core.model.PermissionModel
import chois.xpointer.core.provider.DbProvider

import dagger.Module
import dagger.Provides
import dagger.Reusable

import kotlin.jvm.JvmStatic

@Module
object ThermoAppModule {
    @Provides
    @Reusable
    @JvmStatic
    fun provideDatabase(app: ThermoApp): DbProvider {
        return DbProvider(app,"xthermo")
    }

    @Provides
    @Reusable
    @JvmStatic
    fun providePreference(app: ThermoApp): SharedPreferences {
        return app.getSharedPreferences("Xthermo", Context.MODE_PRIVATE)
    }

    @Provides
    @Reusable
    @JvmStatic
    fun providePermission(): PermissionModel {
        return PermissionModel()
    }
}
