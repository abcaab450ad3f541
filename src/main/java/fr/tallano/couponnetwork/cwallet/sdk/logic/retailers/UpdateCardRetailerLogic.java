/*
 * Saves or removes a loyalty card for a retailer. A non-blank reference sends all the card fields
 * to UpdateCardRetailerService. A null, empty or whitespace-only reference, such as "  ", calls
 * DeleteCardRetailerService with just the card id. Both services report back through the same
 * response and onServiceFailed, so the listener cannot tell an update from a delete.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.UpdateCardRetailerListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.DeleteCardRetailerService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.UpdateCardRetailerService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

public class UpdateCardRetailerLogic extends CwalletLogic implements UpdateCardRetailerServiceListener {
  private UpdateCardRetailerListener mListener;
  private String mRetailerId;
  private String mCardId;
  private String mRef;
  private boolean mUseBalance;
  private boolean mUseConsent;

  public UpdateCardRetailerLogic(Context context, String retailerId, String cardId, String ref, boolean useBalance, boolean useConsent, UpdateCardRetailerListener listener) {
    super(context);
    mListener = listener;
    mRetailerId = retailerId;
    mCardId = cardId;
    mRef = ref;
    mUseBalance = useBalance;
    mUseConsent = useConsent;
  }

  @Override
  public void run() {
    // Trimming makes a reference of only spaces count as empty, so it deletes the card.
    if (mRef != null && mRef.trim().length() > 0)
      new UpdateCardRetailerService(mContext, mRetailerId, mCardId, mRef, mUseBalance, mUseConsent, this).run();
    else
      new DeleteCardRetailerService(mContext, mCardId, this).run();
  }

  @Override
  public void response() {
    try {
      if (mListener != null) mListener.onUpdateCardRetailerSucceed();
    } catch (Exception e) {
      e.printStackTrace();
      if (mListener != null) mListener.onUpdateCardRetailerFailed(new CWalletException(e));
    }
  }


  @Override
  public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
    // Forwards only the first exception; the list must hold at least one.
    if (mListener != null)
      mListener.onUpdateCardRetailerFailed(cWalletExceptions.get(0));
  }
}
