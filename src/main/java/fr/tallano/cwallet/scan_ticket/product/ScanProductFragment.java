package fr.tallano.cwallet.scan_ticket.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageOffersDetailsService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.fragments.BarcodeScannerFragment;
import fr.tallano.cwallet.fragments.CwalletFragment;
import fr.tallano.cwallet.fragments.EditBarcodeFragment;
import fr.tallano.cwallet.scan_ticket.SendReceiptActivity;
import fr.tallano.cwallet.scan_ticket.tuto.ScanHelpFragment;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.Tools;

import java.util.ArrayList;
import java.util.Map;

/**
 * Scan step of the receipt flow: checks product barcodes against the basket, switches between
 * camera scanning and manual entry, and passes the scanned items on once at least one is matched.
 * Assumes its host activity is a SendReceiptActivity.
 */
public class ScanProductFragment extends CwalletFragment implements BarcodeScannerFragment.BarcodeScannerListener, EditBarcodeFragment.BarcodeEditorListener {

    private static final String BARCODE_SCANNER_FRAGMENT_TAG = "barcodeScannerFragment";
    private static final String EDIT_BARCODE_FRAGMENT_TAG = "editBarcodeFragment";

    /**
     * Automatic shows the camera barcode scanner child fragment; Manual shows the barcode editor
     * instead.
     */
    private enum DisplayMode {Automatic, Manual}

    // Listener
    private ScanProductListener scanProductListener;

    // Views (controls..)
    private ImageButton closeButton;
    private ImageButton displayModeButton;
    private ImageButton helpButton;
    private ImageButton torchLightButton;
    private MaterialButton importImageButton;
    private MaterialButton takePictureeButton;
    private ListView offersListView;

    // Data var.
    private ProductScanAdapter offersAdapter;

    // Barcode scanner fragment var.
    private BarcodeScannerFragment barcodeScannerFragment;

    // Edit barcode fragment var.
    private EditBarcodeFragment editBarcodeFragment;

    // Current display mode
    private DisplayMode displayMode;

    // Torch light var.
    private boolean isTorchLightAvailable;
    private boolean isTorchLightEnabled;

    // Offers scanned
    private Map<String, String> offersScanned = new ArrayMap<>();

    // Flag to know if the last scan failed
    private boolean lastScanDidFail;

    // flag used to know whether a barcode check is loading or not
    private boolean isCheckingBarcode;

