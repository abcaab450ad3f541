/*
 * Fetches spotlights for one retailer id, caches them and reports them to a listener. `run` lets
 * the base class run first, then starts `FindSpotlightsService` with this object as its listener.
 * A successful response is saved through `StorageSpotlightsService` and then passed on. Failures
 * reach `onFindSpotlightsFailed` along with a `Spotlights` value whose source depends on where the
 * failure arose.
 */
package fr.tallano.cwallet.cwalletsdk.logic.spotlights;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners.FindSpotlightsListener;
import fr.tallano.cwallet.cwalletsdk.model.Spotlights;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.FindSpotlightsService;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.StorageSpotlightsService;
import fr.tallano.cwallet.cwalletsdk.service.spotlights.listeners.FindSpotlightsServiceListener;

import java.util.ArrayList;

public class FindSpotlightsLogic extends CwalletLogic implements FindSpotlightsServiceListener {

    private FindSpotlightsListener mListener;
    private String mRetailerId;

    public FindSpotlightsLogic(Context context, String retailerId, FindSpotlightsListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // A throwing base `run` ends the call silently; neither listener callback fires.
            return;
        }

        FindSpotlightsService findSpotlightsService = new FindSpotlightsService(mContext, mRetailerId, this);
        findSpotlightsService.run();
    }

    @Override
    public void response(Spotlights object) {
        try {
            StorageSpotlightsService.save(mContext, object);
            mListener.onFindSpotlightsSucceed(object);
        } catch (Exception e) {
            e.printStackTrace();
            // If saving or the success callback throws, the listener receives whatever `load`
            // returns from storage along with the wrapped exception.
            Spotlights cache = StorageSpotlightsService.load(mContext);
            mListener.onFindSpotlightsFailed(cache, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        // Unlike the exception path above, a service failure passes a freshly constructed, empty
        // `Spotlights` rather than the cached one. Only the first exception is forwarded.
        mListener.onFindSpotlightsFailed(new Spotlights(), exceptions.get(0));
    }
}
