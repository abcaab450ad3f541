package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Brand;

import java.util.ArrayList;

/**
 * Callbacks used by GetBrandsLogic; the brands are already stored in BrandsService by the time
 * success is called.
 */
public interface GetBrandsListener {

    /**
     * Callback which will be called if the brands was successfully get.
     *
     * @param brands Returned {@link Brand} list.
     */
    void onGetBrandsSucceed(ArrayList<Brand> brands);

    /**
     * Callback which will be called if the brands could not be get.
     *
     * @param e {@link CWalletException}
     */
    void onGetBrandsFailed(CWalletException e);
}
