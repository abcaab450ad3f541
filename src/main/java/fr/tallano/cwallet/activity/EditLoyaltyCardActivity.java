/*
 * Lets the user add or change a retailer's loyalty card number and, where the retailer allows it,
 * set a balance-use switch and a consent switch. onCreate reads the Retailer from the intent, then
 * binds and fills the views. The text watcher and the editor listener keep the validate button and
 * the keyboard action in step with the field. Validating sends the number and both switch states
 * through the SDK, then reloads every retailer into the application. Only that full success path
 * sets RESULT_OK before closing. The field's end icon opens a scan screen, and its barcode comes
 * back through onActivityResult.
 */
package fr.tallano.cwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.UpdateCardRetailerListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.RoundedFrameLayout;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.MetricsHelper;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

public class EditLoyaltyCardActivity extends CwalletActivity implements TextWatcher, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    // EXTRAS
    public static final String EXTRA_RETAILER = "retailer";
    /**
     * Optional page name sent as an analytics parameter when a card is added; when absent, the
     * cards page name is used.
     */
    public static final String EXTRA_ORIGIN_ACTIVITY = "originActivity";

    // CONST
    private static final float IMPORTANT_TEXT_SIZE_DP = 15;

    // DATA
    private Retailer retailer;
    private String originActivity;

    // VIEWS
    private ImageView logoImageView;
    private TextInputLayout cardNumberInputLayout;
    /**
     * Card number field; its text is what gets sent on validation, after the leading-zero rule in
     * updateLoyaltyCard.
     */
    private TextInputEditText carNumberEditText;
    private RoundedFrameLayout useRetailerBalanceLayout;
    private SwitchMaterial useRetailerBalanceSwitch;
    private TextView useRetailerBalanceTextView;
    private RoundedFrameLayout retailerConsentLayout;
    private SwitchMaterial retailerConsentSwitch;
    private TextView retailerConsentTextView;
    private MaterialButton validateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init
        setContentView(R.layout.a_edit_loyalty_card);
        // Cancelled is the default result, so the back button, the back arrow or any failure
        // closes the screen without signalling a change; only a completed update replaces it with
        // RESULT_OK.
        this.setResult(RESULT_CANCELED);

        // Retailer ?
        if (getIntent().hasExtra(EXTRA_RETAILER))
            retailer = (Retailer)getIntent().getExtras().getSerializable(EXTRA_RETAILER);
        else
            finish();

        // Get origin activity
        if (getIntent().hasExtra(EXTRA_ORIGIN_ACTIVITY))
            originActivity = getIntent().getStringExtra(EXTRA_ORIGIN_ACTIVITY);
        else
            originActivity = getString(R.string.firebase_page_name_cards);
        
        // Init views
        bindViews();
        // Views must be bound before initViews, which reads the retailer and attaches listeners to
        // them.
        initViews();

        // Tracker
        CwalletApplication app = CwalletApplication.getInstance();
        final Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.firebase_params_retailer), retailer.getName());
        // Screen-view event keyed by the retailer name.
        app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_screen_card_detail), bundle);
    }

    // **********************************************************************
    // region RAW METHOD(S)
    // **********************************************************************

    private void bindViews() {
        logoImageView = findViewById(R.id.editCardLogoImageView);
        cardNumberInputLayout = findViewById(R.id.editCardInputLayout);
        carNumberEditText = findViewById(R.id.editCardEditText);
        useRetailerBalanceLayout = findViewById(R.id.editCardRetailerBalanceLayout);
        useRetailerBalanceSwitch = findViewById(R.id.editCardRetailerBalanceSwitch);
        useRetailerBalanceTextView = findViewById(R.id.editCardRetailerBalanceTextView);
        retailerConsentLayout = findViewById(R.id.editCardRetailerConsentLayout);
        retailerConsentSwitch = findViewById(R.id.editCardRetailerConsentSwitch);
        retailerConsentTextView  = findViewById(R.id.editCardRetailerConsentTextView);
        validateButton = findViewById(R.id.editCardValidateButton);
    }

    private void initViews() {
        // Logo
        Ugarit.instance(this).from(retailer.getUrlLogo()).target(logoImageView);

        // Back
        findViewById(R.id.editCardBackButton).setOnClickListener(this);

        // Card number
        carNumberEditText.addTextChangedListener(this);
        carNumberEditText.setOnEditorActionListener(this);
        // The end icon of the input layout opens the scan screen; its result is handled in
        // onActivityResult.
        cardNumberInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTools.showScanLoyaltyCardActivity(EditLoyaltyCardActivity.this);
            }
        });

        // Validate button
        validateButton.setOnClickListener(this);

        // Card number ?
        if (retailer.getLoyaltyCard().length() > 0) {
            // An existing card number turns the button into an update action that is enabled from
            // the start, with GO on the keyboard; setText below fires afterTextChanged, which
            // reaches the same state.
            validateButton.setText(R.string.edit_loyalty_card_update_button);
            validateButton.setEnabled(true);
            carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
            carNumberEditText.setText(retailer.getLoyaltyCard());
        } else {
            // With no card stored, the button starts disabled and stays so until afterTextChanged
            // sees typed text.
            validateButton.setText(R.string.edit_loyalty_card_add_button);
            validateButton.setEnabled(false);
            carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }

        // Use balance ?
        if (retailer.canUseBalance()) {
            useRetailerBalanceLayout.setVisibility(View.VISIBLE);
            useRetailerBalanceSwitch.setText(getString(R.string.edit_loyalty_card_retailer_balance_header, retailer.getName()));
            // The listener is attached after setChecked, so showing the stored value does not fire
            // an analytics event from onCheckedChanged.
            useRetailerBalanceSwitch.setChecked(retailer.useBalance());
            useRetailerBalanceSwitch.setOnCheckedChangeListener(this);
            useRetailerBalanceTextView.setText(getUseRetailerBalanceSpannable());
        } else {
            // A hidden switch is still read in updateLoyaltyCard, so whatever checked state it has
            // is sent.
            useRetailerBalanceLayout.setVisibility(View.GONE);
        }

        // Use consent ?
        if (retailer.canUseConsent()) {
            retailerConsentLayout.setVisibility(View.VISIBLE);
            retailerConsentSwitch.setText(getString(R.string.edit_loyalty_card_retailer_consent_header, retailer.getName()));
            retailerConsentSwitch.setChecked(retailer.useConsent());
            retailerConsentSwitch.setOnCheckedChangeListener(this);
            retailerConsentTextView.setText(getURetailerConsentSpannable());
        } else {
            retailerConsentLayout.setVisibility(View.GONE);
        }
    }

    // **********************************************************************
    // region ACTIVITY SUPER CLASS
    // **********************************************************************

    @Override
    public void onResume() {
        super.onResume();

        // Focus and keyboard are given on every resume, including when coming back from the scan
        // screen.
        carNumberEditText.requestFocus();
        Tools.showKeyboard(this, carNumberEditText);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyboard is hidden so it does not stay up over the next screen.
        Tools.hideKeyboard(this, carNumberEditText);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the loyalty card scan screen
        if(requestCode == REQUEST_CARD_SCAN){
            // Only an OK result with data changes the field; a cancelled scan leaves the current
            // text as it is.
            if( resultCode == RESULT_OK){
                if (data != null) {
                    final String barcode = data.getStringExtra("barcode");
                    // setText runs afterTextChanged first; the lines below then set the button and
                    // the IME action from the barcode alone.
                    carNumberEditText.setText(barcode);
                    if (barcode != null && barcode.length() > 0) {
                        validateButton.setEnabled(true);
                        carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
                    } else {
                        validateButton.setEnabled(false);
                        carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the success path, goes through this override, so the slide-out
        // transition plays after each finish.
        startSlideOut();
    }

    // endregion

    // **********************************************************************
    // region View.OnClickListener
    // **********************************************************************

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editCardBackButton:
                finish();
                break;
            case R.id.editCardValidateButton:{
                // Same guard as afterTextChanged: either typed text or an already stored card.
                // With a stored card and an emptied field, updateLoyaltyCard runs with an empty
                // number.
                if (carNumberEditText.getText().toString().length() > 0 || retailer.getLoyaltyCard().length() > 0) {
                    Tools.hideKeyboard(this, carNumberEditText);
                    updateLoyaltyCard();
                }
                break;
            }
        }
    }

    // endregion

    // **********************************************************************
    // region TextWatcher
    // **********************************************************************

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: for a retailer with no card, an empty field gives a disabled button and
        // IME_ACTION_NONE; typing "1" gives an enabled button and GO. When a card is already
        // stored, the button stays enabled even if the field is emptied.
        if (carNumberEditText.getText().toString().length() > 0 || retailer.getLoyaltyCard().length() > 0) {
            validateButton.setEnabled(true);
            carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        } else {
            validateButton.setEnabled(false);
            carNumberEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
    }

    // endregion

    // **********************************************************************
    // region TextView.OnEditorActionListener
    // **********************************************************************

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action is handled, and it is consumed even when the guard skips the update;
        // other actions return false so the system handles them.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (carNumberEditText.getText().toString().length() > 0 || retailer.getLoyaltyCard().length() > 0) {
                Tools.hideKeyboard(this, carNumberEditText);
                updateLoyaltyCard();
            }
            return true;
        }
        return false;
    }

    // endregion

    // **********************************************************************
    // region COMPOUND BUTTON LISTENER
    // **********************************************************************

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final CwalletApplication app = CwalletApplication.getInstance();
        final Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.firebase_params_retailer), retailer.getName());
        // Switch changes only send analytics here; their values are read from the switches when
        // the card is updated.
        if (buttonView.getId() == R.id.editCardRetailerBalanceSwitch) {
            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_credit_cartefid), bundle);
        } else {
            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_contact_cartefid), bundle);
        }
    }

    // endregion

    // **********************************************************************
    // region PRIVATE METHODS
    // **********************************************************************

    private SpannableString getUseRetailerBalanceSpannable() {
        // Both formats receive the retailer name twice. The big and small texts are joined, and
        // only the first part, indices 0 to txt1.length(), gets the larger absolute size; the
        // second keeps the view's own size.
        final String txt1 = getString(R.string.edit_loyalty_card_retailer_balance_big, retailer.getName(), retailer.getName());
        final String txt2 = getString(R.string.edit_loyalty_card_retailer_balance_small, retailer.getName(), retailer.getName());
        final SpannableString spannableString = new SpannableString(txt1 + txt2);
        // Converted to pixels because AbsoluteSizeSpan built with a single argument takes a pixel
        // size.
        final int textSize = MetricsHelper.dpToPx(IMPORTANT_TEXT_SIZE_DP, this);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, txt1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString getURetailerConsentSpannable() {
        // The bottom text is added after a blank line only when it is non-empty. The larger size
        // covers just the top text, so with a 40-character top it spans indices 0 to 40.
        String consent = retailer.getConsentBodyTop();
        if (retailer.getConsentBodyBottom().length() > 0) {
            consent += "\n\n" + retailer.getConsentBodyBottom();
        }
        final SpannableString spannableString = new SpannableString(consent);
        final int textSize = MetricsHelper.dpToPx(IMPORTANT_TEXT_SIZE_DP, this);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, retailer.getConsentBodyTop().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void updateLoyaltyCard() {
        String miscarnumber = carNumberEditText.getText().toString();
        // The add-card event, with the retailer and the origin page, is sent only when a number
        // was typed.
        if( miscarnumber.length()>0){
            CwalletApplication app= CwalletApplication.getInstance();
            final Bundle bundle = new Bundle();

            bundle.putString(app.getString(R.string.firebase_params_retailer), retailer.getName());
            bundle.putString(app.getString(R.string.firebase_params_page), originActivity);
            app.gaTracker.trackFirebaseEvent(app.getString(R.string.firebase_event_add_loyalty_card_yes), bundle);
        }

        // Business rule Carrefour
        CWalletEnvironment env = CwalletFrSDK.with(this).getEnvironment();
        // Leading-zero rule: in the IT and DE environments one leading zero is dropped only for
        // the retailer named carrefour (case-insensitive); in every other environment it is
        // dropped for any retailer. Example: "0123" becomes "123", while "00123" becomes "0123",
        // since substring(1) removes a single character.
        if (env == CWalletEnvironment.UAT_IT || env == CWalletEnvironment.PROD_IT || env == CWalletEnvironment.UAT_DE || env == CWalletEnvironment.PROD_DE) {
            // IT, DE
            if (retailer.getName().compareToIgnoreCase("carrefour") == 0 && miscarnumber.length() > 0 && miscarnumber.startsWith("0")) {
                miscarnumber = miscarnumber.substring(1);
            }
        } else {
            // Other environments
            if (miscarnumber.length() > 0 && miscarnumber.startsWith("0")) {
                miscarnumber = miscarnumber.substring(1);
            }
        }

        // Update
        showProgress();
        // Progress is shown before this call and hidden in each of the three outcome callbacks.
        // The card and retailer ids are sent with the current checked state of both switches.
        CwalletFrSDK.with(this).updateCardRetailer(retailer.getRetailerId(), retailer.getLoyaltyCardId(), miscarnumber, useRetailerBalanceSwitch.isChecked(), retailerConsentSwitch.isChecked(), new UpdateCardRetailerListener() {
            @Override
            public void onUpdateCardRetailerSucceed() {

                // Fetch retailers list
                CwalletFrSDK.with(EditLoyaltyCardActivity.this).findAllRetailers(new FindAllRetailersListener() {
                    @Override
                    public void onFindAllRetailersSucceed(Retailers retailers) {
                        // After a successful update, the whole retailer list is fetched again and
                        // stored in the application so other screens read the new card; only then
                        // is RESULT_OK set and the screen closed.
                        hideProgress();

                        // Store
                        CwalletApplication.getInstance().setRetailers(retailers);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {
                        // The card update has already gone through at this point; the screen stays
                        // open with its cancelled result and shows the error.
                        hideProgress();
                        ActivityTools.alertDisplay(EditLoyaltyCardActivity.this, "", e.getLocalizedMessage());
                    }
                });
            }
            @Override
            public void onUpdateCardRetailerFailed(CWalletException e) {
                hideProgress();
                // Errors are shown in an alert with an empty title, and the screen stays open for
                // another try.
                ActivityTools.alertDisplay(EditLoyaltyCardActivity.this, "", e.getLocalizedMessage());
            }
        });
    }


    // endregion
}
