package fr.tallano.couponnetwork.cwallet.sdk.service.base;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

import java.util.ArrayList;

/**
 * Service listener: manage service exceptions
 *
 */
public interface CWalletServiceListener {

/**
*	
 * @param arrExceptions The list of exceptions

*/
    public void onServiceFailed(ArrayList<CWalletException> arrExceptions);

}
