/*
 * Converts sizes between pixels and dp or sp using the display metrics of the given context.
 */
package fr.tallano.cwallet.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

class MetricsHelper {
    companion object {
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, which becomes 26.
            return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)).roundToInt()
        }

        fun pxToDp(px: Int, context: Context): Float {
            return px / context.resources.displayMetrics.density
        }

        fun spToPx(sp: Float, context: Context): Int {
            return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)).roundToInt()
        }

        fun pxToSp(px: Int, context: Context): Float {
            return px / context.resources.displayMetrics.density
        }
    }
}
