/*
 * A full-screen, frameless loading overlay that the user cannot dismiss; only code can close it.
 */
package fr.tallano.cwallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.tallano.cwallet.R

class LoadingDialog : CWalletDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside the dialog are ignored.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.FullScreenLoadingDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    companion object {
        const val FRAGMENT_TAG = "LoadingDialog"
        const val LOG_TAG = "LoadingDialog"
    }
}
