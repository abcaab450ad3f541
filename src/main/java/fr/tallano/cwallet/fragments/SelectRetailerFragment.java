/*
 * Retailer picker that lists the available retailers in a grid and reports the tapped one to every
 * registered listener. showRetailerSelector is the entry point. On the main thread, it either adds
 * the caller's listener to a picker already visible under FRAGMENT_TAG or adds a new picker to the
 * activity's content view and back stack. The grid's adapter shares the retailers list created in
 * onCreate, which stays empty until the SDK load started in onCreateView succeeds. Back is
 * swallowed, cancellation is off and a failed load offers a retry, so the picker closes only
 * through a selection.
 */
package fr.tallano.cwallet.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.adapters.retailers.SelectRetailerAdapter;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;

import java.util.ArrayList;
import java.util.List;

public class SelectRetailerFragment extends DialogFragment implements FindAllRetailersListener {


    /**
     * Used both to add the picker and to look up a visible one in showRetailerSelector.
     */
    public static final String FRAGMENT_TAG = "selectRetailer";
    private GridView gridView;
    private Retailers retailers;
    private SelectRetailerAdapter adapter;

    /**
     * Starts empty, so a fragment rebuilt by the system through the empty constructor
     * has an empty list.
     */
    private List<OnRetailerSelectedListener> listeners = new ArrayList<>();

    public SelectRetailerFragment() {
    }

    /**
     * The listener given here is the first in the list; later callers join through
     * showRetailerSelector.
     */
    public static SelectRetailerFragment newInstance(OnRetailerSelectedListener listener) {
        SelectRetailerFragment fragment = new SelectRetailerFragment();
        fragment.listeners = new ArrayList<>();
        fragment.listeners.add(listener);
        return fragment;
    }


    public static void showRetailerSelector(final FragmentActivity activity, final OnRetailerSelectedListener listener) {

        // Posting to the main looper lets callers use this from any thread, while the lookup and
        // the transaction run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // When a picker is already visible under the tag, it receives the new listener
                // instead of a second picker being added. Its single selection is then reported to
                // every caller.
                if (fragmentManager.getFragments().size() > 0 && fragmentManager
                        .findFragmentByTag(FRAGMENT_TAG) instanceof SelectRetailerFragment && fragmentManager
                        .findFragmentByTag(FRAGMENT_TAG).isVisible()) {
                    if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) instanceof SelectRetailerFragment || (fragmentManager
                            .findFragmentByTag(FRAGMENT_TAG).isVisible())) {
                        SelectRetailerFragment selectRetailerListDialog = (SelectRetailerFragment) fragmentManager
                                .findFragmentByTag(SelectRetailerFragment.FRAGMENT_TAG);
                        selectRetailerListDialog.listeners.add(listener);
                    }
                } else {
                    SelectRetailerFragment selectRetailerListDialog = SelectRetailerFragment.newInstance(listener);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Added into the activity's content view through an ordinary transaction
                    // rather than shown as a separate dialog window, and put on the back stack.
                    fragmentTransaction.add(android.R.id.content, selectRetailerListDialog, FRAGMENT_TAG);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once here and given to the adapter in onCreateView. Later loads clear and refill
        // this same list.
        retailers = new Retailers();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_retailer, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reports a Back key-down as handled. The view requested focus just above so that
                // it receives the key.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        gridView = (GridView) view.findViewById(R.id.selectRetailerGridView);
        gridView.setAdapter(adapter = new SelectRetailerAdapter((CwalletActivity) getActivity(), retailers));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position indexes retailers, the list the adapter was built on. The
                // choice is stored as the app's current retailer and logged before the listeners
                // are called, in the order they were added.
                CwalletApplication.getInstance().setCurrentRetailer(retailers.get(i));
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.firebase_params_retailer), retailers.get(i).getName());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_retailer), bundle);
                for (OnRetailerSelectedListener listener : listeners) {
                    listener.onRetailerSelected(retailers.get(i));
                }
                // Closes only after every listener has been told.
                dismiss();
            }

        });
        setCancelable(false);
        // The list starts empty and fills once this load succeeds.
        CwalletFrSDK.with(CwalletApplication.getInstance()).findAllRetailers(this);
        return view;
    }

    @Override
    public void onFindAllRetailersSucceed(Retailers retailers) {
        CwalletApplication.getInstance().setRetailers(retailers);
        this.retailers.clear();
        // Shows mApp's available retailers rather than the raw result, with no further filtering
        // or sorting here.
        this.retailers.addAll(CwalletApplication.getInstance().getAvailableRetailers());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onFindAllRetailersFailed(Retailers retailers, CWalletException cWalletException) {
        // The picker can't be left without a retailer, so its OK loads the list again.
        ActivityTools.alertDisplay(getContext(), "", cWalletException.getLocalizedMessage(), new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) {}

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                // The retry reuses this fragment as listener, so success lands in
                // onFindAllRetailersSucceed just like the first load.
                CwalletFrSDK.with(CwalletApplication.getInstance()).findAllRetailers(SelectRetailerFragment.this);
            }
        });
    }

}
