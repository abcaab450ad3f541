/*
 * Lists retailers with a GET on the retailers endpoint, and adds the signed-in member's id as a
 * member_id parameter when one is known. Any exception raised while building the parameters or
 * calling is reported as a single CWalletException through onServiceFailed. On success the JSON
 * array reply is mapped element by element, in order, into a Retailers collection.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;
import fr.tallano.cwallet.cwalletsdk.model.Retailers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.FindAllRetailersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllRetailersService extends CWalletService<FindAllRetailersServiceListener> {

    public FindAllRetailersService(Context context, FindAllRetailersServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {

        try {

            JSONObject params = new JSONObject();
            int memberId = AuthenticationManager.with(getContext()).getCustomerId();
            // A value of -1 is treated as no member id, so the request then goes out with an empty
            // parameter object.
            if(memberId != -1)
                params.put("member_id", memberId);

            callService(
                    "retailers",
                    HTTPCaller.HTTPMethod.GET,
                    params
            );
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Retailers retailers = new Retailers();
        // Each element read by optJSONObject becomes one Retailer, and non-object elements arrive
        // as null.
        for (int i = 0; i < ((JSONArray) response).length(); i++) {
            JSONObject retailer = ((JSONArray) response).optJSONObject(i);
            retailers.add(new Retailer(retailer));
        }
        mListener.response(retailers);
    }
}
