/*
 * Shows one quiz answer as a full-width Material button with a check-mark image overlaid at its
 * start edge, and reports a click to a listener as the chosen Answer. The Answer and listener are
 * only set by the three-argument constructor, which stores them before initComponent so the title
 * can be applied. Views inflated from XML have neither, so their button shows no text and clicks
 * do nothing. Selection is kept in this class's own flag and mirrored onto the button's selected
 * state and the image's visibility.
 */
package fr.tallano.cwallet.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.model.Answer;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

public class QuizAnswerView extends FrameLayout implements View.OnClickListener {

    private static final float HORIZONTAL_MARGIN_DP = 10f;

    private Answer answer;
    private OnAnswerSelectedListener onAnswerSelectedListener;
    private boolean isSelected;

    private MaterialButton button;
    private ImageView checkedImageView;

    public QuizAnswerView(Context context, Answer answer, OnAnswerSelectedListener onAnswerSelectedListener) {
        super(context);
        this.answer = answer;
        this.onAnswerSelectedListener = onAnswerSelectedListener;
        initComponent();
    }

    public QuizAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public QuizAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    public QuizAnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent();
    }

    private void initComponent() {

        // The style reaches the button through a themed context wrapper, with a null attribute set
        // and defStyleAttr 0.
        button = new MaterialButton(new ContextThemeWrapper(getContext(), R.style.QuizAnswerButton), null, 0);
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.white_button_selector));
        button.setAllCaps(false);
        if (answer != null) {
            button.setText(answer.getTitle());
        }
        button.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Side margins inset the button by 10 dp on each side. The check image, added afterwards
        // and so drawn above the button, sits at the start edge inside that inset strip,
        // vertically centred.
        int margin = MetricsHelper.dpToPx(HORIZONTAL_MARGIN_DP, getContext());
        buttonParams.setMargins(margin, 0, margin, 0);
        addView(button, buttonParams);

        checkedImageView = new ImageView(getContext());
        checkedImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.answer_checked));
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(checkedImageView, imageViewParams);
        checkedImageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Selecting before notifying lets the listener already read isSelected() as true, for
        // example while clearing other answers. A click on an answer that is already selected
        // still notifies the listener.
        if (onAnswerSelectedListener != null && answer != null) {
            setSelected(true);
            onAnswerSelectedListener.onAnswerSelected(answer);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only a change of value touches the child views. The frame's own View selected state is
        // never passed to super, so isSelected() reports this field alone.
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected;
            if (isSelected) {
                button.setSelected(true);
                checkedImageView.setVisibility(View.VISIBLE);
            } else {
                button.setSelected(false);
                checkedImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(Answer answer);
    }
}
