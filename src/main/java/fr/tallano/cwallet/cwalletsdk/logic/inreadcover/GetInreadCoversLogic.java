/*
 * Fetches In-Read covers for a category and retailer through GetInreadCoversService, with this
 * object registered as the service's listener. run first calls the base run, and the service
 * starts only if that returns normally. A success is stored through StorageInreadCoversService
 * before the caller hears of it. A failure hands the caller whatever that storage loads, so the
 * last saved covers act as a fallback.
 */
package fr.tallano.cwallet.cwalletsdk.logic.inreadcover;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.inreadcover.listeners.GetInreadCoversListener;
import fr.tallano.cwallet.cwalletsdk.model.InreadCovers;
import fr.tallano.cwallet.cwalletsdk.service.inreadcover.GetInreadCoversService;
import fr.tallano.cwallet.cwalletsdk.service.inreadcover.StorageInreadCoversService;
import fr.tallano.cwallet.cwalletsdk.service.inreadcover.listeners.GetInreadCoversServiceListener;

import java.util.ArrayList;

/**
 * Logic to get InreadCovers
 *
 */
public class GetInreadCoversLogic extends CwalletLogic implements GetInreadCoversServiceListener {

    private final int mCategoryId;
    private final String mRetailerId;
    private GetInreadCoversListener mListener;

    /**
     * Class used to get In-Read covers
     *
     * @param context Context
     * @param listener GetInreadCoversListener
     */
    public GetInreadCoversLogic(Context context, int categoryId, String retailerId, GetInreadCoversListener listener) {
        super(context);
        mCategoryId = categoryId;
        mRetailerId = retailerId;
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // Any exception from the base run ends the request here: no service is created and no
            // listener callback is made.
            super.run();
        } catch (Exception e) {
            return;
        }

        GetInreadCoversService service = new GetInreadCoversService(mContext, mCategoryId, mRetailerId, this);
        service.run();
    }

    /**
     * Saving comes before the callback, so the stored copy already holds this response when
     * onGetInreadCoversSucceed runs.
     */
    @Override
    public void response(InreadCovers response) {
        /*
		 * Success
		 */

        // Save the response locally
        StorageInreadCoversService.save(mContext, response);

        // Call succeed listener
        mListener.onGetInreadCoversSucceed(response);
    }

    /**
     * Only the first error of the list is passed on, wrapped in a new CWalletException. The covers
     * given with it come from local storage, not from this request.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the covers from local storage
            InreadCovers model = StorageInreadCoversService.load(mContext);

            // Call failed listener
            mListener.onGetInreadCoversFailed(model, new CWalletException(errors.get(0)));
        }
    }
}
