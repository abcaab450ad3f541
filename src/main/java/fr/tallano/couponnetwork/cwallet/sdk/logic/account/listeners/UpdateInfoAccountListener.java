/*
 * Callback pair for updating account information: success receives a Customer, failure receives a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;

public interface UpdateInfoAccountListener {

    public void onUpdateInfoAccountSucceed(Customer customer);

    public void onUpdateInfoAccountFailed(CWalletException error);

}
