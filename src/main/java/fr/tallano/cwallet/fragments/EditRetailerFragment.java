/*
 * Bottom sheet that lists retailers in a grid so the user can pick one. The filter from the
 * factory decides the sheet height, the title, and whether the grid shows all available retailers
 * or only partner ones. Each time the view is created, the retailer list is requested from the
 * SDK, and the success callback refills the list object the adapter already holds. Tapping a
 * retailer records it as the app's current retailer, logs an analytics event, notifies the
 * listener if one is set, and closes the sheet.
 */
package fr.tallano.cwallet.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.adapters.retailers.SelectRetailerAdapter;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.RetailersHelper;

/**
 * Show the list of available retailer
 */
public class EditRetailerFragment extends BottomSheetDialogFragment implements FindAllRetailersListener {
    public static final String FRAGMENT_TAG = "editRetailer";
    private static final String ARG_FILTER = "retailerFilter";
    public enum RetailerFilter {
        ALL_RETAILERS,
        L2C_RETAILERS
    }

    /**
     * Set by the factory or, if it is still null in onCreate, taken from the host activity when
     * that activity implements the listener.
     */
    private OnRetailerSelectedListener listener;
    private GridView gridView;
    private SelectRetailerAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter, so it must be refilled in place rather
     * than replaced for the grid to update.
     */
    private Retailers retailers;
    private RetailerFilter filter;

    public static EditRetailerFragment newInstance(OnRetailerSelectedListener listener, RetailerFilter retailerFilter) {
        EditRetailerFragment fragment = new EditRetailerFragment();
        // The filter is also kept in arguments so a fragment recreated by the system restores it;
        // the listener lives only in a field.
        fragment.listener = listener;
        fragment.filter = retailerFilter;
        final Bundle args = new Bundle();
        args.putSerializable(ARG_FILTER, retailerFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filter = (RetailerFilter) getArguments().getSerializable(ARG_FILTER);
        }
        // A fragment recreated by the system loses the field set in newInstance, so the host
        // activity is used as a fallback.
        if (listener == null && getActivity() instanceof OnRetailerSelectedListener) {
            listener = (OnRetailerSelectedListener) getActivity();
        }
        retailers = new Retailers();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // Configured when the dialog is shown: fully expanded, no collapsed state, not draggable,
        // and with a transparent container behind the inflated layout.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final BottomSheetDialog dlg = (BottomSheetDialog) dialogInterface;
                final FrameLayout bottomSheet = dlg.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setDraggable(false);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        });

        final View view = inflater.inflate(R.layout.fragment_edit_retailer, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        final ConstraintLayout contentConstraintLayout = view.findViewById(R.id.editRetailerContentLayout);
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)contentConstraintLayout.getLayoutParams();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Content height is a share of the screen height, rounded down: on a 2000-pixel-high
        // screen it is 1800 pixels for all retailers and 1400 for the partner list.
        if (filter == RetailerFilter.ALL_RETAILERS) {
            params.height = (int) Math.floor(displayMetrics.heightPixels * 0.9);
        } else {
            params.height = (int) Math.floor(displayMetrics.heightPixels * 0.7);
        }
        contentConstraintLayout.setLayoutParams(params);
        gridView = view.findViewById(R.id.editRetailerGridView);
        adapter = new SelectRetailerAdapter((CwalletActivity) getActivity(), retailers);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays; both change together
                // only in the success callback.
                final Retailer retailer = retailers.get(position);
                CwalletApplication.getInstance().setCurrentRetailer(retailer);
                final Bundle params = new Bundle();
                // The two filters log different event names and parameter keys, so each flow is
                // recorded under its own event.
                if (filter == RetailerFilter.ALL_RETAILERS) {
                    params.putString(getString(R.string.firebase_params_retailer), retailer.getName());
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(
                            getString(R.string.firebase_event_retailer), params);
                } else {
                    params.putString(getString(R.string.firebase_params_retailer_totem), retailer.getName());
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(
                            getString(R.string.firebase_event_retailer_totem), params);
                }
                if (retailer.isNew()) {
                    // The retailer id is parsed as an int; a non-numeric id throws
                    // NumberFormatException here, before the listener is called or the sheet is
                    // dismissed.
                    RetailersHelper.getInstance().markRetailerAsKnown(Integer.parseInt(retailer.getRetailerId()));
                }
                if (listener != null) {
                    listener.onRetailerSelected(retailer);
                }
                dismiss();
            }
        });

        final View closeButton = view.findViewById(R.id.editRetailerCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView titleTextView = view.findViewById(R.id.editRetailerTitle);
        if (filter == RetailerFilter.ALL_RETAILERS) {
            titleTextView.setText(R.string.edit_retailer_title);
        } else {
            titleTextView.setText(R.string.edit_l2c_retailer_title);
        }

        // Fetch Retailer List
        CwalletFrSDK.with(CwalletApplication.getInstance()).findAllRetailers(this);

        return view;
    }

    @Override
    public void onFindAllRetailersSucceed(Retailers retailers) {
        // Clears first so that repeated fetches, one per view creation, do not duplicate entries.
        // The full result is stored on the application, which then supplies the filtered subset.
        this.retailers.clear();
        final CwalletApplication app = CwalletApplication.getInstance();
        app.setRetailers(retailers);
        if (filter == RetailerFilter.ALL_RETAILERS) {
            this.retailers.addAll(app.getAvailableRetailers());
        } else {
            this.retailers.addAll(app.getPartnerRetailers());
        }
        // Needed because the list was changed in place behind the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {
    }
}