    /**
     * A listener given here takes precedence; onAttach only falls back to the activity when this
     * is null.
     */
    public static ScanProductFragment getNewInstance(ScanProductListener listener) {
        ScanProductFragment scanProductFragment = new ScanProductFragment();
        scanProductFragment.scanProductListener = listener;
        return scanProductFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_scan_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initViews();
        refreshViews();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof test means the cast cannot fail. An activity that does not implement the
        // interface just leaves the listener null, and the finish buttons then do nothing.
        if (scanProductListener == null) {
            try {
                if (getActivity() instanceof ScanProductListener) {
                    scanProductListener = (ScanProductListener) getActivity();
                }
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement ScanProductListener");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so the destroyed fragment no longer holds the listener. Both callers check it
        // for null before use.
        scanProductListener = null;
        super.onDestroy();
    }

    /**
     * bind views to their specific variable.
     */
    private void bindViews() {
        closeButton = getView().findViewById(R.id.scanOfferFragmentCloseButton);
        closeButton.setOnClickListener(this);
        displayModeButton = getView().findViewById(R.id.scanOfferFragmentDisplayModeButton);
        displayModeButton.setOnClickListener(this);
        torchLightButton = getView().findViewById(R.id.scanOfferFragmentTorchLightButton);
        torchLightButton.setOnClickListener(this);
        helpButton = getView().findViewById(R.id.scanOfferFragmentHelpButton);
        helpButton.setOnClickListener(this);
        offersListView = getView().findViewById(R.id.scanOfferListView);
        importImageButton = getView().findViewById(R.id.scanOfferFragmentImportButton);
        importImageButton.setOnClickListener(this);
        takePictureeButton = getView().findViewById(R.id.scanOfferFragmentPhotoButton);
        takePictureeButton.setOnClickListener(this);
    }

    /**
     * create the sub fragments child
     */
    private void initViews() {
        // Event retailers use a separate basket list. The same choice is repeated wherever basket
        // items are read, and every copy must stay in step.
        if (((SendReceiptActivity) getActivity()).getRetailer().isEventRetailer()) {
            // The adapter gets the live key set of offersScanned, so later puts show up after
            // notifyDataSetChanged.
            offersAdapter = new ProductScanAdapter((CwalletActivity) this.getActivity(), mApp.getLstEventBaskets(), offersScanned.keySet());
        } else {
            offersAdapter = new ProductScanAdapter((CwalletActivity) this.getActivity(), mApp.getLstBaskets(), offersScanned.keySet());
        }
        offersListView.setAdapter(offersAdapter);
        barcodeScannerFragment = BarcodeScannerFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.scanOfferFragmentContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
        transaction.commit();
        // Created once and reused on every switch to Manual, so its label state is kept across
        // switches.
        editBarcodeFragment = EditBarcodeFragment.newInstance(EditBarcodeFragment.DisplayMode.ScanOffer);

        // Matches the scanner fragment just committed above. setDisplayMode compares against this
        // field before acting.
        displayMode = DisplayMode.Automatic;

        // Without a camera flash the torch button stays hidden in every mode, because the
        // Automatic callback only shows it when isTorchLightAvailable is true.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            torchLightButton.setVisibility(View.GONE);
            isTorchLightAvailable = false;
        } else {
            isTorchLightAvailable = true;
        }
    }

    /**
     * Refresh the all the views
     */
    private void refreshViews() {
        offersAdapter.notifyDataSetChanged();

        // Both finish buttons stay disabled until at least one basket item has matched.
        if (offersScanned.size() > 0) {
            importImageButton.setEnabled(true);
            takePictureeButton.setEnabled(true);
        } else {
            importImageButton.setEnabled(false);
            takePictureeButton.setEnabled(false);
        }
    }

    private void setDisplayMode(DisplayMode displayMode) {
        // Asking for the mode that is already current does nothing.
        if (this.displayMode != displayMode) {

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            if (displayMode == DisplayMode.Automatic) {
                // Disable and refresh the torch light state
                isTorchLightEnabled = false;
                torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);
                // Show the barcode scanner fragment again
                transaction.replace(R.id.scanOfferFragmentContainer, barcodeScannerFragment, BARCODE_SCANNER_FRAGMENT_TAG);
                // displayMode changes only once the transaction has run. Until then, results still
                // go to the fragment that was showing before.
                transaction.runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        ScanProductFragment.this.displayMode = DisplayMode.Automatic;

                        // Reset close and manual button to light mode
                        closeButton.setImageResource(R.mipmap.navigation_close_light);
                        displayModeButton.setImageResource(R.mipmap.manual_scan_button);

                        // Display the torch light button if the torch is available on the device
                        if (isTorchLightAvailable) {
                            torchLightButton.setVisibility(View.VISIBLE);
                        }

                        helpButton.setImageResource(R.mipmap.scan_help_light_button);
                    }
                });
                transaction.commit();
            } else {
                transaction.replace(R.id.scanOfferFragmentContainer, editBarcodeFragment, EDIT_BARCODE_FRAGMENT_TAG);
                transaction.runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        ScanProductFragment.this.displayMode = DisplayMode.Manual;

                        // Reset close and auto button to dark mode
                        closeButton.setImageResource(R.mipmap.navigation_close_dark);
                        displayModeButton.setImageResource(R.mipmap.automatic_scan_button);

                        // Hide the torch button in manual mode
                        torchLightButton.setVisibility(View.GONE);

                        helpButton.setImageResource(R.mipmap.scan_help_dark_button);

                        // The editor starts out showing the result of the most recent scan,
                        // whichever mode that scan came from.
                        if (lastScanDidFail) {
                            editBarcodeFragment.showFaillureLabel();
                        } else {
                            editBarcodeFragment.showSuccessLabel();
                        }
                    }
                });
                transaction.commit();
            }
        }
    }

    /**
     * Get the first basket item matching one of the given offers
     */
    private BasketItem getBasketItemOffer(Offers offers) {
        ArrayList<BasketItem> lstBaskets;

        if (((SendReceiptActivity) getActivity()).getRetailer().isEventRetailer()) {
            lstBaskets = mApp.getLstEventBaskets();
        } else {
            lstBaskets = mApp.getLstBaskets();
        }

        if (lstBaskets != null) {
            for (Offer offer : offers) {
                for (BasketItem basketItem : lstBaskets) {
                    // Basket items with no offer are skipped.
                    if (basketItem.getOffer() != null && basketItem.getOffer().getOfferId().equals(offer.getOfferId())) {
                        return basketItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Offer match the barcode add to the list
     */
    private void offerFound(BasketItem basketItem, String barcode) {
        // Analytics
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_codebarres_ok));

        // This runs on the callback thread. Only the view refresh is posted to the UI thread.
        offersScanned.put(basketItem.getId(), barcode);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshViews();
                showSuccess(basketItem, barcode);
            }
        });
    }

    /**
     * Method to process an offer without barcode
     */
    private void offerFoundNoBarcode(final BasketItem basketItem, final String barcode) {
        // if the offer is not in the scanned list, ask to the user if the offer can be accepted
        if (!offersScanned.containsKey(basketItem.getId())) {
            String message = mActivity.getString(R.string.scan_offer_send_receipt_invitation);
            ActivityTools.alertDisplay(mActivity, "", message, mActivity.getString(R.string.yes), mActivity.getString(R.string.no), new CustomAlertDialog.DialogTallanoListener() {
                // The left button is "no": nothing is recorded, and the scanner is released so it
                // can take another barcode.
                public void leftButtonClick(DialogInterface dialog) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshViews();
                            if (displayMode == DisplayMode.Automatic) {
                                barcodeScannerFragment.notifyBarcodeVerificationDidEnd();
                            }
                        }
                    });
                }

                // The right button is "yes": the item is accepted with the scanned barcode, even
                // though no server match exists.
                public void rightButtonClick(DialogInterface dialog) {
                    offerFound(basketItem, barcode);
                }
            });
            // otherwise notify the user that the offer is not found
        } else {
            offerNotFound();
        }
    }

    /**
     * Offer did not match any barcode
     */
    private void offerNotFound() {
        // Analytics
        CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_screen_codebarres_ko));

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshViews();
                showFailure();
            }
        });
    }

    /**
     * Shows the success animation
     */
    private void showSuccess(BasketItem basketItem, String barcode) {
        lastScanDidFail = false;

        // The result goes to whichever child fragment the current mode shows.
        if (displayMode == DisplayMode.Automatic) {
            // Call the end of verification method on barcode scanner fragment
            barcodeScannerFragment.setBarcodeStatus(true);
        } else {
            // Show success label
            editBarcodeFragment.showSuccessLabel();
        }

        ArrayList<BasketItem> basketList;

        if (((SendReceiptActivity) getActivity()).getRetailer().isEventRetailer()) {
            basketList = mApp.getLstEventBaskets();
        } else {
            basketList = mApp.getLstBaskets();
        }

        int i = 0;

        // Scrolls the list to the matched item. Ids are compared ignoring case, and i counts
        // positions in the same basket list the adapter was built from.
        for (BasketItem item : basketList) {
            if (item.getId().compareToIgnoreCase(basketItem.getId()) == 0) {
                offersListView.setSelection(i);
                break;
            }
            i++;
        }
    }

    /**
     * Shows the failure animation
     */
    private void showFailure() {
        lastScanDidFail = true;

        if (displayMode == DisplayMode.Automatic) {
            // Call the end of verification method on barcode scanner fragment
            barcodeScannerFragment.setBarcodeStatus(false);
        } else {
            // Show faillure label
            editBarcodeFragment.showFaillureLabel();
        }
    }

    /**
     * get the corresponding listener of the barcode scanner
     */
    private FindOfferByBarcodeListener getFindOfferByBarcodeListener(final String barcode) {
        return new FindOfferByBarcodeListener() {
            @Override
            public void onFindOfferByBarcodeSucceed(Offers offers) {
                mActivity.hideProgress();
                isCheckingBarcode = false;
                if (getActivity() == null) {
                    return;
                }

                // this variable stores the first offer found without barcode
                BasketItem basketItemNoBarcode = null;
                // Looks for the first unscanned basket item whose stored offer details say it has
                // no barcode. Items whose details were never stored are ignored.
                for (BasketItem basketItem : ((SendReceiptActivity) getActivity()).getRetailer().isEventRetailer() ? mApp.getLstEventBaskets() : mApp.getLstBaskets()) {
                    // select all the basketItem that are not in the scanned list
                    if (!offersScanned.keySet().contains(basketItem.getId())) {
                        // check if the offer details are stored
                        Offer offer = StorageOffersDetailsService.loadOfferDetails(mActivity, basketItem.getOfferId(), basketItem.getRetailerId());
                        if (offer != null) {
                            if (offer.hasNoBarcode()) {
                                if (basketItemNoBarcode == null) {
                                    basketItemNoBarcode = basketItem;
                                }
                            }
                        }
                    }
                }

                // test if the server returns no offer
                if (offers.size() == 0) {
                    // check for offers without barcode in order to display the popup
                    if (basketItemNoBarcode != null) {
                        offerFoundNoBarcode(basketItemNoBarcode, barcode);
                        // if there are no no-barcode offers, throw the error message
                    } else {
                        offerNotFound();
                    }
                    // if the server returns at least one offer
                } else {
                    // retrieve the corresponding basketItem for each offer
                    BasketItem basketFindOffer = getBasketItemOffer(offers);
                    // if the server finds a barcode offer
                    if (basketFindOffer != null) {
                        offerFound(basketFindOffer, barcode);
                        // if the server does not find a barcode but we found a no barcode offer
                    } else if (basketItemNoBarcode != null) {
                        offerFoundNoBarcode(basketItemNoBarcode, barcode);
                        // if the server does not find a barcode offer
                    } else {
                        offerNotFound();
                    }
                }
            }

            @Override
            public void onFindOfferByBarcodeFailed(CWalletException e) {
                mActivity.hideProgress();
                isCheckingBarcode = false;
                // Any lookup error is shown to the user as an unmatched barcode.
                offerNotFound();
            }
        };
    }

    /**
     * check the barcode in case none is processing. before starting the request validate the format. if wrong throw error. else launch the real check
     */
    private void checkBarcode(final String barcode) {
        // Barcodes that arrive while a lookup is pending are dropped, not queued.
        if (!isCheckingBarcode) {
            // First of all check that we have an active network.
            if (Tools.checkCoverage(getContext())) {

                CWalletEnvironment environment = CwalletFrSDK.with(getContext()).getEnvironment();

                // Check the format of the barcode: digits only outside the IT environments.
                boolean isBarcodeWrongFormat;
                // Outside the two IT environments only digits are accepted, e.g. "3017620422003"
                // passes and "ABC123" fails. In those environments ASCII letters are allowed too.
                // Null or empty input always fails.
                if (environment != CWalletEnvironment.UAT_IT && environment != CWalletEnvironment.PROD_IT) {
                    isBarcodeWrongFormat = barcode == null || !barcode.matches("[0-9]+");
                } else {
                    // For UAT IT and PROD IT, barcode is alphanumeric
                    isBarcodeWrongFormat = barcode == null || !barcode.matches("[A-Za-z0-9]+");
                }

                if (isBarcodeWrongFormat) {
                    // A badly formatted barcode fails locally without any request, and the flag
                    // stays false.
                    offerNotFound();
                } else {
                    // The flag is set before the request starts so no other barcode can get in
                    // while it runs.
                    isCheckingBarcode = true;
                    mActivity.showProgress();
                    Retailer retailer = ((SendReceiptActivity) getActivity()).getRetailer();
                    CwalletFrSDK.with(mApp).checkOfferInBasketByBarcode(retailer.getRetailerId(), barcode, getFindOfferByBarcodeListener(barcode));
                }
            } else {
                ActivityTools.showNoConnectionPopup(getContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.scanOfferFragmentCloseButton:
                // Close the whole scan process activity.
                getActivity().finish();
                break;
            case R.id.scanOfferFragmentDisplayModeButton:
                // Change the current scan mode between : Barcode scanner or manual mode
                if (displayMode == DisplayMode.Automatic) {
                    setDisplayMode(DisplayMode.Manual);
                } else {
                    setDisplayMode(DisplayMode.Automatic);
                }
                break;
            case R.id.scanOfferFragmentHelpButton:
                // Display help dialog
                ScanHelpFragment scanHelpFragment = ScanHelpFragment.newInstance();
                scanHelpFragment.show(getFragmentManager(), "scanHelp");
                break;
            case R.id.scanOfferFragmentImportButton:
                // Analytics
                bundle = new Bundle();
                bundle.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_import));
                // The analytics count is the number of distinct items matched.
                bundle.putInt(getString(R.string.firebase_params_offer), offersScanned.size());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_step2_scan), bundle);

                // User wants to enter the picture import step
                if (scanProductListener != null) {
                    // The live map is passed on, not a copy.
                    scanProductListener.onScanProductFinish(offersScanned, true);
                }
                break;
            case R.id.scanOfferFragmentPhotoButton:
                // Analytics
                bundle = new Bundle();
                bundle.putString(getString(R.string.firebase_params_source_image), getString(R.string.firebase_source_image_photo));
                bundle.putInt(getString(R.string.firebase_params_offer), offersScanned.size());
                CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_step2_scan), bundle);

                // User wants to enter the picture taking step
                if (scanProductListener != null) {
                    scanProductListener.onScanProductFinish(offersScanned, false);
                }
                break;
            case R.id.scanOfferFragmentTorchLightButton:
                // Switch the current torch light state
                isTorchLightEnabled = !isTorchLightEnabled;
                if (isTorchLightEnabled) {
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_disable_button);
                } else {
                    torchLightButton.setImageResource(R.mipmap.scan_torch_light_enable_button);
                }

                // Enable or disable the torch light on the barcode scanner fragment
                if (barcodeScannerFragment != null && displayMode == DisplayMode.Automatic) {
                    barcodeScannerFragment.enableTorchLight(isTorchLightEnabled);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void didScanBarCode(String barcode) {
        checkBarcode(barcode);
    }

    @Override
    public void didEditBarCode(String barcode) {
        // Manual entries are upper-cased before checking, which affects only the alphanumeric IT
        // format.
        checkBarcode(barcode.toUpperCase());
    }
}
