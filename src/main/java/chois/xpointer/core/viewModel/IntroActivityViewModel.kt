/*
 * Decides where the intro screen goes next and hands permission checks to PermissionModel.
 * moveToMain reads saved preferences inside a deferred Completable, so nothing happens until it is
 * subscribed, and then it starts one activity.
 */
package chois.xpointer.core.viewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.model.PermissionModel

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class IntroActivityViewModel(
    private val pref: SharedPreferences,
    private val permissionModel: PermissionModel
) : StaticObj.ViewModel {
    // PermissionModel에서 처리하는 방식과 동일하기에 따로 삭제, 추가 등의 기능은 없습니다.
    fun permissionCheck(activity: Activity): Single<Boolean> {
        return permissionModel.permissionCheck(activity)
    }

    /**
     * 인트로 액티비티에서 처리하고 메인으로 넘어가기 전까지의 로직을 처리하는 곳 입니다.
     * */
    fun moveToMain(context : Context , appType : String , main : Class < out Activity> , user : Class < out Activity >) : Completable {
        return Completable.fromAction {
            // The first match wins: the xthermo app with no stored MAC (a missing key reads as
            // empty) opens main with isStarted=false and no NEW_TASK flag.
            val intent = if(appType == "xthermo" && pref.getString("mac","") == ""){
                Intent(context, main).apply {
                    putExtra("isStarted", false)
                }
            }
            else if(pref.getInt("user_index",-1) != -1){
                Intent(context, main).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
                    putExtra("test", false)
                }
            }
            else{
                // With no saved user, the user screen opens instead.
                Intent(context, user).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
                    putExtra("test", false)
                }
            }
            context.startActivity(intent)
        }
    }
}
