/*
 * Builds a horizontally scrolling row of pill buttons, one per text item, and keeps one of them
 * marked selected and scrolled to the centre. setMenuItems rebuilds the buttons only when the item
 * list changes, then selects the requested position without notifying anyone. Taps go through
 * onClick, which selects with animation and reports the index to the listener. The menuItems,
 * buttons and selectedIndex fields are shared by every method and must stay in step: buttons holds
 * one view per entry of menuItems in the same order, and selectedIndex indexes both.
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

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

import java.util.ArrayList;

public class HorizontalMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Sizes are in dp and converted to pixels with MetricsHelper when used; COMPONENT_H_PADDING is
     * dp as well.
     */
    private static final float BUTTON_HEIGHT_DP = 28f;
    private static final float COMPONENT_HEIGHT_DP = 44f;
    private static final float BUTTON_H_PADDING_DP = 8f;
    private static final float COMPONENT_H_PADDING = 20f;
    private static final float BUTTON_FONT_SIZE_DP = 13f;
    /**
     * Scroll animation length in milliseconds, used only for tap-driven selection.
     */
    private static final long ANIMATION_DURATION = 250;

    /**
     * Receives the index of a button the user tapped; selection set from code does not call it.
     */
    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int position);
    }

    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    private ArrayList<String> menuItems;
    private ArrayList<Button> buttons;
    /**
     * Index into both menuItems and buttons of the highlighted button; reset to 0 whenever the
     * list is rebuilt.
     */
    private int selectedIndex;

    private OnMenuItemSelectedListener onMenuItemSelectedListener;

    public HorizontalMenuView(Context context) {
        super(context);

        initComponent();
    }

    public HorizontalMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initComponent();
    }

    public HorizontalMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initComponent();
    }

    public HorizontalMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initComponent();
    }

    /**
     * Creates the scroll view at a fixed 44dp height and puts a horizontal LinearLayout inside it
     * to hold the buttons. Scroll bars are hidden, and clipToPadding false lets buttons scroll
     * under the 20dp side padding instead of being cut at its edge.
     */
    private void initComponent() {
        menuItems = new ArrayList<>();
        buttons = new ArrayList<>();
        this.scrollView = new HorizontalScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        final int hPadding = MetricsHelper.dpToPx(COMPONENT_H_PADDING, getContext());
        scrollView.setPadding(hPadding, 0, hPadding, 0);
        scrollView.setClipToPadding(false);
        final int contentHeight = MetricsHelper.dpToPx(COMPONENT_HEIGHT_DP, getContext());

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        addView(scrollView, params);
        this.contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the screen so the scroll view has
        // something to scroll.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, layoutParams);
    }

    /**
     * Builds one unattached menu button. Minimum sizes of 1 override the platform Button minimums
     * so the button shrinks to its text and padding, and clearing the state list animator on API
     * 21 and later removes the default press elevation animation.
     */
    private Button getButton() {
        final Button button = new Button(getContext());
        button.setMinimumWidth(1);
        button.setMinWidth(1);
        button.setMinimumHeight(1);
        button.setMinHeight(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }
        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        button.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.criteria_button_text));
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.criteria_button_background));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_FONT_SIZE_DP);
        final int hPadding = MetricsHelper.dpToPx(BUTTON_H_PADDING_DP, getContext());
        button.setPadding(hPadding, 0, hPadding, 0);
        return button;
    }

    /**
     * Replaces the items and selects position. When values equals the current list, the buttons
     * are kept and only the selection moves; otherwise the row is scrolled back to the start,
     * cleared and rebuilt, and a null values leaves it empty. Example: going from [A, B] to [A, B,
     * C] with position 2 builds three buttons with C marked selected, then setSelectedIndex(2)
     * clears index 0 and centring is scheduled.
     */
    public void setMenuItems(final ArrayList<String> values, final int position) {
        boolean reloadData = !menuItems.equals(values);

        if (reloadData) {
            scrollView.scrollTo(0, 0);

            menuItems.clear();
            buttons.clear();
            contentLayout.removeAllViews();
            selectedIndex = 0;
            if (values != null) {
                menuItems.addAll(values);
                final int buttonHeight = MetricsHelper.dpToPx(BUTTON_HEIGHT_DP, getContext());
                final int buttonsMargin = MetricsHelper.dpToPx(BUTTON_H_PADDING_DP, getContext());
                for (int i = 0; i < menuItems.size(); i++) {
                    Button button = getButton();
                    button.setOnClickListener(this);
                    button.setText(menuItems.get(i));
                    if (i == position) {
                        button.setSelected(true);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            buttonHeight, 0);
                    if (i != 0) {
                        params.setMarginStart(buttonsMargin);
                    }
                    contentLayout.addView(button, params);
                    buttons.add(button);
                }
            }
        }
        forceLayout();
        // Selection changes here never animate, and unlike onClick they do not notify the
        // listener. New buttons have no position before their layout, so the centring runs again
        // after it.
        if (selectedIndex != position) {
            setSelectedIndex(position, false);
            post(new Runnable() {
                @Override
                public void run() {
                    centerSelectedButton(false);
                }
            });
        }
    }

    public void setSelectionListener(OnMenuItemSelectedListener listener) {
        onMenuItemSelectedListener = listener;
    }

    /**
     * Moves the highlight to position and scrolls it to the centre. An index outside 0 to size - 1
     * changes nothing but still re-centres the current selection, and passing the current index
     * only re-centres.
     */
    public void setSelectedIndex(int position, boolean animate) {

        if (selectedIndex != position) {
            if (position < menuItems.size() && position >= 0) {
                if (selectedIndex != -1) {
                    final View selectedView = buttons.get(selectedIndex);
                    selectedView.setSelected(false);
                }
                final View editView = buttons.get(position);
                editView.setSelected(true);
                selectedIndex = position;
            }
        }
        centerSelectedButton(animate);
    }

    /**
     * Scrolls so the selected button's centre sits in the middle of the scroll view. The button's
     * left is measured inside the content row, which starts after the left padding, so that
     * padding is added back. Example: left 300, width 100, scroll view width 400 and padding 60
     * give 350 - 200 + 60 = 210. A duration of 0 makes the animator jump straight to that value.
     */
    private void centerSelectedButton(boolean animate) {
        View selectedButton = buttons.get(selectedIndex);
        int midButtonWidth = selectedButton.getLeft() + selectedButton.getWidth() / 2;
        ObjectAnimator concealRevealAnimator = ObjectAnimator.ofInt(scrollView, "scrollX",
                scrollView.getScrollX(), midButtonWidth - scrollView.getWidth() / 2 + scrollView.getPaddingLeft()).setDuration(animate ? ANIMATION_DURATION : 0);
        concealRevealAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Finds the tapped button's index by identity; tapping the button already selected neither
        // moves the selection nor notifies.
        int i = 0;
        for (Button button : buttons) {
            if (button == v) {
                if (i != selectedIndex) {
                    setSelectedIndex(i, true);
                    if (onMenuItemSelectedListener != null) {
                        onMenuItemSelectedListener.onMenuItemSelected(i);
                    }
                }
                break;
            }
            i++;
        }
    }
}
