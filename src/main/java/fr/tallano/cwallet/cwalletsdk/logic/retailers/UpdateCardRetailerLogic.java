/*
 * Updates or deletes a retailer loyalty card depending on whether a reference is given, and
 * reports the outcome to an optional listener. Both services call back this object, so one success
 * path and one failure path cover both operations. Unlike the other logics here, run does not call
 * the base-class run first.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.UpdateCardRetailerListener;
import fr.tallano.cwallet.cwalletsdk.service.retailers.DeleteCardRetailerService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.UpdateCardRetailerService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

public class UpdateCardRetailerLogic extends CwalletLogic implements UpdateCardRetailerServiceListener {

    private String mCardId;
    private String mRef;
    private String mRetailerId;
    /**
     * Both flags go unchanged to the update service and are ignored when deleting.
     */
    private boolean mUseBalance;
    private boolean mUseConsent;

    private UpdateCardRetailerListener mListener;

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
        // A null, empty or whitespace-only reference selects deletion. For example, "  " trims to
        // length 0, so the card is deleted, while " 123 " is sent untrimmed to the update.
        if(mRef != null && mRef.trim().length() > 0) {
            UpdateCardRetailerService service = new UpdateCardRetailerService(mContext, mRetailerId, mCardId, mRef, mUseBalance, mUseConsent, this);
            service.run();
        }
        else{
            // Only the card id is sent; the retailer id and the flags are not used.
            DeleteCardRetailerService service = new DeleteCardRetailerService(mContext, mCardId, this);
            service.run();
        }

    }

    @Override
    public void response() {
        // The catch only handles exceptions thrown by the success callback itself, which then
        // trigger a failure callback.
        try {
            if(mListener != null) {
                mListener.onUpdateCardRetailerSucceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(mListener != null) {
                mListener.onUpdateCardRetailerFailed(new CWalletException(e));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        if(mListener != null) {
            // Only the first service error reaches the listener, so the list must not be empty.
            mListener.onUpdateCardRetailerFailed(e.get(0));
        }
    }
}
