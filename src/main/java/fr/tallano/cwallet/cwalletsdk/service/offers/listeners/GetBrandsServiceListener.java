/*
 * Callback that receives the result as an ArrayList of Brand objects, besides the inherited base
 * listener callbacks of the service framework.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Brand;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

import java.util.ArrayList;

public interface GetBrandsServiceListener extends CWalletServiceListener {
    public void response(ArrayList<Brand> response);
}
