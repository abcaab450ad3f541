/*
 * Shows the customer's payment methods (bank account, PayPal, and retailer loyalty cards whose
 * balance can be used) in a vertical list, and handles the list adapter's requests to enable, edit
 * or remove them. Each resume first builds the list from the cached account and the application's
 * retailers, then fetches retailers again and rebuilds when the call returns, whether it succeeded
 * or failed. Removing bank or PayPal details clears the customer's payout fields and sends the
 * update. In the UAT_FR and PROD_FR environments a 2FA dialog collects a code first, and the
 * update result drives the dialog's state.
 */
package fr.tallano.cwallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.UpdateCardRetailerListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.adapters.payment.PaymentMethodsAdapter;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.componentview.TwoFAAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;

public class PaymentMethodsActivity extends CwalletActivity implements PaymentMethodsAdapter.PaymentMethodsAdapterListener, TwoFAAlertDialog.TwoFAAlertDialogListener {
    //region attributes
    private final static int REQUEST_PAYMENT_METHOD_UPDATE = 17;

    private RecyclerView recyclerView;
    private PaymentMethodsAdapter adapter;

    private Customer customer;
    private Retailers retailers;
    /**
     * Non-null only while a 2FA validation is in progress; removePaymentMethods checks it to
     * choose between driving the dialog and showing the plain progress indicator.
     */
    private TwoFAAlertDialog twoFAAlertDialog;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built at once from cached data so the screen has content while the network
        // fetch in loadData runs.
        refreshViews();
        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startSlideOut();
    }

    //region init views
    private void initViews() {
        findViewById(R.id.paymentMethodsBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.paymentMethodsRecyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Reloads the customer from the SDK and refills the same Retailers instance in place. The
     * adapter created on the first call keeps that instance, so later calls only hand it the new
     * customer.
     */
    private void refreshViews() {
        customer = CwalletFrSDK.with(this).getInfoAccount();

        if (retailers == null) {
            retailers = new Retailers();
        }
        // Cleared before refilling so that calls on every resume and after every SDK callback
        // don't duplicate entries.
        retailers.clear();

        // Keeps only retailers with a non-empty loyalty card that can use their balance; with no
        // application or no retailers yet, the list stays empty.
        if (cwalletApp != null && cwalletApp.getAvailableRetailers() != null) {
            for (Retailer retailer : cwalletApp.getAvailableRetailers()) {
                if (retailer.getLoyaltyCard() != null && !retailer.getLoyaltyCard().isEmpty() && retailer.canUseBalance()) {
                    retailers.add(retailer);
                }
            }
        }

        if (adapter == null) {
            adapter = new PaymentMethodsAdapter(customer, retailers, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setCustomer(customer);
        }
    }

    /**
     * On success the retailers are stored in the application, where refreshViews reads them; on
     * failure the list is rebuilt from the application's previous retailers.
     */
    private void loadData() {
        showProgress();
        CwalletFrSDK.with(this).findAllRetailers(new FindAllRetailersListener() {
            @Override
            public void onFindAllRetailersSucceed(Retailers retailers) {
                hideProgress();
                cwalletApp.setRetailers(retailers);
                refreshViews();
            }

            @Override
            public void onFindAllRetailersFailed(Retailers retailers, CWalletException exception) {
                hideProgress();
                refreshViews();
            }
        });
    }
    //endregion

    //region UI actions
    private void editBankAccount() {
        Intent intent = new Intent(this, EditBankAccountActivity.class);
        startActivityForResult(intent, REQUEST_PAYMENT_METHOD_UPDATE);
        startSlideIn();
    }

    private void editPaypalAccount() {
        Intent intent = new Intent(this, EditPaypalActivity.class);
        startActivityForResult(intent, REQUEST_PAYMENT_METHOD_UPDATE);
        startSlideIn();
    }

    /**
     * Only UAT_FR and PROD_FR ask for a 2FA code, through the dialog that later calls
     * on2FACodeFilled; other environments remove at once with a null code.
     */
    private void requestPaymentMethodsRemoval() {
        CWalletEnvironment cWalletEnv = CwalletFrSDK.with(this).getEnvironment();
        if (cWalletEnv == CWalletEnvironment.UAT_FR || cWalletEnv == CWalletEnvironment.PROD_FR) {
            twoFAAlertDialog = null;
            twoFAAlertDialog = ActivityTools.launch2FAValidation(this, this);
        } else {
            removePaymentMethods(null);
        }
    }

    /**
     * Beneficiary, IBAN, BIC and PayPal are all cleared together, so turning off either the bank
     * account or PayPal sends both as empty.
     */
    private void removePaymentMethods(String twoFACode) {
        if (twoFAAlertDialog != null) {
            twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null);
        } else {
            showProgress();
        }

        customer.setBeneficiary("");
        customer.setIBAN("");
        customer.setBIC("");
        customer.setPaypal("");
        CwalletFrSDK.with(this).updateInfoAccount(customer, twoFACode, new UpdateInfoAccountListener() {
            @Override
            public void onUpdateInfoAccountSucceed(Customer customer) {
                hideProgress();
                if (twoFAAlertDialog != null) {
                    twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.VALID, null);
                    // Leaves the VALID state on screen for 300 ms before the dialog is dismissed
                    // and the field reset.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            twoFAAlertDialog.dismiss();
                            twoFAAlertDialog = null;
                        }
                    }, 300);
                }
                refreshViews();
            }

            @Override
            public void onUpdateInfoAccountFailed(CWalletException exception) {
                hideProgress();
                // The dialog stays open for another try only on the "403-2FA" or
                // "403-2FA-email-sending-blocked" codes with an attempt count of 0, 1 or 2. At 3
                // or more, or on any other error, it is closed and the message is shown as an
                // alert.
                if (twoFAAlertDialog != null && (exception.getErrorCode().compareToIgnoreCase("403-2FA") == 0 || exception.getErrorCode().compareToIgnoreCase("403-2FA-email-sending-blocked") == 0) && twoFAAlertDialog.getAttemptsCount() < 3) {
                    twoFAAlertDialog.setState(TwoFAAlertDialog.ValidationState.INVALID, exception.getMessage());
                } else {
                    if (twoFAAlertDialog != null) {
                        twoFAAlertDialog.dismiss();
                        twoFAAlertDialog = null;
                    }
                    alertDisplay("", exception.getMessage());
                }
                // The list is rebuilt from the SDK's account data in every outcome.
                refreshViews();
            }
        });
    }
    //endregion

    //region PaymentMethodsAdapterListener
    @Override
    public void didRequestBankAccountActivation(boolean activate) {
        if (activate) {
            editBankAccount();
        } else {
            requestPaymentMethodsRemoval();
        }
    }

    @Override
    public void didRequestBankAccountEdition() {
        editBankAccount();
    }

    @Override
    public void didRequestPaypalActivation(boolean activate) {
        if (activate) {
            editPaypalAccount();
        } else {
            requestPaymentMethodsRemoval();
        }
    }

    @Override
    public void didRequestPaypalEdition() {
        // A confirmation alert comes first; the left button does nothing, and the right button
        // runs editBankAccount.
        ActivityTools.alertDisplay(this, "", getString(R.string.edit_paypal_alert), getString(R.string.edit_paypal_alert_button), getString(R.string.cancel), new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) {
                //nothing
            }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                editBankAccount();
            }
        });
    }

    @Override
    public void didRequestRetailerBalanceActivation(Retailer retailer, boolean activate) {
        // Progress is shown here, and loadData's callbacks hide it. Success and failure both
        // reload the retailers, so the list shows the server's state after the toggle.
        showProgress();
        CwalletFrSDK.with(this).updateCardRetailer(retailer.getRetailerId(), retailer.getLoyaltyCardId(), retailer.getLoyaltyCard(), activate, retailer.useConsent(), new UpdateCardRetailerListener() {
            @Override
            public void onUpdateCardRetailerSucceed() {
                loadData();
            }

            @Override
            public void onUpdateCardRetailerFailed(CWalletException exception) {
                loadData();
            }
        });
    }
    //endregion

    //region TwoFAAlertDialogListener
    @Override
    public void on2FACodeFilled(String code) {
        // An empty code drops the 2FA flow without sending an update and rebuilds the list from
        // current account data.
        if (!TextUtils.isEmpty(code)) {
            removePaymentMethods(code);
        } else {
            twoFAAlertDialog = null;
            refreshViews();
        }
    }
    //endregion
}
