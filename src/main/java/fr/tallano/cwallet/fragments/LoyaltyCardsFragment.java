/*
 * Shows the partner retailers as a list of loyalty cards, with a badge counting the cards the user
 * already holds. One Retailers instance is created in onCreate, filled from mApp and shared with
 * the adapter. Every refresh clears and refills that same instance and then notifies the adapter.
 * The SDK list is requested when the view is built, and again after an edit only if mApp has
 * nothing cached. Tapping a card opens the edit screen, whose result drives the next refresh, and
 * each refresh may lead to a consent prompt depending on how many partner cards are owned.
 */
package fr.tallano.cwallet.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.adapters.cards.LoyaltyCardsAdapter;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;

import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the adapter's listener, so taps on a card arrive at didSelectLoyaltyCard.
 */
public class LoyaltyCardsFragment extends CwalletFragment implements LoyaltyCardsAdapter.LoyaltyCardsListner {

    private RecyclerView cardsRecyclerView;
    private LoyaltyCardsAdapter cardsAdapter;
    private TextView badgeTextView;
    /**
     * Number of partner retailers with a non-empty card at the last consent check. The value -1
     * means no check has run yet, so the first check can never open the prompt, which needs a
     * previous value of exactly 0.
     */
    private int ownedCardsCount = -1;

    /**
     * Filtered, sorted list handed to the adapter in onCreateView. It is only cleared and refilled
     * afterwards, never replaced, so the adapter keeps seeing the current contents.
     */
    private Retailers retailers;

    public LoyaltyCardsFragment() {
    }

