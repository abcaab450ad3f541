/*
 * Makes the first occurrence of a substring in a TextView's text clickable. ClickSpan forwards
 * taps to an optional listener and draws without an underline. clickify finds the substring, adds
 * spans to the existing Spannable or to a SpannableString copy that it sets back on the view, then
 * installs LinkMovementMethod so taps reach the span.
 */
package fr.tallano.cwallet.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

class ClickSpan(private val onClickListener: OnClickListener?) : ClickableSpan() {

    interface OnClickListener {
        fun onClick()
    }

    override fun onClick(widget: View) {
        onClickListener?.onClick()
    }

    /**
     * super is not called, so the default link colour is not applied either and the text keeps its
     * own colour.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
    }

    companion object {
        fun clickify(view: TextView, clickableText: String, listener: OnClickListener?) {
            val text = view.text
            val string = text.toString()
            val span = ClickSpan(listener)
            // Only the first match is used: in "Read the terms and terms", "terms" covers indices
            // 9 to 14. If there is no match, the text is left as it is.
            val index = string.indexOf(clickableText)

            val end = index + clickableText.length
            if (index != -1) {
                // A Spannable takes spans in place; otherwise the copy must be set back on the
                // view for the span to show.
                if (text is Spannable) {
                    text.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                } else {
                    val spannable = SpannableString.valueOf(text)
                    spannable.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    view.text = spannable
                }

                // Without LinkMovementMethod the ClickableSpan gets no touch events, so any other
                // movement method is replaced.
                val m = view.movementMethod
                if (m == null || m !is LinkMovementMethod) {
                    view.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }

        /**
         * Does the same lookup as the first overload, plus a colour span and a medium sans-serif
         * typeface span over the same range.
         */
        fun clickify(
            view: TextView,
            clickableText: String,
            color: Int,
            semiBold: Boolean,
            listener: OnClickListener?
        ) {
            val text = view.text
            val string = text.toString()
            val span = ClickSpan(listener)
            val index = string.indexOf(clickableText)

            val end = index + clickableText.length
            if (index != -1) {
                val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                if (text is Spannable) {
                    text.setSpan(ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(CustomTypefaceSpan(typeface), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                } else {
                    val spannable = SpannableString.valueOf(text)
                    spannable.setSpan(ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(CustomTypefaceSpan(typeface), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    view.text = spannable
                }

                val m = view.movementMethod
                if (m == null || m !is LinkMovementMethod) {
                    view.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
}
