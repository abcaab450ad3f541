/*
 * Edits the customer's bank details. The IBAN is always editable, and in the IT and DE
 * environments the beneficiary and BIC are editable too, with all three required before saving is
 * enabled. The IBAN field regroups its text into upper-case blocks of four as the user types;
 * values containing '*' are treated as masked stored data, cleared on focus and never written
 * back. Saving in the FR environments goes through a two-factor dialog whose code is passed to the
 * SDK's updateInfoAccount; elsewhere the update is sent with a null code under a progress dialog.
 * Success saves the returned customer and confirms before closing.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.TwoFAAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own click, focus, text, two-factor and update-result listener.
 */
public class EditBankAccountActivity extends CwalletActivity implements UpdateInfoAccountListener,
        View.OnFocusChangeListener,
        TextWatcher,
        View.OnClickListener,
        TwoFAAlertDialog.TwoFAAlertDialogListener {


    private EditText beneficiaryEditText;
    private EditText bicEditText;
    private EditText ibanEditText;
    private MaterialButton saveBankAccountButton;

    /**
     * Non-null while a two-factor flow is open; it decides whether progress is shown in this
     * dialog or in the base progress dialog, in both the request and the result callbacks.
     */
    private TwoFAAlertDialog twoFAAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bank_account);

        initViews();
    }

    private void initViews() {

        // Back button
        findViewById(R.id.editBankAccountBackButton).setOnClickListener(this);

        // Edit bank account button
        saveBankAccountButton = findViewById(R.id.editBankAccountButton);
        saveBankAccountButton.setOnClickListener(this);

        // User's info
        Customer customer = cwalletApp.getCustomer();

        beneficiaryEditText = findViewById(R.id.editBankAccountBeneficiaryEditText);
        // Fields are prefilled from the application's cached customer; stored values may come back
        // masked with '*', which the focus and save logic handle.
        beneficiaryEditText.setText(customer.getBeneficiary());

        ibanEditText = findViewById(R.id.editBankAccountIBANEditText);
        ibanEditText.setText(customer.getIBAN());

        bicEditText = findViewById(R.id.editBankAccountBICEditText);
        bicEditText.setText(customer.getBIC());

        // Check if first bank account creation or edit bank account
        if (!StringUtils.isEmpty(cwalletApp.getCustomer().getIBAN())) {
            // A stored IBAN means this is an edit, so the button reads "update" rather than
            // "save".
            saveBankAccountButton.setText(R.string.update);
        } else {
            saveBankAccountButton.setText(R.string.save);
        }


        beneficiaryEditText.setOnFocusChangeListener(this);
        beneficiaryEditText.addTextChangedListener(this);

        ibanEditText.setOnFocusChangeListener(this);
        ibanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The listener is removed around replace(), because replace triggers
                // afterTextChanged again and would otherwise recurse.
                ibanEditText.removeTextChangedListener(this);
                // Masked text is left as is, so the '*' marker survives for the save and focus
                // checks.
                if (!s.toString().contains("*")) {
                    s.replace(0, s.length(), formatIBAN(s.toString()));
                }
                ibanEditText.addTextChangedListener(this);
                updateSaveButton();
            }
        });

        bicEditText.setOnFocusChangeListener(this);
        bicEditText.addTextChangedListener(this);


        TextInputLayout beneficiaryTextInputLayout = findViewById(R.id.editBankAccountBeneficiaryInputLayout);
        TextInputLayout bicTextInputLayout = findViewById(R.id.editBankAccountBICInputLayout);
        // Beneficiary and BIC are shown only in the IT and DE environments, the same set that
        // updateSaveButton requires them for.
        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
        if (environment == CWalletEnvironment.UAT_IT
                || environment == CWalletEnvironment.PROD_IT
                || environment == CWalletEnvironment.UAT_DE
                || environment == CWalletEnvironment.PROD_DE) {
            beneficiaryTextInputLayout.setVisibility(View.VISIBLE);
            bicTextInputLayout.setVisibility(View.VISIBLE);
        } else {
            beneficiaryTextInputLayout.setVisibility(View.GONE);
            bicTextInputLayout.setVisibility(View.GONE);
        }

        // Sets the initial enabled state from the prefilled values.
        updateSaveButton();
    }

    /**
     * Called after every text change and focus change; in the IT and DE environments all three
     * fields must be non-empty, elsewhere only the IBAN must be.
     */
    private void updateSaveButton() {
        CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
        if (environment == CWalletEnvironment.UAT_IT
                || environment == CWalletEnvironment.PROD_IT
                || environment == CWalletEnvironment.UAT_DE
                || environment == CWalletEnvironment.PROD_DE) {
            if (StringUtils.isNotEmpty(ibanEditText.getText().toString())
                    && StringUtils.isNotEmpty(bicEditText.getText().toString())
                    && StringUtils.isNotEmpty(beneficiaryEditText.getText().toString())) {
                saveBankAccountButton.setEnabled(true);
            } else {
                saveBankAccountButton.setEnabled(false);
            }
        } else {
            if (StringUtils.isNotEmpty(ibanEditText.getText().toString())) {
                saveBankAccountButton.setEnabled(true);
            } else {
                saveBankAccountButton.setEnabled(false);
            }
        }

    }

    /**
     * Strips existing spaces and then regroups, for example "fr7630006000011234567890189" becomes
     * "FR76 3000 6000 0112 3456 7890 189".
     */
    private String formatIBAN(String text) {
        text = text.replaceAll(" ", "");
        String newText = "";
        for (int i = 0; i < text.length(); i++) {
            newText = newText.concat(text.charAt(i) + "");
            // The i < length - 1 check avoids a trailing space when the length is a multiple of
            // four, so "ABCDEFGH" gives "ABCD EFGH".
            if ((i + 1) % 4 == 0 && i < text.length() - 1)
                newText = newText.concat(" ");
        }
        return newText.toUpperCase();
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly and applies the right-to-left slide used when leaving this screen.
        super.onBackPressed();
        finish();
        startSlideOut();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBankAccountBackButton:
                onBackPressed();
                break;

            case R.id.editBankAccountButton:
                CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();
                if (environment == CWalletEnvironment.UAT_FR
                        || environment == CWalletEnvironment.PROD_FR) {
                    // Any earlier dialog reference is dropped before a new two-factor dialog is
                    // launched with this activity as its listener.
                    twoFAAlertDialog = null;
                    twoFAAlertDialog = ActivityTools.launch2FAValidation(this, this);

                } else {
                    // Non-FR environments skip two-factor validation and send no code.
                    updateBankAccountDetails(null);
                }
                break;
        }
    }

    private void updateBankAccountDetails(String twoFACode) {

        // The two-factor dialog shows its own validating state, so the base progress dialog is
        // used only when no dialog is open.
        if (twoFAAlertDialog != null) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null);

        } else {
            showProgress();
        }

        Customer info = cwalletApp.getCustomer();

        info.setBeneficiary(beneficiaryEditText.getText().toString());
        // Spaces added by formatIBAN are removed before the IBAN is saved.
        if (!ibanEditText.getText().toString().contains("*")) { // A masked IBAN is left unchanged
            // With the IBAN masked, the cached customer keeps its stored IBAN.
            info.setIBAN(ibanEditText.getText().toString().replaceAll(" ", ""));
        }
        info.setBIC(bicEditText.getText().toString());
        info.setPaypal(""); // Clear the PayPal value

        // The SDK reports back through onUpdateInfoAccountSucceed or onUpdateInfoAccountFailed on
        // this activity.
        CwalletFrSDK.with(this).updateInfoAccount(info, twoFACode, this);

    }

    @Override
    public void onUpdateInfoAccountSucceed(Customer customer) {

        // On the two-factor path no progress dialog was shown, so this does nothing there.
        hideProgress();

        // Store the updated customer
        StorageAccountService.saveCustomer(this, customer);

        // Show updated success Alert dialog
        if (twoFAAlertDialog != null) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALID, null);
            // The VALID state stays visible for 300 ms before the dialog is closed and the
            // confirmation appears.
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                    twoFAAlertDialog.dismiss();
                    twoFAAlertDialog = null;

                    alertDisplay("", getString(R.string.payment_method_updated), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            // Only the confirmation's right button leaves the screen; the left
                            // button does nothing.
                            finish();
                            startSlideOut();
                        }

                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                        }
                    });

                }
            }, 300);

        } else {
            alertDisplay("", getString(R.string.payment_method_updated), new CustomAlertDialog.DialogTallanoListener() {
                @Override
                public void rightButtonClick(DialogInterface dialog) {
                    finish();
                    startSlideOut();
                }

                @Override
                public void leftButtonClick(DialogInterface dialog) {
                }
            });

        }
    }

    @Override
    public void onUpdateInfoAccountFailed(CWalletException exception) {
        hideProgress();

        // The dialog stays open for a retry only for the two 2FA error codes and while
        // getAttemptsCount() is below 3; at 3 attempts, or for any other error, it is closed and
        // the message is shown in an alert.
        if (twoFAAlertDialog != null
                && (exception.getErrorCode().compareToIgnoreCase("403-2FA") == 0 || exception.getErrorCode().compareToIgnoreCase("403-2FA-email-sending-blocked") == 0)
                && twoFAAlertDialog.getAttemptsCount() < 3) {

            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.INVALID, exception.getMessage());
        } else {
            if (twoFAAlertDialog != null) {
                twoFAAlertDialog.dismiss();
                twoFAAlertDialog = null;
            }

            alertDisplay("", exception.getMessage());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // On focus, a field still holding the stored beneficiary (compared case-insensitively) or
        // a masked BIC or IBAN is emptied, so the user types a full new value.
        if (hasFocus) {
            Customer info = cwalletApp.getCustomer();

            if (v == beneficiaryEditText && beneficiaryEditText.getText().toString().equalsIgnoreCase(info.getBeneficiary())) {
                beneficiaryEditText.setText("");

            } else if (v == bicEditText && bicEditText.getText().toString().contains("*")) {
                bicEditText.setText("");

            } else if (v == ibanEditText) {
                if (ibanEditText.getText().toString().contains("*")) {
                    ibanEditText.setText("");
                    // The sample IBAN hint appears only while the field has focus and is empty,
                    // and it is removed on blur.
                    ibanEditText.setHint(R.string.edit_bank_account_default_iban);
                } else if (StringUtils.isEmpty(ibanEditText.getText().toString())) {
                    ibanEditText.setHint(R.string.edit_bank_account_default_iban);
                }
            }
        } else {
            if (v == ibanEditText) {
                ibanEditText.setHint("");
            }
        }
        // Clearing a field can disable the save button, so its state is rechecked here.
        updateSaveButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared watcher for beneficiary and BIC; the IBAN has its own formatting watcher.
        updateSaveButton();
    }

    @Override
    public void on2FACodeFilled(String code) {

        // An empty code is never sent; the dialog reference is dropped instead, so a later save
        // starts a fresh two-factor dialog.
        if (!TextUtils.isEmpty(code)) {
            updateBankAccountDetails(code);

        } else {
            twoFAAlertDialog = null;
        }
    }
}
