/*
 * Base dialog that requires its host to be a CWalletActivity, keeps that activity only while
 * attached, and can hide the soft keyboard.
 */
package fr.tallano.cwallet.dialog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import fr.tallano.cwallet.activity.CWalletActivity

open class CWalletDialogFragment : DialogFragment() {

    var parentActivity: CWalletActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host of the wrong type fails here, at attach time, instead of later when
        // parentActivity is used.
        val cwalletActivity = context as? CWalletActivity ?: throw ClassCastException("$context must be a CWalletActivity")
        parentActivity = cwalletActivity
    }

    override fun onDetach() {
        super.onDetach()
        parentActivity = null
    }

    fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If nothing has focus, the decor view is used, so a window token is still available for
        // hiding the keyboard.
        val focusView = dialog?.currentFocus ?: dialog?.window?.decorView
        focusView?.let {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
    }
}
