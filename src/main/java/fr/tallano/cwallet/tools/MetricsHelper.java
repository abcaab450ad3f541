/*
 * Converts between pixels and dp or sp using the context's display metrics. The to-pixel methods
 * round to the nearest int, and the reverse methods return unrounded floats. Example: at density
 * 2.0, dpToPx(8.5) = 17 and pxToDp(17) = 8.5.
 */
package fr.tallano.cwallet.tools;

import android.content.Context;
import android.util.TypedValue;

public class MetricsHelper {

    public static int dpToPx(float dp, Context context){
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToDp(int px, Context context){
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(float sp, Context context){
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToSp(int px, Context context){
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }


}
