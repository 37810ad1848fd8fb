/*
 * Stand-in for TedPermission 2.x's PermissionListener (the served 3.x has another API).
 */
package com.gun0912.tedpermission

interface PermissionListener {
    fun onPermissionGranted()

    fun onPermissionDenied(deniedPermissions: ArrayList<String>)
}
