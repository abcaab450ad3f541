/*
 * Makes the first occurrence of a substring in a TextView clickable and calls a no-argument
 * listener when it is tapped. clickify finds the substring in the view's current text and attaches
 * a ClickSpan to that range; the styled variant also adds a colour span and a sans-serif-medium
 * typeface span. It then installs LinkMovementMethod so taps reach the span. Already-Spannable
 * text is modified in place; otherwise a SpannableString copy is built and set back on the view.
 * ClickSpan skips the superclass drawing, so it adds no link colour and no underline.
 */
package fr.tallano.cwallet.tools;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

//Span qui rend cliquables des mots d'un TextView, avec un listener appelé en cas de click
public class ClickSpan extends ClickableSpan {

    /**
     * May be null, in which case onClick does nothing.
     */
    private OnClickListener onClickListener;


    public ClickSpan(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null)
            onClickListener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        ds.setUnderlineText(false); // set to false to remove underline
    }


    public static void clickify(TextView view, final String clickableText,
                                final OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        // Only the first match is spanned and later repeats stay plain. Example: "see terms" with
        // "terms" → span over indices 4 to 9.
        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        // Substring absent: the text and the movement method are left untouched.
        if (start == -1) return;

        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A plain CharSequence cannot carry spans, so the spanned copy must be set back on the
            // view to take effect.
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans; an
        // existing LinkMovementMethod is kept.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same lookup and rules as the method above, with the matched range also coloured and set in
     * medium sans-serif.
     */
    public static void clickify(TextView view, final String clickableText, int color, boolean hasBackgroundHighlight, final OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) text).setSpan(new CustomTypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new CustomTypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Listener without the clicked View, for callers that only need to know the span was tapped.
     */
    public interface OnClickListener {
        void onClick();
    }

}
