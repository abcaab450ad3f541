/*
 * Builds a horizontally scrolling row of buttons, one per criterion, highlights the chosen one and
 * scrolls it to the middle of the row. The criteria held here, the buttons list and the child
 * views of the inner row always share the same indices, and selectedIndex points into all three.
 * setCriterias rebuilds the row only when the list changes, then applies the requested selection.
 * A tap runs through onClick into setSelectedIndex and then notifies the listener.
 */
package fr.tallano.cwallet.componentview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import fr.tallano.couponnetwork.cwallet.sdk.model.Criteria;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

import java.util.ArrayList;

public class CriteriaMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Called only from onClick after a tap that changes the selection, never when setCriterias or
     * setSelectedIndex changes it in code.
     */
    public interface OnCriteriaSelected {
        void onCriteriaSelected(Criteria criteria);
    }

    private static final long ANIMATION_DURATION = 250L;

    private static final float COMPONENT_H_PADDING = 20F;
    private static final float COMPONENT_HEIGHT_DP = 44F;
    private static final float BUTTON_HEIGHT_DP = 28F;
    private static final float BUTTON_FONT_SIZE_DP = 13F;
    private static final float BUTTON_H_PADDING_DP = 8F;

    private HorizontalScrollView scrollView;

    private LinearLayout contentLayout;

    private Criterias criterias;

    private ArrayList<Button> buttons;

    private int selectedIndex;

    private OnCriteriaSelected criteriaSelectedListener;

    public CriteriaMenuView(Context context) {
        super(context);
        initComponent();
    }

    public CriteriaMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public CriteriaMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    public CriteriaMenuView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initComponent();
    }

    /**
     * Builds the view tree: this frame holds a scroll view with a fixed 44dp height and 20dp side
     * padding, and that scroll view holds a horizontal row that grows to fit its buttons.
     */
    private void initComponent() {
        criterias = new Criterias();
        buttons = new ArrayList<>();

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        int padding = (int) MetricsHelper.dpToPx(COMPONENT_H_PADDING, getContext());
        scrollView.setPadding(padding, 0, padding, 0);
        // Lets buttons scroll into the side padding instead of being clipped at its edge.
        scrollView.setClipToPadding(false);

        int componentHeight = (int) MetricsHelper.dpToPx(COMPONENT_HEIGHT_DP, getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, componentHeight);
        addView(scrollView, params);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, contentParams);
    }

    private Button getButton() {
        Button button = new Button(getContext());

        // Minimal sizes of 1 stop the default button minimums from stretching the 28dp pill, so
        // the layout params and padding decide its size.
        button.setMinimumWidth(1);
        button.setMinWidth(1);
        button.setMinimumHeight(1);
        button.setMinHeight(1);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Removes the default press elevation animation that buttons get on Lollipop and
            // later.
            button.setStateListAnimator(null);
        }

        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        button.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.criteria_button_text));
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.criteria_button_background));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_FONT_SIZE_DP);

        int padding = (int) MetricsHelper.dpToPx(BUTTON_H_PADDING_DP, getContext());
        button.setPadding(padding, 0, padding, 0);

        return button;
    }

    public void setCriterias(Criterias criterias, Criteria selectedCriteria) {
        // When the incoming list equals the held one, the existing buttons are kept and only the
        // selection below is applied.
        if (!this.criterias.equals(criterias)) {
            scrollView.scrollTo(0, 0);
            this.criterias.clear();
            buttons.clear();
            contentLayout.removeAllViews();
            selectedIndex = 0;

            if (criterias != null) {
                // Elements are copied into this view's own collection, so later changes to the
                // caller's collection do not reach the buttons.
                this.criterias.addAll(criterias);

                int buttonHeight = (int) MetricsHelper.dpToPx(BUTTON_HEIGHT_DP, getContext());
                int space = (int) MetricsHelper.dpToPx(BUTTON_H_PADDING_DP, getContext());

                for (int i = 0; i < this.criterias.size(); ++i) {
                    Button button = getButton();
                    button.setOnClickListener(this);
                    button.setText(this.criterias.get(i).getName());

                    // selectedIndex was just reset to 0, so the first button always starts out
                    // selected.
                    if (i == selectedIndex) {
                        button.setSelected(true);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight, 0F);
                    // The margin goes only between buttons: three buttons get two 8dp gaps and no
                    // leading gap.
                    if (i != 0) {
                        params.setMarginStart(space);
                    }
                    contentLayout.addView(button, params);
                    buttons.add(button);
                }
            }
        }

        forceLayout();

        // indexOf gives -1 for a criterion that is not in the list, and the max turns that into 0,
        // so a missing or null criterion selects the first button.
        int index = Math.max(0, selectedCriteria != null ? this.criterias.indexOf(selectedCriteria) : 0);
        // When the index already matches, no recentering is done here.
        if (index != selectedIndex) {
            setSelectedIndex(index, false);
        }
    }

    public void setCriteriaSelectedListener(OnCriteriaSelected criteriaSelectedListener) {
        this.criteriaSelectedListener = criteriaSelectedListener;
    }

    public void setSelectedIndex(int index, boolean animated) {
        // A repeated or out-of-range index leaves the selection as it is, but the selected button
        // is still recentered below.
        if (selectedIndex != index && index < criterias.size() && index >= 0) {
            if (selectedIndex != -1) {
                buttons.get(selectedIndex).setSelected(false);
            }

            buttons.get(index).setSelected(true);
            selectedIndex = index;
        }

        centerSelectedButton(animated);
    }

    private void centerSelectedButton(boolean animated) {
        View selectedView = buttons.get(selectedIndex);

        // Scroll so that the selected button sits in the middle of the scroll view
        int buttonCenter = selectedView.getLeft() + (selectedView.getWidth() / 2);
        // The row sits after the left padding, so that padding is added. Example: left 300 and
        // width 100 give a center of 350; a 400-wide scroll view with 20 padding gives 350 - 200 +
        // 20 = 170.
        int distance = buttonCenter - (scrollView.getWidth() / 2) + scrollView.getPaddingLeft();

        // Animates the scrollX property from the current offset; a duration of 0 makes it jump
        // straight to the target.
        ObjectAnimator.ofInt(scrollView, "scrollX", scrollView.getScrollX(), distance)
                .setDuration(animated ? ANIMATION_DURATION : 0L)
                .start();
    }

    @Override
    public void onClick(View view) {
        // Matches by identity, so the position found is also the index of the criterion in the
        // list.
        for (int i = 0, n = buttons.size(); i < n; ++i) {
            if (buttons.get(i) == view) {
                // Tapping the button that is already selected neither recenters nor notifies the
                // listener.
                if (i != selectedIndex) {
                    setSelectedIndex(i, true);
                    if (criteriaSelectedListener != null) {
                        criteriaSelectedListener.onCriteriaSelected(criterias.get(i));
                    }
                }
                break;
            }
        }
    }
}
