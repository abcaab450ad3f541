/*
 * Fetches all retailers, then, when the user is authenticated, fetches holders through the SDK and
 * attaches each one to its retailer as a loyalty card before making one listener callback. The
 * retailer list and any pending error are kept in fields between the two asynchronous steps.
 * updateRetailsWithHolders is the only place that reports a fetch result to the listener, and it
 * chooses failure when an error was recorded. Without authentication the holder step is skipped
 * and the retailers are reported as they are.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllHoldersListener;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.cwallet.cwalletsdk.model.Holder;
import fr.tallano.cwallet.cwalletsdk.model.Holders;
import fr.tallano.cwallet.cwalletsdk.model.Retailer;
import fr.tallano.cwallet.cwalletsdk.model.Retailers;
import fr.tallano.cwallet.cwalletsdk.service.retailers.FindAllRetailersService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.FindAllRetailersServiceListener;

import java.util.ArrayList;

public class FindAllRetailersLogic extends CwalletLogic implements FindAllRetailersServiceListener, FindAllHoldersListener {

    private FindAllRetailersListener mListener;
    /**
     * Holds the retailers from the first step until holders arrive; it is always set before the
     * holder lookup starts.
     */
    private Retailers mRetailers;

    /**
     * Error from the retailer step. A non-null value turns the final callback into a failure even
     * when the holder step succeeds.
     */
    private CWalletException mException;

    public FindAllRetailersLogic(Context context, FindAllRetailersListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            if (mListener != null) {
                // On a base-check failure, the retailers from RetailersHelper are reported at once
                // and the holder step is skipped.
                mListener.onFindAllRetailersFailed(RetailersHelper.INSTANCE.getRetailers(), new CWalletException(e));
            }
            return;
        }

        FindAllRetailersService service = new FindAllRetailersService(mContext, this);
        service.run();
    }

    /**
     * Copies retailers into a new list. If iteration throws, the partial copy is returned, so the
     * result is never null.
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

        // Assigned before the copy so the catch path still has a retailer list if anything later
        // throws.
        mRetailers = retailers;

        try {
            mRetailers = manageRetailers(retailers);

            // Cleared so that only an error raised during this response can mark the final
            // callback as failed.
            mException = null;

            if (AuthenticationManager.with(mContext).isAuthenticated()) {
                // This object is passed as FindAllHoldersListener, so either holder callback
                // continues in updateRetailsWithHolders.
                CwalletFrSDK.with(mContext).findAllHolders(this);
            } else {
                updateRetailsWithHolders(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is recorded but the holder step still runs, so the listener finally gets a
            // failure with the held retailers plus this exception.
            mException = new CWalletException(e);

            if (AuthenticationManager.with(mContext).isAuthenticated()) {
                CwalletFrSDK.with(mContext).findAllHolders(this);
            } else {
                updateRetailsWithHolders(null);
            }
        }

    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        // With a null listener nothing happens here at all: no fallback list and no holder fetch.
        if (mListener != null) {
            mRetailers = RetailersHelper.INSTANCE.getRetailers();
            mException = e.get(0);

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
    public void onFindAllHoldersFailed(Holders holders, CWalletException e) {
        updateRetailsWithHolders(holders);
    }

    private void updateRetailsWithHolders(Holders holders) {
        if(holders != null) {
            for (Holder holder : holders) {
                // A holder whose retailer id matches no retailer is skipped. For example, holders
                // for retailers A and C against retailers A and B give a card only to A.
                Retailer retailer = mRetailers.getRetailersById(holder.getRetailerId());
                if (retailer != null) {
                    retailer.setLoyaltyCard(holder);
                }
            }
        }
        if(mListener != null) {
            if(mException != null) {
                mListener.onFindAllRetailersFailed(mRetailers, mException);
            }
            else {
                mListener.onFindAllRetailersSucceed(mRetailers);
            }
        }
    }

}
