// Stand-in for ExcuseMe (com.araujo.jordan:excuseme, not served here): asks Android for a runtime
// permission and hands the answer to a callback.
package com.araujo.jordan.excuseme

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class ExcuseMe private constructor(private val activity: ComponentActivity) {

    class PermissionStatus(val granted: List<String>, val denied: List<String>)

    /** Answers at once when the permission is already granted, else after the user's choice. */
    fun permissionFor(permission: String, callback: (PermissionStatus) -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback(PermissionStatus(listOf(permission), emptyList()))
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("excuseme_" + requests++,
                ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            if (result[permission] == true) {
                callback(PermissionStatus(listOf(permission), emptyList()))
            } else {
                callback(PermissionStatus(emptyList(), listOf(permission)))
            }
        }
        launcher.launch(arrayOf(permission))
    }

    companion object {
        private var requests = 0

        fun couldYouGive(activity: ComponentActivity) = ExcuseMe(activity)
    }
}
