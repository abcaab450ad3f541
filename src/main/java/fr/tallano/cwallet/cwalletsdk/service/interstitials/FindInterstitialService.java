/*
 * Asks the interstitials endpoint for the interstitial to show on a given screen and retailer,
 * then hands the first one returned to the listener. run adds each optional filter only when it
 * carries a value, always adds the device id, and calls callService with GET. Exceptions raised
 * before that call go to onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.interstitials;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Interstitial;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners.FindInterstitialServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindInterstitialService extends CWalletService<FindInterstitialServiceListener> {

    private String mViewId;
    private String mViewName;
    private String mRetailerId;

    public FindInterstitialService(Context context, String viewId, String viewName, String retailerId, FindInterstitialServiceListener listener) {
        super(context, listener);
        mViewId = viewId;
        mViewName = viewName;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();

            // Null, empty and "0" all mean no retailer filter.
            if(mRetailerId!=null && !mRetailerId.isEmpty() && !mRetailerId.equals("0")) {
                params.put("retailer_id",mRetailerId);
            }

            // member_id is sent only when the user is authenticated.
            if(AuthenticationManager.with(getContext()).isAuthenticated()){
                params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }
            if(mViewName!=null && !mViewName.isEmpty()) {
                params.put("target_name", mViewName);
            }
            if(mViewId!=null && !mViewId.isEmpty()) {
                params.put("target_id", mViewId);
            }
            // device_id goes on every request, whether the user is signed in or not.
            params.put("device_id", AuthenticationManager.with(getContext()).getDeviceId());
            callService("interstitials",HTTPCaller.HTTPMethod.GET,params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);

        }
    }

    @Override
    public void requestSucceed(Object response) {

        // Only the first array element is used; for an empty array optJSONObject(0) gives null,
        // which is passed to the Interstitial constructor as is.
        Interstitial interstitial = new Interstitial(((JSONArray) response).optJSONObject(0));
        mListener.response(interstitial);
    }
}
