/*
 * Fetches all retailers, then attaches each user's holder to its retailer as a loyalty card before
 * reporting to the listener. The service outcome lands in response or onServiceFailed, and both
 * store their result in the shared fields mRetailers and mException. Both then fetch holders
 * through CwalletFrSDK.findAllHolders with this class as the listener when authenticated, or skip
 * straight to updateRetailsWithHolders(null). Every path ends in updateRetailsWithHolders, which
 * reports success or failure based only on mException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllHoldersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holder;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.FindAllRetailersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.StorageRetailersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.FindAllRetailersServiceListener;

import java.util.ArrayList;

public class FindAllRetailersLogic extends CwalletLogic implements FindAllRetailersServiceListener, FindAllHoldersListener {
  private FindAllRetailersListener mListener;
  /**
   * Retailer list that holders are merged into. It is set by response or onServiceFailed before
   * the holder step reads it.
   */
  private Retailers mRetailers;
  /**
   * Non-null means the retailer step failed; it decides which listener method
   * updateRetailsWithHolders calls.
   */
  private CWalletException mException;

  public FindAllRetailersLogic(Context context, FindAllRetailersListener mListener) {
    super(context);
    this.mListener = mListener;
  }

  @Override
  public void run() {
    try {
      super.run();
    } catch (Exception exception) {
      return;
    }
    new FindAllRetailersService(mContext, this).run();
  }

  /**
   * Copies each retailer into a fresh Retailers. An exception during iteration is printed and the
   * partial or empty copy is returned.
   */
  public Retailers manageRetailers(Retailers retailers) {
    Retailers list = new Retailers();
    try {
      for (Retailer retailer : retailers) {
        list.add(retailer);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  @Override
  public void response(Retailers retailers) {
    mRetailers = retailers;
    try {
      mRetailers = manageRetailers(retailers);
      StorageRetailersService.saveRetailes(mContext, mRetailers);
      // Cleared so that a success here is reported as success even if this instance handled an
      // earlier failure.
      mException = null;
      if (AuthenticationManager.with(mContext).isAuthenticated()) {
        CwalletFrSDK.with(mContext).findAllHolders(this);
      } else {
        updateRetailsWithHolders(null);
      }
    } catch (Exception e) {
      // Saving or the holder request threw. The holder step still runs, so the listener gets a
      // callback, but it ends as a failure.
      e.printStackTrace();
      mException = new CWalletException(e);
      if (AuthenticationManager.with(mContext).isAuthenticated()) {
        CwalletFrSDK.with(mContext).findAllHolders(this);
      } else {
        updateRetailsWithHolders(null);
      }
    }
  }

  @Override
  public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
    // Without a listener this path stops here, and the holder step never runs.
    if (mListener != null) {
      Retailers list = StorageRetailersService.loadRetailers(mContext);
      mRetailers = list;
      // Only the first exception is kept; the list must hold at least one.
      mException = cWalletExceptions.get(0);

      if (AuthenticationManager.with(mContext).isAuthenticated()) {
        CwalletFrSDK.with(mContext).findAllHolders(this);
      } else {
        updateRetailsWithHolders(null);
      }
    }
  }

  @Override
  public void onFindAllHoldersSucceed(Holders holders) {
    updateRetailsWithHolders(holders);
  }

  @Override
  public void onFindAllHoldersFailed(Holders holders, CWalletException exception) {
    // A holder failure does not set mException. The holders passed in are still merged, and the
    // final report can still be success.
    updateRetailsWithHolders(holders);
  }

  /**
   * Matches each holder to a retailer by the holder's retailer id; holders with no matching
   * retailer are ignored. For example, with retailers A and B and holders for B and C, only B gets
   * a loyalty card. Storage is rewritten only when holders were supplied.
   */
  private void updateRetailsWithHolders(Holders holders) {
    if (holders != null) {
      for (Holder holder : holders) {
        Retailer retailer = mRetailers.getRetailersById(holder.getRetailerId());
        if (retailer != null) {
          retailer.setLoyaltyCard(holder);
        }
      }
      StorageRetailersService.saveRetailes(mContext, mRetailers);
    }

    if (mListener != null) {
      if (mException != null) {
        mListener.onFindAllRetailersFailed(mRetailers, mException);
      } else {
        mListener.onFindAllRetailersSucceed(mRetailers);
      }
    }
  }
}
