/*
 * Receives retailers after holders are merged; the failure call still carries retailers, possibly
 * loaded from storage.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;

public interface FindAllRetailersListener {
  void onFindAllRetailersSucceed(Retailers retailers);
  void onFindAllRetailersFailed(Retailers retailers, CWalletException exception);
}
