/*
 * Loads the brand list through GetBrandsService and forwards it to an optional GetBrandsListener.
 * run calls the base run and, only if that does not throw, starts the service with this object as
 * callback. The service answers through response or onServiceFailed. A null listener is allowed,
 * because every listener call checks for it first.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetBrandsListener;
import fr.tallano.cwallet.cwalletsdk.model.Brand;
import fr.tallano.cwallet.cwalletsdk.service.offers.BrandsService;
import fr.tallano.cwallet.cwalletsdk.service.offers.GetBrandsService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetBrandsServiceListener;

import java.util.ArrayList;

public class GetBrandsLogic extends CwalletLogic implements GetBrandsServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private GetBrandsListener mListener;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public GetBrandsLogic(Context context, GetBrandsListener listener) {

        super(context);
        mListener = listener;
    }


    // ==========================================================================================
    // PUBLICS
    // ==========================================================================================
    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // A throw from the base run ends the call quietly: no service starts and the listener
            // hears nothing.
            return;
        }

        new GetBrandsService(mContext, this).run();
    }

    @Override
    public void response(ArrayList<Brand> brands) {

        // The list goes to the shared BrandsService instance before the listener is told, and it
        // is stored even when no listener was given.
        BrandsService.getInstance().setBrands(brands);

        if (mListener != null) {
            mListener.onGetBrandsSucceed(brands);
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        if (mListener != null) {
            // Only the first service exception is passed on; get(0) throws
            // IndexOutOfBoundsException on an empty list.
            mListener.onGetBrandsFailed(cWEXs.get(0));
        }
    }
}
