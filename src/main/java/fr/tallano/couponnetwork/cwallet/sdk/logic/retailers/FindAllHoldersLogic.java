/*
 * Fetches all holders through FindAllHoldersService, which calls back into response or
 * onServiceFailed. On success the holders are copied into a new Holders, saved with
 * StorageHoldersService, and handed to the listener. On service failure the listener instead gets
 * whatever StorageHoldersService loads, plus the first reported exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllHoldersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holder;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.FindAllHoldersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.StorageHoldersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.FindAllHoldersServiceListener;

import java.util.ArrayList;

public class FindAllHoldersLogic extends CwalletLogic implements FindAllHoldersServiceListener {
  private FindAllHoldersListener mListener;

  public FindAllHoldersLogic(Context context, FindAllHoldersListener mListener) {
    super(context);
    this.mListener = mListener;
  }

  @Override
  public void run() {
    // If super.run() throws, the method returns without starting the service, and the listener is
    // never called.
    try {
      super.run();
    } catch (Exception exception) {
      return;
    }
    new FindAllHoldersService(mContext, this).run();
  }

  /**
   * Copies each holder into a fresh Holders. If iteration throws, for example on a null argument,
   * the exception is printed and the partial or empty copy is returned.
   */
  public Holders manageHolders(Holders holders) {
    Holders list = new Holders();
    try {
      for (Holder holder : holders) {
        list.add(holder);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  @Override
  public void response(Holders holders) {
    try {
      // The copy is what gets saved and reported, not the instance the service delivered.
      holders = manageHolders(holders);
      StorageHoldersService.saveHolders(mContext, holders);
      if (mListener != null) mListener.onFindAllHoldersSucceed(holders);
    } catch (Exception e) {
      e.printStackTrace();
      if (mListener != null)
        mListener.onFindAllHoldersFailed(holders, new CWalletException(e));
    }
  }

  @Override
  public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
    // With no listener nothing happens, not even a storage read.
    if (mListener != null) {
      Holders list = StorageHoldersService.loadHolders(mContext);
      // Only the first exception is forwarded, so the list must hold at least one.
      mListener.onFindAllHoldersFailed(list, cWalletExceptions.get(0));
    }
  }
}
