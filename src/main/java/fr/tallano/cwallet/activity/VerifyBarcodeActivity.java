/*
 * Verifies whether a barcode, scanned by camera or typed by hand, belongs to one offer for one
 * retailer. onCreate resolves the retailer and the offer, logs an analytics event, binds the views
 * and installs the scanner fragment. Barcodes arrive through the two fragment callbacks and go to
 * checkBarcode, which checks the format and then asks the SDK server. The server reply, or the
 * offer's local code list when there is no connection, feeds showOfferFound, which swaps the
 * illustration for the status panel. isCheckingBarcode and displayMode are shared state between
 * the click handler, the fragment callbacks and the SDK listener.
 */
package fr.tallano.cwallet.activity;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageOffersDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.StorageRetailersService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.fragments.BarcodeScannerFragment;
import fr.tallano.cwallet.fragments.BarcodeScannerHelpFragment;
import fr.tallano.cwallet.fragments.EditBarcodeFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.CustomTypefaceSpan;

/**
 * Implementing both fragment listener interfaces lets scanned and typed barcodes meet in
 * checkBarcode, and the activity is also the click listener for every button bound in bindViews.
 */
public class VerifyBarcodeActivity extends CwalletActivity implements BarcodeScannerFragment.BarcodeScannerListener, EditBarcodeFragment.BarcodeEditorListener, View.OnClickListener {

    /**
     * Intent extra key read in onCreate to get the id of the offer being verified.
     */
    public static final String EXTRA_OFFER_ID = "offer_id";

    /**
     * Automatic shows the camera scanner fragment in the container, and Manual shows the barcode
     * editor fragment.
     */
    private enum DisplayMode {Automatic, Manual}

    /**
     * Tags let initViews find a scanner fragment the fragment manager already restored, so a
     * recreated activity does not add a second one.
     */
    private static final String BARCODE_SCANNER_FRAGMENT_TAG = "barcodeScannerFragment";
    private static final String EDIT_BARCODE_FRAGMENT_TAG = "editBarcodeFragment";

    /*        UI        */
    private ImageButton closeButton;
    private ImageButton displayModeButton;
    private ImageButton torchLightButton;
    private ImageButton helpButton;
    private FrameLayout fragmentContainer;
    private LinearLayout illustrationLayout;
    private LinearLayout scanStatusLayout;
    private RoundedFrameLayout scanStatusLabelLayout;
    private LinearLayout scanStatusLabelContentLayout;
    private ImageView scanStatusLabelImage;
    private TextView scanStatusLabelTextView;
    private TextView scanStatusInfoTextView;
    private TextView scanStatusOfferTextView;
    private RoundedFrameLayout scanStatusFAQLayout;
    private MaterialButton doneButton;

    /**
     * Both fragments are kept as fields so setDisplayMode can swap the same two instances back and
     * forth.
     */
    private BarcodeScannerFragment barcodeScannerFragment;
    private EditBarcodeFragment editBarcodeFragment;

    private Retailer retailer;
    private String offerId;
    private Offer offer;

