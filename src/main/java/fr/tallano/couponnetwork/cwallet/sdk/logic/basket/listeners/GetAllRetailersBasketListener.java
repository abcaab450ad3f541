package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

import java.util.List;

/**
 * Callbacks for listing the retailers that have a basket; success gets their ids.
 */
public interface GetAllRetailersBasketListener {

    /**
     * Called when the operation succeed
     */
    public void onGetAllRetailersBasketSucceed(List<String> listRetailerIds);


    /**
     * Called when the operation failure
     * @param offersException :    offers exception
     */
    public void onGetAllRetailersBasketFailed(CWalletException offersException);

}
