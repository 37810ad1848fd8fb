/*
 * Stand-in for TedPermission 2.x (the served 3.x has another API), with the calls PermissionModel
 * makes: check() reports onPermissionGranted when every permission is held, else it opens
 * TedPermissionActivity, which asks the system for the missing ones and reports the answer.
 */
package com.gun0912.tedpermission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class TedPermission private constructor(private val context: Context) {
    private var listener: PermissionListener? = null
    private var permissions: Array<out String> = emptyArray()

    fun setPermissionListener(listener: PermissionListener): TedPermission {
        this.listener = listener
        return this
    }

    fun setPermissions(vararg permissions: String): TedPermission {
        this.permissions = permissions
        return this
    }

    fun check() {
        val missing = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            listener?.onPermissionGranted()
            return
        }
        pending = listener
        context.startActivity(Intent(context, TedPermissionActivity::class.java)
            .putExtra(TedPermissionActivity.PERMISSIONS, missing.toTypedArray())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /** The listener waiting for TedPermissionActivity's answer. */
        internal var pending: PermissionListener? = null

        @JvmStatic
        fun with(context: Context): TedPermission = TedPermission(context)
    }
}
