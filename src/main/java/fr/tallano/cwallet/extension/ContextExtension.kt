package fr.tallano.cwallet.extension

import android.content.Context
import androidx.annotation.PluralsRes

/**
 * The plural form is picked from quantity; formatArgs fill the chosen text.
 */
fun Context.getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String {
    // The spread passes each argument to its own placeholder instead of passing one array.
    return resources.getQuantityString(id, quantity, *formatArgs)
}
