/*
 * Shows a help panel as a bottom sheet that opens fully expanded and closes from a single button.
 * onCreateView installs a show listener on the dialog before inflating the layout. When the sheet
 * appears, that listener finds the sheet container, forces it to the expanded state and sets its
 * background to the transparent colour resource. The fragment is itself the close button's click
 * listener, and a click just dismisses the sheet.
 */
package fr.tallano.cwallet.scan_ticket.tuto;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fr.tallano.cwallet.R;

public class ScanHelpFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Public tag constant; nothing in this class reads it.
     */
    public static final String FRAGMENT_TAG = "scanHelp";

    public static ScanHelpFragment newInstance() {
        return new ScanHelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs. The listener fires on each show, so
        // the sheet is expanded again every time it appears.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // Forcing STATE_EXPANDED shows the whole content at once instead of starting at
                // the behaviour's peek height.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        });

        View view = inflater.inflate(R.layout.fragment_scan_help, container, false);

        view.findViewById(R.id.scanHelpClosepButton).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
