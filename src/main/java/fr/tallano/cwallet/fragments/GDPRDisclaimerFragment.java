/*
 * Shows the consent disclaimer and records the user's choice through GDPRHelper.
 * showGDPRDisclaimer posts to the main thread and adds a new instance unless one with the tag is
 * already visible. Each of the three choice buttons marks the disclaimer as seen before acting,
 * and any click, including one on the dismiss area, closes the fragment.
 */
package fr.tallano.cwallet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.GDPRHelper;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.SdkSettingsActivity;

public class GDPRDisclaimerFragment extends DialogFragment implements View.OnClickListener {
    public static final String GDPR_FRAGMENT_TAG = "GDPRFragment";

    private CwalletApplication app;

    public static GDPRDisclaimerFragment newInstance() {
        return new GDPRDisclaimerFragment();
    }

    public static void showGDPRDisclaimer(final FragmentActivity activity) {
        final Handler mainUiThreadHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper lets callers invoke this from any thread, since fragment
        // transactions must run on the main thread.
        mainUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final FragmentManager fm = activity.getSupportFragmentManager();
                // Do not display GDPR Dialog if once is already displayed !
                if ((fm.getFragments().size() <= 0) ||
                        !(fm.findFragmentByTag(GDPR_FRAGMENT_TAG) instanceof GDPRDisclaimerFragment) ||
                        !fm.findFragmentByTag(GDPR_FRAGMENT_TAG).isVisible()) {
                    final DialogFragment dialog = GDPRDisclaimerFragment.newInstance();
                    final FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.add(android.R.id.content, dialog, GDPR_FRAGMENT_TAG);
                    // The back-stack entry lets the back button pop the disclaimer.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = CwalletApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gdpr_disclaimer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init Button Click Listeners
        view.findViewById(R.id.GDPRDismissView).setOnClickListener(this);
        view.findViewById(R.id.GDPRSettingsButton).setOnClickListener(this);
        view.findViewById(R.id.GDPRRefuseButton).setOnClickListener(this);
        view.findViewById(R.id.GDPRAcceptButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Settings marks the disclaimer as seen and opens the settings screen without
            // accepting or refusing anything.
            case R.id.GDPRSettingsButton:
                GDPRHelper.markAsSeen(getActivity());
                Intent intent = new Intent(getContext(), SdkSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.GDPRRefuseButton:
                GDPRHelper.markAsSeen(getActivity());
                GDPRHelper.refuseAll(getActivity());
                break;

            case R.id.GDPRAcceptButton:
                GDPRHelper.markAsSeen(getActivity());
                GDPRHelper.acceptAll(getActivity());
                break;
        }

        // Reached on every click, so the dismiss view closes the disclaimer without marking it as
        // seen.
        dismiss();
    }
}
