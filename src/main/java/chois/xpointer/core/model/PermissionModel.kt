/*
 * Checks whether the location and external-storage write permissions are granted and, if either is
 * missing, asks for both through TedPermission. The returned Single carries the state found at
 * call time, not the outcome of the request. The request runs asynchronously after that value is
 * already fixed. When the user denies, a dialog offers to end the activity or to ask again, which
 * reruns the whole check.
 */
package chois.xpointer.core.model

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import chois.xpointer.core.R
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class PermissionModel {
    fun permissionCheck(activity: Activity): Single<Boolean> {
        var bResult = true
        // Below Android M, permissions are granted at install time, so bResult stays true and no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                bResult = false
            }
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                bResult = false
            }
        }

        if (!bResult) {
            val permissionlistener = object : PermissionListener {
                override fun onPermissionGranted() {}

                override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                    try {
                        // The End button finishes the activity, and the OK button calls
                        // permissionCheck again, repeating both the check and the request.
                        AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.content_permission_rejected))
                            .setPositiveButton(R.string.btn_end, DialogInterface.OnClickListener { dialogInterface, i -> activity.finish() })
                            .setNegativeButton(activity.getString(R.string.btn_ok), DialogInterface.OnClickListener { dialogInterface, i -> permissionCheck(activity) })
                            .show()
                    } catch (e: Exception) {}

                }
            }
            TedPermission.with(activity)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check()
        }

        return Single.just(bResult).subscribeOn(Schedulers.io())
    }
}
