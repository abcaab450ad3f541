/*
 * Registers a new member by posting the customer's details to the members endpoint, then logs that
 * member in with the same email and password. The constructor keeps the Customer, run builds and
 * sends the request, and the overridden callbacks handle the outcome. Whether or not the login
 * succeeds, the listener gets a Customer built from the creation response. Only after a successful
 * login is that Customer flagged as just signed up. Exceptions raised while building the request
 * or handling the response reach the listener as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.CreateAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateAccountService extends CWalletService<CreateAccountServiceListener> {

    /**
     * Used by run to fill the body, and again in requestSucceed, where its email and password
     * drive the follow-up login.
     */
    private Customer mCustomer;

    public CreateAccountService(Context context, Customer customer, CreateAccountServiceListener listener) {
        super(context, listener);
        mCustomer = customer;
    }

    @Override
    public void run() {
        try {
            JSONObject dataJson = new JSONObject();

            // Each text field is sent only when it is non-empty, so blank values are left out of
            // the body rather than sent as empty strings. A null from a getter throws here and
            // ends in onServiceFailed.
            if (!mCustomer.getEmail().isEmpty()) {
                dataJson.put("email", mCustomer.getEmail());
            }

            if (!mCustomer.getPassword().isEmpty()) {
                dataJson.put("password", mCustomer.getPassword());
            }

            if (!mCustomer.getCity().isEmpty()) {
                dataJson.put("city", mCustomer.getCity());
            }

            if (!mCustomer.getAddress().isEmpty()) {
                // The address goes out under the key street.
                dataJson.put("street", mCustomer.getAddress());
            }

            if (!mCustomer.getPostCode().isEmpty()) {
                dataJson.put("postcode", mCustomer.getPostCode());
            }

            if (!mCustomer.getBeneficiary().isEmpty()) {
                dataJson.put("beneficiary", mCustomer.getBeneficiary());
            }

            if (!mCustomer.getIBAN().isEmpty()) {
                dataJson.put("bank_iban", mCustomer.getIBAN());
            }

            if (!mCustomer.getBIC().isEmpty()) {
                dataJson.put("bank_bic", mCustomer.getBIC());
            }

            if (!mCustomer.getPaypal().isEmpty()) {
                dataJson.put("paypal_id", mCustomer.getPaypal());
            }

            // Both opt-in flags are always sent, whatever their value.
            dataJson.put("news_optin", mCustomer.getOptInNewsletter());
            dataJson.put("personalised_optin", mCustomer.getOptInPersonalisedOffers());


            if (!mCustomer.getFirstName().isEmpty()) {
                dataJson.put("firstname", mCustomer.getFirstName());
            }

            if (!mCustomer.getLastName().isEmpty()) {
                dataJson.put("lastname", mCustomer.getLastName());
            }

            if (!mCustomer.getReferCode().isEmpty()) {
                dataJson.put("sponsoring_code", mCustomer.getReferCode());
            }

            if (!mCustomer.getRefererSponsoringCode().isEmpty()) {
                dataJson.put("referer_sponsoring_code", mCustomer.getRefererSponsoringCode());
            }

            // The social block is added only when both the Facebook id and the token are
            // non-empty. Type 0 matches what the Facebook login service sends.
            if (!mCustomer.getFaceBookId().isEmpty() && !mCustomer.getFaceBookToken().isEmpty()) {
                JSONObject social = new JSONObject();
                social.put("id", mCustomer.getFaceBookId());
                social.put("token", mCustomer.getFaceBookToken());
                social.put("type", 0);
                dataJson.put("social", social);
            }

            dataJson.put("optin_push_campaigns", mCustomer.getOptInPushNews());
            dataJson.put("optin_push_automatic", mCustomer.getOptInPushRefund());

            // Sends the body as a POST to members. The outcome comes back through requestSucceed
            // or requestFailed.
            callService("members", HTTPCaller.HTTPMethod.POST, dataJson);

        } catch (Exception e) {
            // Wraps the single exception in a list, the form that onServiceFailed takes.
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(final Object result) {
        try {

            // The login uses the credentials held in mCustomer, not values taken from the creation
            // response.
            CwalletFrSDK.with(getContext()).login(mCustomer.getEmail(),
                    mCustomer.getPassword(),
                    new LoginAccountListener() {
                        @Override
                        public void onLoginSucceed() {
                            // The customer is built from the creation response captured as result,
                            // not from the login reply.
                            Customer customer = new Customer((JSONObject) result, CreateAccountService.this.getContext());
                            customer.setDidJustSignUp(true);
                            mListener.response(customer);
                        }

                        @Override
                        public void onLoginFailed(CWalletException exception) {
                            // A failed login is not reported as a failure. The listener still gets
                            // the created customer, without the just-signed-up flag, and the login
                            // exception is dropped.
                            mListener.response(new Customer((JSONObject) result, CreateAccountService.this.getContext()));

                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while setting up the login call.
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }

    }

    @Override
    public void requestFailed(ArrayList<CWalletException> exceptions) {
        // Server-side errors are passed through unchanged.
        mListener.onServiceFailed(exceptions);
    }
}
