/*
 * Displays loyalty card help in a bottom sheet that opens fully expanded and is dismissed by its
 * close button, which is the only click this fragment handles.
 */
package fr.tallano.cwallet.fragments;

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

public class LoyaltyCardHelpFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	public final static String FRAGMENT_TAG = "loyaltyCardHelp";

	
	/*
	 * CONSTRUCTORS
	 * */

	public LoyaltyCardHelpFragment() {
		
	}

	/**
	 * No arguments are needed, so a plain instance is returned.
	 */
	public static LoyaltyCardHelpFragment newInstance() {
		return new LoyaltyCardHelpFragment();
	}

	
	/*
	 * LIFE CYCLE
	 * */

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Attached before the sheet is shown. Once it shows, the design_bottom_sheet container is
		// set to expanded so the whole help content is visible without dragging, and its
		// background is made transparent.
		getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				BottomSheetDialog d = (BottomSheetDialog) dialog;
				FrameLayout frameLayout = d.findViewById(R.id.design_bottom_sheet);
				BottomSheetBehavior.from((frameLayout)).setState(BottomSheetBehavior.STATE_EXPANDED);
				frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
			}
		});

		// Create a new view.
		View mainView = inflater.inflate(R.layout.f_loyalty_card_help, container, false);

		// Init graphics

		//noinspection ConstantConditions
		mainView.findViewById(R.id.loyaltyCardHelpCloseButton).setOnClickListener(this);

		// Return the new view
		return mainView;
	}
	
	
	/*
	 * Click management
	 * */

	@Override
	public void onClick(final View view) {
		// Clicks come only from the close button registered in onCreateView, and dismiss() closes
		// the bottom sheet dialog.
		switch (view.getId()) {
			case R.id.loyaltyCardHelpCloseButton: {
				dismiss();
				break;
			}
		}
	}
}
