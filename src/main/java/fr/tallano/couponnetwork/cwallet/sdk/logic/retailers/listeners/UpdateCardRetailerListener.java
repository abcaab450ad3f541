/*
 * Outcome of saving or deleting a retailer card; neither callback carries data.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface UpdateCardRetailerListener {
  void onUpdateCardRetailerSucceed();
  void onUpdateCardRetailerFailed(CWalletException exception);
}
