/*
 * Reports the outcome of fetching all holders; on service failure the list comes from storage.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;

public interface FindAllHoldersListener {
  void onFindAllHoldersSucceed(Holders holders);
  void onFindAllHoldersFailed(Holders holders, CWalletException exception);
}
