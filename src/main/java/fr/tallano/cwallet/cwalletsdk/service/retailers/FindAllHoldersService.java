/*
 * Fetches all holders of the signed-in member with a GET on the member's holders path and turns
 * the reply into a Holders collection. requestSucceed expects the response to be a JSON array.
 * Each element is wrapped in a Holder in array order before the listener receives the whole list.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Holder;
import fr.tallano.cwallet.cwalletsdk.model.Holders;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.FindAllHoldersServiceListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllHoldersService extends CWalletService<FindAllHoldersServiceListener> {

    public FindAllHoldersService(Context context, FindAllHoldersServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {
        callService(
                "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/holders",
                HTTPCaller.HTTPMethod.GET
        );
    }

    @Override
    public void requestSucceed(Object response) {
        Holders holders = new Holders();
        // An empty array yields an empty Holders. Elements that are not objects come back null
        // from optJSONObject and are passed to the Holder constructor as null.
        for (int i = 0; i < ((JSONArray) response).length(); i++) {
            JSONObject retailer = ((JSONArray) response).optJSONObject(i);
            holders.add(new Holder(retailer));
        }
        mListener.response(holders);
    }
}
