/*
 * Bottom sheet that explains the referral steps. The day count passed to newInstance is stored in
 * the arguments, read in onCreate and inserted into the first step's text. The sheet opens fully
 * expanded over a transparent container, and clicking the close button dismisses it.
 */
package fr.tallano.cwallet.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fr.tallano.cwallet.R;

public class SponsorshipHelpFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public final static String FRAGMENT_TAG = "sponsorshipHelp";

    /**
     * Key shared by newInstance and onCreate for the day count.
     */
    private static final String ARG_DAYS_COUNT = "daysCount";

    // Data
    private int daysCount;

    public SponsorshipHelpFragment() {
        // Required empty public constructor
    }

    public static SponsorshipHelpFragment newInstance(int daysCount) {
        SponsorshipHelpFragment fragment = new SponsorshipHelpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DAYS_COUNT, daysCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments daysCount stays 0, and the first step shows that number.
        if (getArguments() != null) {
            daysCount = getArguments().getInt(ARG_DAYS_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bottom sheet expanded
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // The listener is set before the sheet is shown, so on show it expands the sheet
                // fully instead of leaving it collapsed, and it makes the sheet's container
                // transparent.
                BottomSheetDialog dialogOS = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's id for the container inside
                // BottomSheetDialog.
                FrameLayout bottomSheet = dialogOS.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        });

        return inflater.inflate(R.layout.fragment_sponsorship_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.sponsorshipHelpCloseButton).setOnClickListener(this);

        TextView step1TextView = view.findViewById(R.id.sponsorshipHelpStep1TextView);

        // The day count is the format argument of the step string.
        String step1Text = getContext().getString(R.string.sponsorship_help_step_1, daysCount);
        step1TextView.setText(step1Text);
    }

    @Override
    public void onClick(View v) {

        // Only the close button is registered with this listener, so any click dismisses the
        // sheet.
        dismiss();
    }
}
