package fr.tallano.cwallet.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Clear focus and hide keyboard from a view
 */
fun View.hideKeyboard()
{
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
    // Hiding the keyboard first needs the window token, which the view still holds.
    clearFocus()
}
