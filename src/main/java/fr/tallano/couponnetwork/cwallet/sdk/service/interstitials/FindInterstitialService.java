/*
 * Requests interstitials for one screen from the interstitials endpoint with a GET and delivers
 * the first one to a FindInterstitialServiceListener. run gathers optional retailer, member and
 * screen fields plus a device id before calling callService. Any exception on the way is wrapped
 * and passed to onServiceFailed. requestSucceed reads the reply as a JSON array.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.interstitials;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Interstitial;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.FindInterstitialServiceListener;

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
            JSONObject object = new JSONObject();

            // Set retailer id
            if (mRetailerId != null && !mRetailerId.isEmpty() && !mRetailerId.equals("0")) {
                // Reached only for a non-empty retailer id other than "0"; null, "" and "0" all
                // leave the field out.
                object.put("retailer_id", mRetailerId);
            }

            // Set member id
            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                // member_id depends only on the authenticated state; the customer id itself is not
                // compared with -1 here.
                object.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            // Set view name
            if (mViewName != null && !mViewName.isEmpty()) {
                // Screen name and screen id are each sent only when non-null and non-empty, so a
                // caller may supply either one, both or neither.
                object.put("target_name", mViewName);
            }

            // Set view id
            if (mViewId != null && !mViewId.isEmpty()) {
                object.put("target_id", mViewId);
            }

            // Set device id
            object.put("device_id", AuthenticationManager.with(getContext()).getDeviceId());

            // By this point the query always carries device_id, which is set whatever the
            // authentication state.
            callService("interstitials", HTTPCaller.HTTPMethod.GET, object);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        JSONArray interstitialsJSONArray = (JSONArray) result;
        // Only the first array element is used; optJSONObject returns null for an empty array, and
        // the Interstitial constructor then receives that null.
        Interstitial interstitial = new Interstitial(interstitialsJSONArray.optJSONObject(0));
        mListener.response(interstitial);
    }

}
