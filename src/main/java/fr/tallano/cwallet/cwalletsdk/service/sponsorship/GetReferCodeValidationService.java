/*
 * Checks with the server whether a sponsorship referral code exists and passes the answer to a
 * listener as a boolean. run builds the request parameters and calls the endpoint, and any
 * exception thrown while building or sending is wrapped and reported through onServiceFailed.
 * requestSucceed reads the flag from the returned JSON object.
 */
package fr.tallano.cwallet.cwalletsdk.service.sponsorship;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners.GetReferCodeValidationServiceListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReferCodeValidationService extends CWalletService<GetReferCodeValidationServiceListener> {

    private final String referCode;

    public GetReferCodeValidationService(Context context, GetReferCodeValidationServiceListener listener, String referCode) {
        super(context, listener);

        this.referCode = referCode;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            object.put("sponsoring_code", referCode);

            callService("sponsorship/referer_code_validation", HTTPCaller.HTTPMethod.GET, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        boolean exists = false;
        try {
            // A missing or non-boolean "exists" key makes getBoolean throw. The trace is printed
            // and the listener still gets false, so callers cannot tell that case from a code that
            // does not exist.
            exists = ((JSONObject) object).getBoolean("exists");
        }catch (JSONException je){
            je.printStackTrace();
        }

        mListener.response(exists);
    }

}
