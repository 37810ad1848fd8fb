/*
 * Dagger module that builds a new IntroActivityViewModel from the injected SharedPreferences and
 * PermissionModel whenever one is requested.
 */
package chois.xpointer.core.viewModel

import android.content.SharedPreferences

import chois.xpointer.core.model.PermissionModel

import dagger.Module
import dagger.Provides

@Module
class IntroActivityModule {

    // 인트로 액티비티에서 사용할 ViewModel을 추가
    @Provides
    fun provideViewModel(
        preferences: SharedPreferences,
        permissionModel: PermissionModel
    ): IntroActivityViewModel {
        return IntroActivityViewModel(preferences, permissionModel)
    }
}
