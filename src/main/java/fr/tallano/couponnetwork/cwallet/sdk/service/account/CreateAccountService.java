/*
 * Registers a new member: run builds a JSON body from the Customer and POSTs it to "members". On
 * success, requestSucceed immediately logs in through the SDK with the same email and password.
 * Only after that login succeeds is the customer built from the creation reply flagged as just
 * signed up, saved locally and handed to the listener. If the login fails, the listener still
 * receives that customer, unsaved and unflagged. Exceptions thrown in run or while starting the
 * login are wrapped in a one-element CWalletException list and passed to onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.CreateAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateAccountService extends CWalletService<CreateAccountServiceListener> {

    /**
     * The customer to register. Its email and password are reused for the follow-up login, so they
     * must match the values just sent.
     */
    private Customer mCustomer;

    public CreateAccountService(Context context, Customer customer, CreateAccountServiceListener l) {
        super(context, l);
        mCustomer = customer;
    }

    @Override
    public void run() {

        try {

            // Text fields are added only when non-empty, so the server never receives empty
            // strings. Each getter must return a non-null string, because calling isEmpty on null
            // throws and ends up in the catch below.
            JSONObject jsonCustomer = new JSONObject();

            if (!mCustomer.getEmail().isEmpty()) {
                jsonCustomer.put("email", mCustomer.getEmail());
            }
            if (!mCustomer.getPassword().isEmpty()) {
                jsonCustomer.put("password", mCustomer.getPassword());
            }
            if (!mCustomer.getCity().isEmpty()) {
                jsonCustomer.put("city", mCustomer.getCity());
            }
            if (!mCustomer.getAddress().isEmpty()) {
                jsonCustomer.put("street", mCustomer.getAddress());
            }
            if (!mCustomer.getPostCode().isEmpty()) {
                jsonCustomer.put("postcode", mCustomer.getPostCode());
            }
            if (!mCustomer.getBeneficiary().isEmpty()) {
                jsonCustomer.put("beneficiary", mCustomer.getBeneficiary());
            }
            if (!mCustomer.getIBAN().isEmpty()) {
                jsonCustomer.put("bank_iban", mCustomer.getIBAN());
            }
            if (!mCustomer.getBIC().isEmpty()) {
                jsonCustomer.put("bank_bic", mCustomer.getBIC());
            }
            if (!mCustomer.getPaypal().isEmpty()) {
                jsonCustomer.put("paypal_id", mCustomer.getPaypal());
            }
            // Both opt-in flags are always sent, whatever their value.
            jsonCustomer.put("news_optin", mCustomer.getOptInNewsletter());
            jsonCustomer.put("personalised_optin", mCustomer.getOptInPersonalisedOffers());
            if (!mCustomer.getFirstName().isEmpty()) {
                jsonCustomer.put("firstname", mCustomer.getFirstName());
            }
            if (!mCustomer.getLastName().isEmpty()) {
                jsonCustomer.put("lastname", mCustomer.getLastName());
            }
            if (!mCustomer.getReferCode().isEmpty()) {
                jsonCustomer.put("sponsoring_code", mCustomer.getReferCode());
            }
            if (!mCustomer.getRefererSponsoringCode().isEmpty()) {
                jsonCustomer.put("referer_sponsoring_code", mCustomer.getRefererSponsoringCode());
            }

            // The social block is added only when both the id and the token are non-empty; with
            // either missing, the account is created without it.
            if (!mCustomer.getFaceBookId().isEmpty() && !mCustomer.getFaceBookToken().isEmpty()) {
                JSONObject jsonSocial = new JSONObject();
                jsonSocial.put("id", mCustomer.getFaceBookId());
                jsonSocial.put("token", mCustomer.getFaceBookToken());

                jsonSocial.put("type", 0);

                jsonCustomer.put("social", jsonSocial);
            }

            // The two push opt-ins are always sent as well.
            jsonCustomer.put("optin_push_campaigns", mCustomer.getOptInPushNews());
            jsonCustomer.put("optin_push_automatic", mCustomer.getOptInPushRefund());


            // WEB SERVICE
            callService("members", HTTPCaller.HTTPMethod.POST, jsonCustomer);

        } catch (Exception e) {

            // A failure while building the body or calling the service is reported as a
            // single-element list.
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

    @Override
    public void requestSucceed(final Object result) {
        try {

            // The login runs before anything is stored, so a customer is persisted only after its
            // credentials have been accepted.
            CwalletFrSDK.with(getContext()).login(mCustomer.getEmail(), mCustomer.getPassword(), new LoginAccountListener() {
                @Override
                public void onLoginSucceed() {
                    // The customer is built from the creation reply captured in result, not from
                    // the login reply.
                    Customer customer = new Customer((JSONObject) result, getContext());
                    customer.setDidJustSignUp(true);
                    StorageAccountService.saveCustomer(getContext(), customer);
                    mListener.response(customer);
                }

                @Override
                public void onLoginFailed(CWalletException exception) {
                    // A login failure is not treated as a service failure: the caller still gets
                    // the created customer, but it carries no sign-up flag and is not stored
                    // locally.
                    mListener.response(new Customer((JSONObject) result, getContext()));
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while starting the login are reported the same way as in run.
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

}
