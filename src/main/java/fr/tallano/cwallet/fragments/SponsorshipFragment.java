/*
 * Displays a refer-a-friend screen: what the referrer and the referred friend each gain, and, for
 * a logged-in user, their referral code and total earnings. onViewCreated shows a campaign cached
 * in storage, then each onResume asks the SDK for a fresh one. onGetSponsorshipCampaignSucceed
 * stores that campaign, refreshes the account info when logged in, and calls refreshViews, which
 * fills both gain areas and the account section. The campaign and referrerCode fields are shared
 * by refreshViews, the click handler and shareCode, so each reads whatever was last stored there.
 * The Italian and German environments change the back button, the offers navigation and the
 * currency locale.
 */
package fr.tallano.cwallet.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.StorageSponsorshipCampaignService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SponsorshipFragment extends CwalletFragment implements View.OnClickListener, GetSponsorshipCampaignListener {

    public final static String FRAGMENT_TAG = "sponsorship";

    // Widgets
    private ImageView referrerGainImageView;
    private ImageView referralGainImageView;
    private TextView referrerGainTextView;
    private TextView referralGainTextView;
    private LinearLayout notConnectedLayout;
    private LinearLayout connectedLayout;
    private LinearLayout totalGainLayout;
    private TextView totalGainTextView;
    private TextView noGainTextView;
    private MaterialButton copyCodeButton;

    // Data
    private Offer referrerOffer;
    /**
     * Set only when the referee offer lookup succeeds; shareCode prefers its title over a
     * formatted amount.
     */
    private Offer referralOffer;
    /**
     * Shown on the copy button, copied to the clipboard and inserted into the share message;
     * reloaded after login and after each campaign fetch while logged in.
     */
    private String referrerCode;
    /**
     * Null until a cached or fetched campaign exists; while it is null, refreshViews does nothing
     * and the help button opens nothing.
     */
    private SponsorshipCampaign campaign;

    public SponsorshipFragment() {
        // Required empty public constructor
    }

    public static SponsorshipFragment newInstance() {
        return new SponsorshipFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_sponsorship, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Track Firebase event
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_referafriend));

        // Default data
        referrerCode = CwalletFrSDK.with(mActivity).getInfoAccount().getReferCode();
        // The cached account code and the stored campaign give an immediate display; the fetch
        // started in onResume replaces both later.
        campaign = StorageSponsorshipCampaignService.load(getContext());

        // initViews must run before refreshViews, which writes to the widget fields that initViews
        // assigns.
        initViews(view);
        if (campaign != null) {
            refreshViews();
        }
    }

    /**
     * Fetches the campaign on every resume, so each return to the screen updates the gains and the
     * account section.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Get campaign
        getSponsorshipCampaign();
    }

    // ------------------------------------------
    // Views
    // ------------------------------------------

    private void initViews(View view) {

        view.findViewById(R.id.sponsorshipHelpButton).setOnClickListener(this);
        referrerGainImageView = view.findViewById(R.id.sponsorshipReferrerGainImageView);
        referrerGainTextView = view.findViewById(R.id.sponsorshipReferrerGainTextView);
        referralGainImageView = view.findViewById(R.id.sponsorshipReferralGainImageView);
        referralGainTextView = view.findViewById(R.id.sponsorshipReferralGainTextView);
        notConnectedLayout = view.findViewById(R.id.sponsorshipNotConnectedLayout);
        view.findViewById(R.id.sponsorshipSignInButton).setOnClickListener(this);
        view.findViewById(R.id.sponsorshipOffersButton).setOnClickListener(this);
        connectedLayout = view.findViewById(R.id.sponsorshipConnectedLayout);
        totalGainLayout = view.findViewById(R.id.sponsorshipTotalGainLayout);
        totalGainTextView = view.findViewById(R.id.sponsorshipTotalGainTextView);
        noGainTextView = view.findViewById(R.id.sponsorshipNoGainTextView);
        copyCodeButton = view.findViewById(R.id.sponsorshipCodeButton);
        copyCodeButton.setOnClickListener(this);
        view.findViewById(R.id.sponsorshipShareButton).setOnClickListener(this);
        ImageButton backButton = view.findViewById(R.id.sponsorshipBackButton);
        TextView sponsTextView = view.findViewById(R.id.sponsoshipTitleTextView);

        // In the Italian and German environments the screen has no back button; every other
        // environment keeps it and handles its click in onClick.
        CWalletEnvironment environment = CwalletFrSDK.with(context).getEnvironment();
        if(environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT
                || environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE)
        {
            backButton.setVisibility(View.GONE);

            // No back button: add a start margin to the title and center it
            RelativeLayout.LayoutParams rp2= (RelativeLayout.LayoutParams) sponsTextView.getLayoutParams();
            // The cast requires the title's parent to be a RelativeLayout.
            rp2.setMarginStart(getResources().getDimensionPixelSize(R.dimen.navbar_horizontal_layout_margin));
            sponsTextView.setLayoutParams(rp2);

            sponsTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        else
        {
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Both gain areas follow the same rule: if the campaign has an offer id, that offer's image is
     * loaded asynchronously; otherwise the cash amount is shown as formatted currency. The account
     * section follows the login state at the moment of the call.
     */
    private void refreshViews() {

        if (campaign == null)
            return;

        // Referrer gain
        if (!StringUtils.isEmpty(campaign.getRefererOfferId())) {
            referrerGainImageView.setVisibility(View.VISIBLE);
            referrerGainTextView.setVisibility(View.GONE);
            // The image view becomes visible before the lookup ends; on failure it keeps whatever
            // it showed and referrerOffer keeps its earlier value.
            CwalletFrSDK.with(mActivity).findOffer("0", campaign.getRefererOfferId(), new FindOfferListener() {

                @Override
                public void onFindOfferSucceed(Offer offer) {
                    // Display image of offer
                    referrerOffer = offer;
                    Ugarit.instance(mActivity)
                            .from(offer.getUrlImg())
                            .target(referrerGainImageView);
                }

                @Override
                public void onFindOfferFailed(Offer offer, CWalletException e) { }
            });
        } else {
            referrerGainImageView.setVisibility(View.GONE);
            referrerGainTextView.setVisibility(View.VISIBLE);
            // For example an amount of 10.0 becomes "10.0", which getCurrencyStringValue turns
            // into a locale currency string without the ",00".
            String amountText = this.getCurrencyStringValue(String.valueOf(campaign.getRefererAmount()));
            referrerGainTextView.setText(amountText);
        }

        // Referral gain
        if (!StringUtils.isEmpty(campaign.getRefereeOfferId())) {
            referralGainImageView.setVisibility(View.VISIBLE);
            referralGainTextView.setVisibility(View.GONE);
            // Success also sets referralOffer, whose title shareCode then uses; until a lookup has
            // succeeded, shareCode falls back to the formatted referee amount.
            CwalletFrSDK.with(mActivity).findOffer("0", campaign.getRefereeOfferId(), new FindOfferListener() {

                @Override
                public void onFindOfferSucceed(Offer offer) {
                    // Display image of offer
                    referralOffer = offer;
                    Ugarit.instance(mActivity)
                            .from(offer.getUrlImg())
                            .target(referralGainImageView);
                }

                @Override
                public void onFindOfferFailed(Offer offer, CWalletException e) {

                }
            });
        } else {
            referralGainImageView.setVisibility(View.GONE);
            referralGainTextView.setVisibility(View.VISIBLE);
            String amountText = this.getCurrencyStringValue(String.valueOf(campaign.getRefereeAmount()));
            referralGainTextView.setText(amountText);
        }

        // Account sponsorship gain
        if (CwalletFrSDK.with(mActivity).isLogged()) {
            connectedLayout.setVisibility(View.VISIBLE);
            notConnectedLayout.setVisibility(View.GONE);

            // Set referral code
            copyCodeButton.setText(referrerCode);

            // Read from the cached account info, which onGetSponsorshipCampaignSucceed refreshes
            // just before calling refreshViews when logged in.
            String totalAmountText = CwalletFrSDK.with(mActivity).getInfoAccount().getSponsorshipRefersAmount();
            // An empty total, or one that parses to zero such as "0" or "0.00", shows the no-gain
            // text instead; any other value must parse as a number.
            if (StringUtils.isEmpty(totalAmountText) || Float.parseFloat(totalAmountText) == 0) {
                totalGainLayout.setVisibility(View.GONE);
                noGainTextView.setVisibility(View.VISIBLE);
            } else {
                totalGainLayout.setVisibility(View.VISIBLE);
                noGainTextView.setVisibility(View.GONE);
                totalAmountText = this.getCurrencyStringValue(totalAmountText);
                totalGainTextView.setText(totalAmountText);
            }
        } else {
            connectedLayout.setVisibility(View.GONE);
            notConnectedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view id registered in initViews; the back button is registered only
        // outside the Italian and German environments.
        switch (v.getId()) {
            case R.id.sponsorshipCodeButton:
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_copy_code_referafriend));
                Tools.copyToClipboard(mActivity, referrerCode);
                Toast.makeText(mActivity, R.string.sponsorship_code_copied, Toast.LENGTH_SHORT).show();
                break;

            case R.id.sponsorshipBackButton:
                getActivity().onBackPressed();
                break;

            case R.id.sponsorshipHelpButton:
                // Without a campaign there is no delay to pass, so the help sheet is not opened.
                if (campaign != null) {
                    SponsorshipHelpFragment sponsorshipHelpFragment = SponsorshipHelpFragment.newInstance(campaign.getDelay());
                    sponsorshipHelpFragment.show(getActivity().getSupportFragmentManager(), SponsorshipHelpFragment.FRAGMENT_TAG);
                }
                break;

            case R.id.sponsorshipOffersButton:
                CWalletEnvironment environment = CwalletFrSDK.with(context).getEnvironment();
                // Italy and Germany switch tabs inside the current HomeActivity, which the cast
                // requires as host; other environments start HomeActivity with a deep link to the
                // offer list and finish the current activity.
                if(environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT
                        || environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE)
                {
                    ((HomeActivity)getActivity()).showTabOffers(null, null);
                }
                else
                {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.setData(Uri.parse("c-wallet://show?screen=offer_list"));
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
                break;

            case R.id.sponsorshipShareButton:
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_share_code_referafriend));
                this.shareCode();
                break;

            case R.id.sponsorshipSignInButton:
                // Runs once the user is logged in; it reloads the code and cached campaign as
                // onViewCreated does, then fetches again so the account section reflects the new
                // login.
                Runnable onConnectionSuccess = new Runnable() {

                    @Override
                    public void run() {
                        referrerCode = CwalletFrSDK.with(mActivity).getInfoAccount().getReferCode();
                        campaign = StorageSponsorshipCampaignService.load(getContext());
                        if (campaign != null) {
                            refreshViews();
                        }
                        getSponsorshipCampaign();
                    }
                };
                mApp.performBlockWhenUserIsLoggedIn(mActivity, onConnectionSuccess);
                break;
        }
    }

    private void getSponsorshipCampaign() {
        CwalletFrSDK.with(mActivity).getSponsorshipCampaign(this);
    }

    @Override
    public void onGetSponsorshipCampaignSucceed(SponsorshipCampaign sponsorshipCampaign) {
        // campaign is replaced before the account request, so refreshViews uses the new campaign
        // from both the success and the failure branch.
        this.campaign = sponsorshipCampaign;

        // If user is logged, refresh account info before updating views
        if (CwalletFrSDK.with(mActivity).isLogged()) {
            CwalletFrSDK.with(mActivity).getInfoAccount(new GetInfoAccountListener() {
                @Override
                public void onGetInfoAccountSucceed(Customer customer) {
                    referrerCode = customer.getReferCode();
                    refreshViews();
                }

                @Override
                public void onGetInfoAccountFailed(CWalletException e) {
                    // On failure the gains still refresh, keeping the previous referral code.
                    refreshViews();
                }
            });

        } else {
            refreshViews();
        }
    }

    @Override
    public void onGetSponsorshipCampaignFailed(CWalletException e) {

    }

    /**
     * Formats a decimal amount string in the currency of the environment's country: Italy,
     * Germany, or France for every other environment. It then removes each ",00". Example: "5.0"
     * in the French locale gives "5,00" followed by the currency sign, and is returned as "5" with
     * the sign, while "5.5" keeps ",50". The value must parse as a double.
     */
    private String getCurrencyStringValue(String value)
    {
        CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();
        String sponsorCurrencyStringValue;

        if(environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT)
            sponsorCurrencyStringValue = NumberFormat.getCurrencyInstance(Locale.ITALY).format(Double.parseDouble(value));
        else if(environment == CWalletEnvironment.UAT_DE || environment == CWalletEnvironment.PROD_DE)
            sponsorCurrencyStringValue = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(Double.parseDouble(value));
        else
            sponsorCurrencyStringValue = NumberFormat.getCurrencyInstance(Locale.FRANCE).format(Double.parseDouble(value));

        return sponsorCurrencyStringValue.replace(",00", "");
    }

    /**
     * Sends the code through the system share chooser. The title in the message is the referee
     * offer's title when one was loaded, otherwise the formatted referee amount; nothing is shared
     * while either the title or referrerCode is null.
     */
    private void shareCode() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Share message
        String offerTitle = null;
        if (referralOffer != null) {
            offerTitle = referralOffer.getTitle();
        } else if (campaign != null) {
            offerTitle = getCurrencyStringValue(String.valueOf(campaign.getRefereeAmount()));
        }

        if (offerTitle != null && referrerCode != null) { // Safety check
            // The code fills the URL string resource; the message takes the title, the code and
            // the URL in that order.
            String url = getString(R.string.sponsorship_url, referrerCode);
            String shareMessage = getString(R.string.sponsorship_share_message, offerTitle, referrerCode, url);

            // Share subject
            String shareSubject = getString(R.string.sponsorship_share_subject);

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_on)));
        }
    }
}
