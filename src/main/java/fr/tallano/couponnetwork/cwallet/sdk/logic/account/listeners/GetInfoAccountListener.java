/*
 * Callback pair for fetching account information: success receives a Customer, failure receives a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;

public interface GetInfoAccountListener {

    public void onGetInfoAccountSucceed(Customer customer);

    public void onGetInfoAccountFailed(CWalletException error);

}