    public static LoyaltyCardsFragment newInstance() {
        return new LoyaltyCardsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CwalletApplication app = CwalletApplication.getInstance();
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_screen_cards));
        retailers = new Retailers();
        // Fills from whatever mApp holds at creation, so cached retailers can show before the SDK
        // load returns.
        retailers.addAll(filterRetailers(mApp.getAvailableRetailers()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View cardsView = inflater.inflate(R.layout.f_loyalty_cards, container, false);
        cardsView.findViewById(R.id.cardsInfoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoyaltyCardHelpFragment.newInstance().show(getActivity().getSupportFragmentManager(), "loyaltyCardHelp");
            }
        });
        badgeTextView = cardsView.findViewById(R.id.cardsBadgeTextView);
        cardsRecyclerView = cardsView.findViewById(R.id.cardsRecyclerView);

        int paddingBottom = getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_corner_radius);
        cardsRecyclerView.setPadding(0, 0, 0, paddingBottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cardsRecyclerView.setLayoutManager(layoutManager);

        cardsAdapter = new LoyaltyCardsAdapter(retailers, this);
        cardsRecyclerView.setAdapter(cardsAdapter);
        // The badge first reflects the cached list, and the asynchronous load below refreshes it
        // again.
        updateBadge();
        loadLoyaltyCards();
        return cardsView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is the result from the edit loyalty card screen opened in
        // didSelectLoyaltyCard. Only RESULT_OK triggers a refresh.
        if (requestCode == CwalletActivity.REQUEST_CARD_EDITED) {
            if (resultCode == Activity.RESULT_OK) {
                // With retailers already cached, the list is rebuilt locally. An empty cache falls
                // back to a full SDK load, whose listener refreshes the list, the badge and the
                // consent check itself.
                if (mApp.getAvailableRetailers().size() > 0) {
                    retailers.clear();
                    retailers.addAll(filterRetailers(mApp.getAvailableRetailers()));
                    cardsAdapter.notifyDataSetChanged();
                    displayConsentIfNeeded();
                } else {
                    loadLoyaltyCards();
                }
            }
        }
    }

    /**
     * Asynchronous; the outcome arrives in the listener built below.
     */
    private void loadLoyaltyCards() {
        CwalletFrSDK.with(getContext()).findAllRetailers(getFindAllRetailersListener());
    }


    private FindAllRetailersListener getFindAllRetailersListener() {
        FindAllRetailersListener findAllRetailersListener = new FindAllRetailersListener() {
            @Override
            public void onFindAllRetailersSucceed(Retailers retailers) {
                // The full result goes to mApp first, and the field is then rebuilt from mApp's
                // available retailers rather than from the parameter. That parameter shadows the
                // field, which is why the field is reached through LoyaltyCardsFragment.this.
                mApp.setRetailers(retailers);
                LoyaltyCardsFragment.this.retailers.clear();
                LoyaltyCardsFragment.this.retailers.addAll(filterRetailers(mApp.getAvailableRetailers()));
                updateBadge();
                cardsAdapter.notifyDataSetChanged();
                displayConsentIfNeeded();
            }

            @Override
            public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {
                // Only an alert is shown; the list and badge keep their previous contents.
                ActivityTools.alertDisplay(getContext(), "", e.getLocalizedMessage());
            }
        };
        return findAllRetailersListener;
    }

    /**
     * Counts entries whose card string is non-empty. Since the list holds only partners, this is
     * the number of partner cards owned.
     */
    private void updateBadge() {
        int cardCount = 0;
        for (Retailer retailer : retailers) {
            if (retailer.getLoyaltyCard().length() > 0) {
                ++cardCount;
            }
        }

        badgeTextView.setText(String.valueOf(cardCount));
    }

    private void displayConsentIfNeeded() {
        CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();
        // The UAT_IT and PROD_IT environments never prompt, and ownedCardsCount is not updated
        // there.
        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT) {
            return;
        }

        int lastCount = ownedCardsCount;
        ownedCardsCount = 0;
        for (Retailer r : retailers) {
            if (r.getPartner() && !TextUtils.isEmpty(r.getLoyaltyCard())) {
                ++ownedCardsCount;
            }
        }

        // Prompts only when the count steps from zero to exactly one between two checks. For
        // example, a load with 0 followed by adding a first card (1) prompts. Going from 0 to 2,
        // or from -1 to 1 on the first check, shows nothing.
        if (ownedCardsCount == 1 && lastCount == 0) {
            ActivityTools.alertDisplay(getContext(), null,
                    getString(R.string.loyalty_cards_consent), getString(R.string.accept),
                    getString(R.string.refuse), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                            // The left button stores a refusal and the right button an acceptance.
                            updateConsent(false);
                        }

                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            updateConsent(true);
                        }
                    });
        }
    }

    /**
     * Copies the choice onto the SDK's stored customer and sends it. Both callbacks are empty, so
     * the outcome is not reported to the user.
     */
    private void updateConsent(Boolean consent) {
        Customer customer = CwalletFrSDK.with(getContext()).getInfoAccount();
        customer.setOptInLoyaltyCards(consent);

        CwalletFrSDK.with(getContext()).updateInfoAccount(customer, null, new UpdateInfoAccountListener() {
            @Override
            public void onUpdateInfoAccountFailed(CWalletException exception) {
            }

            @Override
            public void onUpdateInfoAccountSucceed(Customer customer) {
            }
        });
    }

    /**
     * Keeps only retailers whose getPartner() is true, then orders the ones with a card before the
     * ones without, each group by name ignoring case. For example, b (card), A (no card), a (card)
     * sorts to a, b, A.
     */
    private Retailers filterRetailers(final Retailers retailers) {
        Retailers ranetailers = new Retailers();
        for (Retailer retailer : retailers) {
            if (retailer.getPartner()) {
                ranetailers.add(retailer);
            }
        }

        // Collections.sort is stable, so names that are equal ignoring case keep their input
        // order.
        Collections.sort(ranetailers, new Comparator<Retailer>() {
            @Override
            public int compare(Retailer lhs, Retailer rhs) {
                if ((lhs.getLoyaltyCard().length() > 0) && (rhs.getLoyaltyCard().length() > 0)) {
                    // check the order
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                } else if (lhs.getLoyaltyCard().length() == 0 && rhs.getLoyaltyCard().length() > 0) {
                    return 1; // rhs is smaller

                } else if ((lhs.getLoyaltyCard().length() > 0) && rhs.getLoyaltyCard().length() == 0) {
                    return -1; // lhs is smaller
                }
                // check the order
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        return ranetailers;
    }

    @Override
    public void didSelectLoyaltyCard(final Retailer retailer) {
        CwalletApplication app = CwalletApplication.getInstance();
        // The block is handed to performBlockWhenUserEmailConfirmed with the host activity cast to
        // CwalletActivity, so the host must be one.
        app.performBlockWhenUserEmailConfirmed(((CwalletActivity) getActivity()), new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // A non-empty card logs a view event. Otherwise an add event is logged, which also
                // records the cards page.
                if (retailer.getLoyaltyCard().length() > 0) {
                    bundle.putString(app.getString(R.string.firebase_params_retailer), retailer.getName());
                    app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_view_loyalty_card), bundle);
                } else {
                    bundle.putString(app.getString(R.string.firebase_params_retailer), retailer.getName());
                    bundle.putString(app.getString(R.string.firebase_params_page), app.getString(R.string.firebase_page_name_cards));
                    app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_add_loyalty_card), bundle);
                }

                // The edit screen's result returns through onActivityResult.
                ActivityTools.showEditLoyaltyCardActivity(getActivity(), retailer, getActivity().getString(R.string.firebase_page_name_cards));

            }
        });
    }

}
