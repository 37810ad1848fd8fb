/*
 * Stand-in for TedPermission 2.x's own activity: asks the system for the permissions it is given
 * and reports the denied ones to the waiting listener.
 */
package com.gun0912.tedpermission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

class TedPermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(intent.getStringArrayExtra(PERMISSIONS) ?: emptyArray(), 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        val listener = TedPermission.pending
        TedPermission.pending = null
        if (denied.isEmpty()) listener?.onPermissionGranted() else listener?.onPermissionDenied(ArrayList(denied))
        finish()
    }

    companion object {
        const val PERMISSIONS = "permissions"
    }
}