    /**
     * Assigned in initViews, then changed only inside runOnCommit callbacks, so it follows the
     * fragment that is actually committed.
     */
    private DisplayMode displayMode;
    private boolean isTorchLightAvailable;
    private boolean isTorchLightEnabled;
    /**
     * True from the moment a server request starts until either listener callback runs, and
     * checkBarcode drops barcodes while it is set, so repeated scanner reads do not start parallel
     * requests.
     */
    private boolean isCheckingBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_barcode);

        retailer = CwalletApplication.getInstance().getCurrentRetailer();
        // A non-empty "retailer_id" extra picks the retailer from the stored retailer list; if
        // that list loads as null, the retailer set just above is kept.
        String retailerId = getIntent().getStringExtra("retailer_id");
        if (retailerId != null && !retailerId.isEmpty()) {
            //retailer given in the intent
            Retailers rs = StorageRetailersService.loadRetailers(this);
            if (rs != null) {
                retailer = rs.getRetailersById(retailerId);
            }
        } else {
             retailer = cwalletApp.getCurrentRetailer();
        }

        offerId = getIntent().getStringExtra(EXTRA_OFFER_ID);
        // Stored offer details for this retailer are tried first, then the app-wide offer list;
        // the title is read from the result right after.
        offer = StorageOffersDetailsService.loadOfferDetails(this, offerId, retailer.getRetailerId());
        if (offer == null) { // fall back to the list of all offers
            offer = cwalletApp.lstAllOffers.getOfferById(offerId);
        }

        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.firebase_params_offer), offer.getTitle());
        cwalletApp.gaTracker.trackFirebaseEvent(getString(R.string.firebase_verifier_avant_achat), bundle);

        // bindViews must run first because initViews sets visibility on the views it looks up.
        bindViews();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Looks up every view once and registers the activity as click listener for the buttons and
     * the FAQ panel that onClick handles.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.verifyBarcodeCloseButton);
        closeButton.setOnClickListener(this);

        displayModeButton = findViewById(R.id.verifyBarcodedisplayModeButton);
        displayModeButton.setOnClickListener(this);

        torchLightButton = findViewById(R.id.verifyBarcodeTorchLightButton);
        torchLightButton.setOnClickListener(this);

        helpButton = findViewById(R.id.verifyBarcodeHelpButton);
        helpButton.setOnClickListener(this);

        fragmentContainer = findViewById(R.id.verifyBarcodeContainer);

        illustrationLayout = findViewById(R.id.verifyBarcodeIllustrationLayout);

        scanStatusLayout = findViewById(R.id.verifyBarcodeStatusLayout);
        scanStatusLabelLayout = findViewById(R.id.verifyBarcodeStatusLabelLayout);
        scanStatusLabelContentLayout = findViewById(R.id.verifyBarcodeStatusLabelContentLayout);
        scanStatusLabelImage = findViewById(R.id.verifyBarcodeStatusLabelImage);
        scanStatusLabelTextView = findViewById(R.id.verifyBarcodeStatusLabelTextView);
        scanStatusInfoTextView = findViewById(R.id.verifyBarcodeStatusInfoTextView);
        scanStatusOfferTextView = findViewById(R.id.verifyBarcodeOfferTextView);

        scanStatusFAQLayout = findViewById(R.id.verifyBarcodeFAQ);
        scanStatusFAQLayout.setOnClickListener(this);

        doneButton = findViewById(R.id.verifyBarcodeDoneButton);
        doneButton.setOnClickListener(this);
    }

    private void initViews() {
        //set scanner fragment
        barcodeScannerFragment = (BarcodeScannerFragment) getSupportFragmentManager().findFragmentByTag(BARCODE_SCANNER_FRAGMENT_TAG);
        if (barcodeScannerFragment == null) {
            barcodeScannerFragment = BarcodeScannerFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.add(R.id.verifyBarcodeContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
            transaction.commit();
        }

        //edit scanner fragment
        editBarcodeFragment = EditBarcodeFragment.newInstance(EditBarcodeFragment.DisplayMode.VerifyBarcode);

        // Start state: scanner mode, illustration shown, status panel hidden until the first
        // result.
        displayMode = DisplayMode.Automatic;

        illustrationLayout.setVisibility(View.VISIBLE);
        scanStatusLayout.setVisibility(View.GONE);

        //hide torch light button if device doesnt have light
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            torchLightButton.setVisibility(View.GONE);
            isTorchLightAvailable = false;
        } else {
            isTorchLightAvailable = true;
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise it swaps fragments and defers the icon
     * and mode changes to runOnCommit, so they apply only once the replacement is committed.
     */
    private void setDisplayMode(DisplayMode newDisplayMode) {
        if (displayMode == newDisplayMode)
            return;

        //replace fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (newDisplayMode == DisplayMode.Automatic) {
            // Returning to the scanner resets the torch flag to off and shows the "enable" icon to
            // match.
            isTorchLightEnabled = false;
            torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);

            transaction.replace(R.id.verifyBarcodeContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
            transaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    //set display mode
                    displayMode = DisplayMode.Automatic;
                    //change interface
                    closeButton.setImageResource(R.mipmap.navigation_close_light);
                    displayModeButton.setImageResource(R.mipmap.manual_scan_button);
                    if (isTorchLightAvailable) {
                        torchLightButton.setVisibility(View.VISIBLE);
                    }
                    helpButton.setImageResource(R.mipmap.scan_help_light_button);
                    // Only an illustration hidden by Manual mode (INVISIBLE) is restored; after a
                    // result it is GONE and stays so, which keeps the status panel on screen.
                    if (illustrationLayout.getVisibility() == View.INVISIBLE) {
                        illustrationLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            transaction.commit();

        } else {
            transaction.replace(R.id.verifyBarcodeContainer, editBarcodeFragment, EDIT_BARCODE_FRAGMENT_TAG);
            transaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    //set display mode
                    displayMode = DisplayMode.Manual;
                    //change interface
                    closeButton.setImageResource(R.mipmap.navigation_close_dark);
                    displayModeButton.setImageResource(R.mipmap.automatic_scan_button);
                    torchLightButton.setVisibility(View.GONE);
                    helpButton.setImageResource(R.mipmap.scan_help_dark_button);
                    // INVISIBLE rather than GONE keeps the layout space and lets the Automatic
                    // branch tell this state apart from the GONE state set after a result.
                    if (illustrationLayout.getVisibility() == View.VISIBLE) {
                        illustrationLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            transaction.commit();
        }
    }

    /**
     * Ignored while a server check is pending.
     */
    private void checkBarcode(String barcode) {
        if (isCheckingBarcode)
            return;

        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();

        // In the UAT_IT and PROD_IT environments letters and digits pass, elsewhere only digits;
        // "12A45" goes to the server in an IT environment but elsewhere shows not-found at once. A
        // null or empty string never matches, because "+" needs at least one character.
        boolean emptyBarcode = (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.PROD_IT) ?
                (barcode == null || !barcode.matches("[A-Za-z0-9]+")) :
                (barcode == null || !barcode.matches("[0-9]+"));

        if (emptyBarcode)
            showOfferFound(false, barcode);
        else {
            //check barcode with server
            isCheckingBarcode = true;

            showProgress();
            // The listener captures the barcode so the result text can show it whatever the server
            // returns.
            CwalletFrSDK.with(cwalletApp).checkOfferInBasketByBarcode(retailer.getRetailerId(), barcode, getFindOfferByBarcodeListener(barcode));
        }
    }

    private FindOfferByBarcodeListener getFindOfferByBarcodeListener(String barcode) {
        return new FindOfferByBarcodeListener() {

            @Override
            public void onFindOfferByBarcodeSucceed(Offers offers) {
                // The progress indicator and the busy flag are cleared before the result is shown,
                // so the next barcode can be checked.
                hideProgress();
                isCheckingBarcode = false;

                boolean offerFound = false;

                // Matches by offer id: if the server returns offers A and B and this offer is B,
                // it counts as found; an empty result is not found.
                for (Offer o : offers) {
                    if (o.getOfferId().equals(offer.getOfferId())) {
                        offerFound = true;
                        break;
                    }
                }

                showOfferFound(offerFound, barcode);
            }

            @Override
            public void onFindOfferByBarcodeFailed(CWalletException ex) {
                hideProgress();
                isCheckingBarcode = false;

                // Only the "no_connection" error code falls back to the local check; any other
                // failure shows an alert and leaves the status panel as it was.
                if ("no_connection".equals(ex.getErrorCode())) {
                    checkBarcodeOffline(barcode);
                } else {
                    alertDisplay("", ex.getLocalizedMessage());
                }
            }
        };
    }

    /**
     * Offline, the barcode counts only if it exactly equals an entry in the offer's code list; a
     * null list counts as not found.
     */
    private void checkBarcodeOffline(String barcode) {
        if (offer.getCodes() != null && offer.getCodes().contains(barcode))
            showOfferFound(true, barcode);
        else
            showOfferFound(false, barcode);
    }

    /**
     * Found shows a green check, teal label and hides the FAQ link; not found shows a red icon,
     * red label and the FAQ link. Both cases then show the offer title and replace the
     * illustration with the status panel.
     */
    private void showOfferFound(boolean offerFound, String barcode) {
        if (offerFound) {
            scanStatusLabelImage.setImageResource(R.mipmap.ic_green_check);
            scanStatusLabelContentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.greenishTealA15));
            scanStatusLabelTextView.setTextColor(ContextCompat.getColor(this, R.color.greenishTeal));
            scanStatusLabelTextView.setText(R.string.verify_barcode_status_ok);

            scanStatusInfoTextView.setText(getInfoText(offerFound, barcode));

            scanStatusFAQLayout.setVisibility(View.GONE);
        } else {
            scanStatusLabelImage.setImageResource(R.mipmap.ic_info_red);
            scanStatusLabelContentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.fadedRedA15));
            scanStatusLabelTextView.setTextColor(ContextCompat.getColor(this, R.color.fadedRed));
            scanStatusLabelTextView.setText(R.string.verify_barcode_status_ko);

            scanStatusInfoTextView.setText(getInfoText(offerFound, barcode));

            scanStatusFAQLayout.setVisibility(View.VISIBLE);
        }

        scanStatusOfferTextView.setText(offer.getTitle());

        illustrationLayout.setVisibility(View.GONE);
        scanStatusLayout.setVisibility(View.VISIBLE);

        // The scanner fragment gets the result only in Automatic mode, because otherwise the
        // editor is the fragment on screen.
        if (displayMode == DisplayMode.Automatic) {
            barcodeScannerFragment.setBarcodeStatus(offerFound);
        }
    }

    /**
     * Formats the found or not-found message with the barcode and styles the first occurrence of
     * the barcode in it. For a barcode "123" at index 5 of the message, both spans cover
     * characters 5 to 8 (end exclusive).
     */
    private SpannableString getInfoText(boolean offerFound, String barcode) {
        String message;
        if (offerFound)
            message = getString(R.string.verify_barcode_offer_found, barcode);
        else
            message = getString(R.string.verify_barcode_offer_not_found, barcode);

        int start = message.indexOf(barcode);

        SpannableString spannableString = new SpannableString(message);
        // The medium sans-serif face gives the bold look; CustomTypefaceSpan applies it to the
        // barcode range only.
        Typeface bold = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        // Set bold span
        CustomTypefaceSpan font = new CustomTypefaceSpan(bold);
        spannableString.setSpan(font, start, start + barcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set color span
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dark));
        spannableString.setSpan(colorSpan, start, start + barcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the views registered in bindViews.
        switch (view.getId()) {
            case R.id.verifyBarcodeCloseButton:
                finish();
                break;
            case R.id.verifyBarcodedisplayModeButton:
                if (displayMode == DisplayMode.Automatic)
                    setDisplayMode(DisplayMode.Manual);
                else
                    setDisplayMode(DisplayMode.Automatic);
                break;
            case R.id.verifyBarcodeTorchLightButton:
                // The flag and icon toggle in either mode, but the scanner hears of it only in
                // Automatic mode; switching back to Automatic resets the flag to off.
                isTorchLightEnabled = !isTorchLightEnabled;
                if (isTorchLightEnabled)
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_disable_button);
                else
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);

                if (barcodeScannerFragment != null && displayMode == DisplayMode.Automatic) {
                    barcodeScannerFragment.enableTorchLight(isTorchLightEnabled);
                }
                break;
            case R.id.verifyBarcodeHelpButton:
                // The help dialog opens over the current fragment without changing the display
                // mode.
                BarcodeScannerHelpFragment.newInstance().show(getSupportFragmentManager(), "barcodeScannerHelp");
                break;
            case R.id.verifyBarcodeFAQ:
                // Opens the scan FAQ page in the in-app web activity, reached from the not-found
                // status panel.
                ActivityTools.showWebActivity(this, getString(R.string.faqs_scan_url), getString(R.string.infos_faqs_title));
                break;
            case R.id.verifyBarcodeDoneButton:
                CwalletApplication.getInstance();
                finish();
                break;
        }
    }

    @Override
    public void didScanBarCode(String barcode) {
        checkBarcode(barcode);
    }

    @Override
    public void didEditBarCode(String barcode) {
        // Typed barcodes are upper-cased before checking, so "ab12" is sent as "AB12"; scanned
        // barcodes are passed through unchanged.
        checkBarcode(barcode.toUpperCase());
    }

}
