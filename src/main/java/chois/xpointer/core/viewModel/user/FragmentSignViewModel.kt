/*
 * Supports the sign-up screen by saving a member parsed from a JSON object and by showing
 * notification dialogs whose left button closes them. insertUser reports its outcome as a
 * Completable and shows an S_MISSMATCH dialog itself when parsing fails, so callers need not show
 * one.
 */
package chois.xpointer.core.viewModel.user

import android.view.View
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.provider.DialogProvider
import io.reactivex.rxjava3.core.Completable
import org.json.JSONException
import org.json.JSONObject

class FragmentSignViewModel(private val dbProvider: DbProvider, private val notifyModel: NotifyModel) : StaticObj.ViewModel {

    fun simpleNotification(enumEventCode: EnumEventCode) {
        val provider: DialogProvider = notifyModel.setNotiCode(enumEventCode).setDialog(R.layout.dialog_base)
        provider.setLeftClickListener(leftClickListener)
        provider.show()
    }

    fun insertUser(obj: JSONObject): Completable {
        try {
            // A member is inserted only when no index exists for its user_id; an existing user_id
            // is skipped, and the call still completes normally.
            when(dbProvider.getUindex(obj.getString("user_id")) == null) {
                true -> {
                    dbProvider.insertMemberInfo(UserDTO(obj.getString("user_name"), obj.getString("user_birthday"), obj.getInt("sex"), "null", obj.getInt("cms"), obj.getString("user_id"), obj.getString("user_pwd"), obj.getString("user_email"), 1))
                }
                else -> {}
            }
            return Completable.complete()
        } catch(e: JSONException) {
            // A missing or mistyped field throws before insertMemberInfo runs, so nothing is
            // written on this path.
            e.printStackTrace()

            val provider: DialogProvider = notifyModel.setNotiCode(EnumEventCode.S_MISSMATCH).setDialog(R.layout.dialog_base)
            provider.setLeftClickListener(leftClickListener)
            provider.show()

            return Completable.error(Throwable())
        }
    }

    /**
     * Property initializers run during construction, so this listener exists before either method
     * can use it.
     */
    private val leftClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            notifyModel.disnote()
        }
    }
}
