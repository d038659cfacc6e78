/*
 * Registers the storage permission with its message and shows that message in a dialog whose
 * buttons answer the confirm callback: true asks again and false drops the request. The dialog is
 * kept so onDestroy can close it.
 */
package com.pelverex.recorder.capturescrn.capturepermission

import android.app.Activity
import com.afollestad.assent.Permission
import com.afollestad.assent.askForPermissions
import com.afollestad.assent.rationale.ConfirmCallback
import com.afollestad.assent.rationale.RationaleHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.pelverex.recorder.R

/** Tells the user why storage is needed before asking for it again. */
class SCRationaleHandler(private val activity: Activity) : RationaleHandler(activity, activity::askForPermissions) {
    /**
     * Holds only the latest dialog; each showRationale overwrites it.
     */
    private var dialog: MaterialDialog? = null

    init {
        onPermission(Permission.WRITE_EXTERNAL_STORAGE, R.string.storage_rationale)
    }

    override fun showRationale(permission: Permission, message: CharSequence, confirm: ConfirmCallback) {
        dialog = MaterialDialog(activity).show {
            title(R.string.permission_title)
            message(text = message)
            positiveButton(R.string.allow) { confirm(true) }
            negativeButton(android.R.string.cancel) { confirm(false) }
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving its activity's window.
        dialog?.dismiss()
        dialog = null
    }
}
