/*
 * Edits the customer's PayPal email and saves it through the SDK. In FR environments the save
 * button first asks for a 2FA code, and the dialog's callback on2FACodeFilled then runs the
 * update; in other environments the update runs directly with no code. A non-null twoFAAlertDialog
 * marks an active 2FA flow and decides whether progress is shown in that dialog or in the screen's
 * own progress view. Each save clears the stored bank account fields, and on success the returned
 * customer is stored locally before a confirmation closes the screen.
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

public class EditPaypalActivity extends CwalletActivity implements UpdateInfoAccountListener, TextWatcher, View.OnFocusChangeListener, View.OnClickListener, TwoFAAlertDialog.TwoFAAlertDialogListener {

    private EditText emailEditText;
    private MaterialButton saveButton;

    /**
     * Non-null only while a 2FA flow is open: set in onClick, and cleared on cancel, on final
     * failure or after success.
     */
    private TwoFAAlertDialog twoFAAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_paypal);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Init views
     */
    private void initViews() {
        // Back button
        findViewById(R.id.editPaypalBackButton).setOnClickListener(this);

        // Email edit text
        emailEditText = findViewById(R.id.editPaypalEmailEditText);
        emailEditText.addTextChangedListener(this);
        emailEditText.setOnFocusChangeListener(this);

        // Save update button
        saveButton = findViewById(R.id.editPaypalButton);
        saveButton.setOnClickListener(this);

        // First pull customer
        Customer cust = cwalletApp.getCustomer();

        // If email set
        if (StringUtils.isNotEmpty(cust.getPaypal())) {
            // An existing address fills the field and the button is labelled as an update; setText
            // fires afterTextChanged.
            emailEditText.setText(cust.getPaypal());
            saveButton.setText(R.string.update);
        } else {
            // Nothing set
            saveButton.setText(R.string.save);
        }

        // Called after filling, so the first button state matches the field before any edit.
        updateSaveButton();
    }

    /**
     *  Handle enable/disable button
     */
    private void updateSaveButton() {
        // Enabled exactly when the field is non-empty.
        if (StringUtils.isNotEmpty(emailEditText.getText().toString())) {
            // Button enabled
            saveButton.setEnabled(true);
            return;
        }
        // Button disabled
        saveButton.setEnabled(false);
    }

    /*
     *
     *  CwalletActivity
     *  Listeners
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also reached from the back arrow through onClick; startSlideOut plays the exit
        // transition.
        finish();
        startSlideOut();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPaypalBackButton:
                onBackPressed();
                break;
            case R.id.editPaypalButton: {
                final CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();

                // Only FR environments require the 2FA dialog; elsewhere the update is sent with a
                // null code.
                if (environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.PROD_FR) {
                    // France
                    twoFAAlertDialog = null;
                    twoFAAlertDialog = ActivityTools.launch2FAValidation(EditPaypalActivity.this, this);
                } else {
                    updatePaypalEmail(null);
                }
            }

            default:
                break;
        }
    }

    private void updatePaypalEmail(String code) {
        // The dialog shows VALIDATING itself, so the screen's progress indicator is used only
        // without 2FA.
        if (twoFAAlertDialog != null) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null);
        } else {
            showProgress();
        }

        Customer cust = cwalletApp.getCustomer();
        // Text containing an asterisk is not copied into the customer, which keeps the PayPal
        // address already stored.
        if (!emailEditText.getText().toString().contains("*")) {
            cust.setPaypal(emailEditText.getText().toString());
        }

        // remove bank account values
        cust.setBeneficiary("");
        cust.setIBAN("");
        cust.setBIC("");

        // SDK : UpdateInfoAccount
        CwalletFrSDK.with(this).updateInfoAccount(cust, code, this);
    }

    /*
     *
     *  BACKEND
     *  Listeners
     */

    @Override
    public void onUpdateInfoAccountSucceed(Customer customer) {
        hideProgress();

        // UPDATE CUSTOMER
        StorageAccountService.saveCustomer(this, customer);

        if (twoFAAlertDialog != null) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALID, null);
            // With 2FA, the dialog first shows VALID for 300 ms, then is dismissed and the
            // confirmation appears; its right button closes the screen.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    twoFAAlertDialog.dismiss();
                    twoFAAlertDialog = null;
                    alertDisplay("", getString(R.string.payment_method_updated), new CustomAlertDialog.DialogTallanoListener() {
                        @Override
                        public void rightButtonClick(DialogInterface dialog) {
                            finish();
                            startSlideOut();
                        }

                        @Override
                        public void leftButtonClick(DialogInterface dialog) {
                            // Nothing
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
                    // Nothing
                }
            });
        }
    }

    @Override
    public void onUpdateInfoAccountFailed(CWalletException e) {
        hideProgress();

        // Retry rule: the dialog stays open and shows INVALID with the message when a dialog is
        // open, the error code is 403-2FA or 403-2FA-email-sending-blocked (case-insensitive), and
        // fewer than 3 attempts were made. Example: an attempts count of 2 keeps it open; at 3 the
        // dialog is dismissed and the error shows in a plain alert.
        if (twoFAAlertDialog != null && (e.getErrorCode().compareToIgnoreCase("403-2FA") == 0 || e.getErrorCode().compareToIgnoreCase("403-2FA-email-sending-blocked") == 0) && twoFAAlertDialog.getAttemptsCount() < 3) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.INVALID, e.getMessage());
        } else {
            if (twoFAAlertDialog != null) {
                twoFAAlertDialog.dismiss();
                twoFAAlertDialog = null;
            }
            alertDisplay("", e.getMessage());
        }
    }

    /*
     *
     *  TextWatcher
     */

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
        updateSaveButton();
    }

    /*
     *
     *  View.OnFocusChangeListener
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus empties the field, so a shown address must be retyped; emptying it also
        // disables the save button through the watcher.
        if (v == emailEditText && hasFocus) {
            emailEditText.setText("");
        }
    }

    @Override
    public void on2FACodeFilled(String code) {
        // An empty code means the dialog was cancelled; clearing the field puts the screen back
        // into its non-2FA state.
        if (!TextUtils.isEmpty(code)) {
            updatePaypalEmail(code);
        } else {
            // CANCEL
            twoFAAlertDialog = null;
        }
    }
}
