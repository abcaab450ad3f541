/*
 * Activity helpers for dialogs and window size. Every dialog helper builds a non-cancelable
 * MaterialAlertDialogBuilder dialog, so it closes only through its buttons. Every button dismisses
 * the dialog before it runs its optional callback. The email helper also sends a validation
 * request through CwalletFrSDK, and getUsableScreenHeight measures the window height left after
 * the bottom system bar.
 */
package fr.tallano.cwallet.extension

import android.graphics.Rect
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ValidateEmailListener

/**
 * Shows a single OK button labelled from R.string.ok, and completion runs only after the user taps
 * it, so callers can chain their next step on it.
 */
fun AppCompatActivity.showError(message: String?, completion: (() -> Unit)? = null){
    MaterialAlertDialogBuilder(this).apply {
        setCancelable(false)
        setMessage(message)
        setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            completion?.invoke()
        }
    }.create().show()
}

/**
 * Buttons map by side: rightButtonTxt becomes the positive button and leftButtonTxt the negative
 * one, and each runs its own callback after dismissal.
 */
fun AppCompatActivity.alertDisplay(title: String?,
                                   message: String?,
                                   rightButtonTxt: String?,
                                   leftButtonTxt: String?,
                                   onPositive: (() -> Unit)? = null,
                                   onNegative: (() -> Unit)? = null
){
    MaterialAlertDialogBuilder(this).apply {
        setCancelable(false)
        setTitle(title)
        setMessage(message)
        setPositiveButton(rightButtonTxt) { dialog, _ ->
            dialog.dismiss()
            onPositive?.invoke()
        }
        setNegativeButton(leftButtonTxt) { dialog, _ ->
            dialog.dismiss()
            onNegative?.invoke()
        }
    }.create().show()
}


fun AppCompatActivity.showMessage(message: String?, completion: (() -> Unit)? = null){
    MaterialAlertDialogBuilder(this).apply {
        setCancelable(false)
        setMessage(message)
        setPositiveButton(R.string.ok) { dialog, _ ->
            dialog?.dismiss()
            completion?.invoke()
        }
    }.create().show()
}

/**
 * Reports the choice through one callback, completion(true) for accept and completion(false) for
 * deny, and the title defaults to an empty string.
 */
fun AppCompatActivity.showDecisionMessage(message: String,accept: String, deny: String, completion: (Boolean)->Unit, title: String = ""){
    MaterialAlertDialogBuilder(this).apply {
        setCancelable(false)
        setTitle(title);
        setMessage(message)
        setPositiveButton(accept) { dialog, _ ->
            dialog?.dismiss()
            completion(true)
        }
        setNegativeButton(deny) { dialog, _ ->
            dialog?.dismiss()
            completion(false)
        }
    }.create().show()
}

/**
 * The positive button requests validation for the email of userViewModel's current user, which is
 * null when no user is loaded. It then dismisses the dialog and calls completion at once, without
 * waiting for either listener callback.
 */
fun CWalletActivity.showUnconfirmedEmailAlert(completion: (() -> Unit)? = null) {
    MaterialAlertDialogBuilder(this).apply {
        setCancelable(false)
        setMessage(getString(R.string.profile_email_validation_msg))
        setPositiveButton(getString(R.string.profile_email_validation_btn)) { dialog, _ ->
            CwalletFrSDK.with(this@showUnconfirmedEmailAlert)
                .validateMemberEmail(userViewModel.currentUser.value?.email,
                    object : ValidateEmailListener
                    {
                        override fun onValidateEmailSucceed()
                        {

                        }

                        override fun onValidateEmailFailed(e: CWalletException)
                        {

                        }
                    })
            dialog?.dismiss()
            completion?.invoke()
        }
        setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog?.dismiss()
            completion?.invoke()
        }
    }.create().show()
}

/**
 * Returns pixels. On API 30 and later it takes the current window bounds height minus the bottom
 * system-bar inset, or the full bounds height when there is no insets controller or no root insets
 * yet. Older versions use the decor view's visible display frame.
 */
fun AppCompatActivity.getUsableScreenHeight(): Int {
    val windowTop: Int
    windowTop = if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        val insetsController = window.insetsController
        if (insetsController != null) {
            insetsController.systemBarsBehavior
            window.decorView.rootWindowInsets?.let { insets ->
                val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
                val systemInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                // Example: a bounds height of 2400 with a 48 px bottom bar gives 2352, and top
                // insets are never subtracted here.
                windowMetrics.bounds.height() - systemInsets.bottom
            } ?: windowMetrics.bounds.height()
        } else {
            windowMetrics.bounds.height()
        }
    } else {
        val windowRect = Rect()
        // The visible display frame already accounts for screen decorations, so this branch can
        // differ from the API 30 one.
        window.decorView.getWindowVisibleDisplayFrame(windowRect)
        windowRect.height()
    }
    return windowTop
}
