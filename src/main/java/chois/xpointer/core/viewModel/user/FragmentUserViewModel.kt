/*
 * Loads every stored user from the database into a list shown through a lazily built adapter, then
 * publishes the list size. For one app type it also wires a delete dialog to each row. config must
 * run before pUser is first read, because the adapter receives the click listener only once, when
 * it is built. moveToMain saves uindex under "user_index" before it launches the main screen.
 */
package chois.xpointer.core.viewModel.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View

import chois.xpointer.core.R
import chois.xpointer.core.adapter.UserAdapter
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider

import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentUserViewModel constructor(private val context: Context, private val pref: SharedPreferences, private val dbProvider: DbProvider, private val notifyModel: NotifyModel): StaticObj.ViewModel {
    var uindex: Int? = null
    private var users: ArrayList<UserDTO> = ArrayList()

    private var listBtnClickListener: (Int) -> Unit = {}

    /**
     * Built on first access with whatever listBtnClickListener holds at that moment. In config,
     * that first access happens inside the load loop, after the listener has been assigned.
     */
    val pUser by lazy {
        UserAdapter(context, R.layout.v_user, users, listBtnClickListener)
    }

    fun config(appType: String, viewPublisher: PublishSubject<Int>) {
        if(appType == "xthermocloud") {
            // A row whose server field is 0 shows the U_DEL_LOCAL notice, and any other value
            // shows U_DEL_SHORTCUT. Both run the same delete on the left button.
            listBtnClickListener = { position ->
                notifyModel.setNotiCode(if (pUser.getItem(position).server == 0) EnumEventCode.U_DEL_LOCAL else EnumEventCode.U_DEL_SHORTCUT)
                    .setDialog(R.layout.dialog_default).apply {
                        setLeftClickListener(View.OnClickListener{
                            uindex = null
                            notifyModel.disnote()

                            // The id is read at this position before removeAt below, since after
                            // removal the same position points at the next row.
                            dbProvider.deleteMember(pUser.getId(position))

                            // If the deleted user is the one saved as current, the saved index is
                            // reset to -1, the default used when reading it.
                            if(pUser.getId(position) == pref.getInt("user_index", -1))
                                pref.edit().putInt("user_index", -1).apply()

                            users.removeAt(position)
                            pUser.notifyDataSetChanged()
                            viewPublisher.onNext(users.size)
                        })
                        setRightClickListener(View.OnClickListener{
                            notifyModel.disnote()
                        })
                        setLeftText(R.string.btn_delete)
                        show()
                    }
            }
        }

        // use closes the cursor even if a column read throws. Clearing first keeps repeated config
        // calls from duplicating rows.
        dbProvider.getAllUser().use {
            users.clear()
            while(it.moveToNext()) {
                val id = it.getInt(it.getColumnIndex("_id"))
                val name = it.getString(it.getColumnIndex("User_name"))
                val birth = it.getString(it.getColumnIndex("User_birthday"))
                val gender = it.getInt(it.getColumnIndex("User_gender"))
                val photopath = it.getString(it.getColumnIndex("photopath"))
                val cms = it.getInt(it.getColumnIndex("CMS"))
                val userDTO = UserDTO(id, name, birth, gender, photopath, cms)

                if(appType == "xthermocloud")
                    userDTO.server = it.getInt(it.getColumnIndex("Server"))

                users.add(userDTO)
                pUser.notifyDataSetChanged()
            }
        }

        // Emitted even when there are no rows, giving 0.
        viewPublisher.onNext(users.size)
    }

    fun moveToMain(main: Class<out Activity>) {
        // Nothing is saved or launched while uindex is null.
        uindex?.let {
            pref.edit().putInt("user_index", it).apply()
            context.apply {
                // NEW_TASK lets the launch work when context is not an Activity.
                startActivity(Intent(this, main).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
