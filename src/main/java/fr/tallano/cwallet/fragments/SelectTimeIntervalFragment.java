/*
 * Bottom sheet that shows time interval labels, passed in through arguments, as full-width buttons
 * with a thin separator above, between and below them. Tapping a button reports its position in
 * that list to the host activity and closes the sheet; the close button only closes it. The host
 * must implement OnTimeIntervalSelectedListener, which onAttach checks. The sheet must be built
 * through newInstance, because onCreate reads the labels from the arguments.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.tools.MetricsHelper;

import java.util.ArrayList;

public class SelectTimeIntervalFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String ARG_TIME_INTERVAL_STRINGS = "timeIntervals";
    public static final String FRAGMENT_TAG = "selectTimeInterval";

    private static final float BUTTON_HEIGHT_DP = 50;
    private static final float SEPARATOR_HEIGHT_DP = 1;

    /**
     * The order of the labels here defines the indexes reported to the listener.
     */
    private ArrayList<String> timeIntervals;
    /**
     * Holds buttons only, without separators, in label order, so a button's index here equals its
     * label's index in timeIntervals.
     */
    private ArrayList<MaterialButton> buttons;

    private LinearLayout buttonContainer;

    private OnTimeIntervalSelectedListener listener;

    public static SelectTimeIntervalFragment newInstance(ArrayList<String> timeIntervals) {
        SelectTimeIntervalFragment fragment = new SelectTimeIntervalFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TIME_INTERVAL_STRINGS, timeIntervals);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeIntervals = getArguments().getStringArrayList(ARG_TIME_INTERVAL_STRINGS);
        buttons = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the dialog appears, the sheet is forced fully expanded and its container background
        // is made transparent.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        });

        View rootView = inflater.inflate(R.layout.f_select_time_interval, container, false);
        rootView.findViewById(R.id.selectTimeIntervalCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTimeIntervalFragment.this.dismiss();
            }
        });

        buttonContainer = rootView.findViewById(R.id.selectTimeIntervalButtonsContainer);
        initButtons();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity is taken as the listener. Any other host fails at attach time with
            // a message naming it, rather than at the first tap.
            this.listener = (OnTimeIntervalSelectedListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnTimeIntervalSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        // indexOf finds the tapped view among the buttons; for example, tapping the second label
        // reports 1.
        listener.onTimeIntervalSelected(buttons.indexOf(view));
        this.dismiss();
    }

    /**
     * Adds a top separator, then a button and a separator for each label, so n labels give 2n+1
     * children. Three labels take 1 + 3 × (50 + 1) = 154 dp, converted to pixels by
     * MetricsHelper.dpToPx.
     */
    private void initButtons() {
        final int borderHeight = MetricsHelper.dpToPx(SEPARATOR_HEIGHT_DP, getContext());
        final int buttonHeight = MetricsHelper.dpToPx(BUTTON_HEIGHT_DP, getContext());

        View topBorder = getSeparatorView();
        buttonContainer.addView(topBorder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, borderHeight));

        for (String timeInterval : timeIntervals) {
            MaterialButton button = getButton(timeInterval);
            buttons.add(button);
            buttonContainer.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));
            View view = getSeparatorView();
            buttonContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, borderHeight));
        }
    }

    private MaterialButton getButton(String text) {
        Context context = new ContextThemeWrapper(getContext(), R.style.StandardMenuButton);
        // Built on a context wrapped with the StandardMenuButton theme and 0 as default style
        // attribute; the tint below is read from the plain context.
        MaterialButton button = new MaterialButton(context, null, 0);
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.white_button_selector));
        button.setText(text);
        // Every button shares this fragment as click listener, and onClick tells them apart by
        // their position in buttons.
        button.setOnClickListener(this);

        return button;
    }

    private View getSeparatorView() {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.charcoalGreyA14));
        return view;
    }

    /**
     * Receives the index of the chosen label in the list given to newInstance, not the label
     * itself.
     */
    public interface OnTimeIntervalSelectedListener {
        void onTimeIntervalSelected(int timeInterval);
    }
}
