/*
 * Shows a retailer's loyalty card details in a bottom sheet that opens fully expanded. The
 * retailer is passed in through newInstance as a serialized fragment argument and read back in
 * onCreate. onViewCreated then binds the card views and routes the expand/collapse and edit button
 * clicks to onClick.
 */
package fr.tallano.cwallet.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.R;

public class LoyaltyCardDetailsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	public static final String FRAGMENT_TAG = "loyaltyCardDetails";
	private static final String RETAILER_KEY = "retailer";

	private ConstraintLayout contentLayout;
	private ImageButton expandCollapseButton;
	private ImageButton editButton;
	private ImageView retailerImageView;
	private TextView retailerNameTextView;

	private Retailer retailer;

	/**
	 * The retailer is kept in the arguments bundle under RETAILER_KEY rather than only in a field,
	 * so it is still available when the system recreates the fragment from its arguments.
	 */
	public static LoyaltyCardDetailsFragment newInstance(Retailer retailer) {
		LoyaltyCardDetailsFragment fragment = new LoyaltyCardDetailsFragment();

		Bundle args = new Bundle();
		args.putSerializable(RETAILER_KEY, retailer);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is null unless the fragment was given arguments, as newInstance does, so
		// other ways of constructing it fail here.
		retailer = (Retailer) getArguments().getSerializable(RETAILER_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog already exists when onCreateView runs, so the show listener can be attached
		// here. When the sheet shows, the listener forces the design_bottom_sheet container to the
		// expanded state instead of its collapsed peek height and makes that container
		// transparent, so only the inflated layout draws.
		getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				BottomSheetDialog d = (BottomSheetDialog) dialog;
				FrameLayout frameLayout = d.findViewById(R.id.design_bottom_sheet);
				BottomSheetBehavior.from((frameLayout)).setState(BottomSheetBehavior.STATE_EXPANDED);
				frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
			}
		});

		return inflater.inflate(R.layout.fragment_loyalty_card_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		contentLayout = view.findViewById(R.id.cardDetailsContentLayout);
		retailerImageView = view.findViewById(R.id.cardDetailsRetailerImage);
		retailerNameTextView = view.findViewById(R.id.cardDetailsNameTextView);
		expandCollapseButton = view.findViewById(R.id.cardDetailsExpandCollapseButton);
	    expandCollapseButton.setOnClickListener(this);
	    editButton = view.findViewById(R.id.cardDetailsEditButton);
	    editButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}
}
