/*
 * Bottom sheet dialog that shows a looping barcode tutorial animation and a close button.
 * onCreateView attaches a show listener: once the dialog is on screen, the listener expands the
 * sheet fully and makes its container transparent. The animation plays only between onResume and
 * onPause.
 */
package fr.tallano.cwallet.fragments;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fr.tallano.cwallet.R;

public class BarcodeScannerHelpFragment  extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Tag under which callers can add or find this dialog.
     */
    public static final String FRAGMENT_TAG = "barcodeScannerHelp";

    // UI
    private LottieAnimationView animationView;

    /**
     * BarcodeScannerHelpFragment static methods
     */
    public static BarcodeScannerHelpFragment newInstance() {
        return new BarcodeScannerHelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by the time onCreateView runs, so the listener can be attached here;
        // it runs after the sheet is shown, when the design_bottom_sheet container can be found.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        });

        View view = inflater.inflate(R.layout.f_barcode_scanner_help, container, false);
        view.findViewById(R.id.scannerHelpCloseButton).setOnClickListener(this);
        animationView = view.findViewById(R.id.scannerHelpAnimationView);
        animationView.setAnimation("barcode_tuto.json");
        // Loops forever; onResume and onPause start and pause playback.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        animationView.playAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        animationView.pauseAnimation();
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view that has this listener, so any click dismisses the
        // sheet.
        dismiss();
    }
}
