/*
 * Looks up an interstitial for a view id, view name and retailer by running
 * FindInterstitialService with this object as its listener, then relays the outcome to a
 * FindInterstitialListener. Nothing is cached, so a failure carries no fallback data.
 */
package fr.tallano.cwallet.cwalletsdk.logic.interstitials;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.interstitials.listener.FindInterstitialListener;
import fr.tallano.cwallet.cwalletsdk.model.Interstitial;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.FindInterstitialService;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners.FindInterstitialServiceListener;

import java.util.ArrayList;

public class FindInterstitialLogic extends CwalletLogic implements FindInterstitialServiceListener {

    private FindInterstitialListener mListener;
    private String mViewId;
    private String mViewName;
    private String mRetailerId;

    /**
     * Class used to find interstitial
     *
     * @param viewId    ViewId
     * @param viewName  ViewName
     * @param retailerId String
     * @hide
     */
    public FindInterstitialLogic(Context context, String viewId, String viewName, String retailerId, FindInterstitialListener listener) {
        super(context);
        mListener = listener;
        mViewId = viewId;
        mViewName = viewName;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            // If the base run throws, the lookup is abandoned without calling the listener.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindInterstitialService service = new FindInterstitialService(mContext, mViewId, mViewName, mRetailerId, this);
        service.run();
    }

    @Override
    public void response(Interstitial result) {
        Log.d("test","RESULTINTERSTITIAL = "+result);
        try {
            // An exception thrown by onFindInterstitialSucceed itself is caught below and turned
            // into onFindInterstitialFailed, so the listener can receive both callbacks for one
            // request.
            mListener.onFindInterstitialSucceed(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onFindInterstitialFailed(new CWalletException(ex));
        }


    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        Log.d("test","RESULTINTERSTITIALFAIL = "+errors.get(0).getLocalizedMessage());
        // The first error is passed through as it is, without being wrapped in a new
        // CWalletException.
        mListener.onFindInterstitialFailed(errors.get(0));
    }
}
