package fr.tallano.cwallet.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A span that draws its text with the given [Typeface] (for example a font resource loaded with
 * ResourcesCompat.getFont), keeping the style flags the text already has.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        applyTypeface(paint)
    }

    /**
     * Measuring uses the same typeface as drawing, so text widths and line breaks match what is
     * drawn.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        paint.typeface = typeface
    }
}
