/*
 * Fetches all holders through a service, copies them into a new list, stores them, and reports to
 * an optional listener. Every failure path (base check, storage error, service error) still hands
 * the listener a Holders value, loaded from storage or freshly fetched, together with a
 * CWalletException. Each callback is guarded against a null listener.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllHoldersListener;
import fr.tallano.cwallet.cwalletsdk.model.Holder;
import fr.tallano.cwallet.cwalletsdk.model.Holders;
import fr.tallano.cwallet.cwalletsdk.service.retailers.FindAllHoldersService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.StorageHoldersService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.FindAllHoldersServiceListener;

import java.util.ArrayList;

public class FindAllHoldersLogic extends CwalletLogic implements FindAllHoldersServiceListener {

    private FindAllHoldersListener mListener;

    public FindAllHoldersLogic(Context context, FindAllHoldersListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {
        try {
            // Unlike the recipe logics, a failing base check here reports the stored holders to
            // the listener before returning.
            super.run();
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFindAllHoldersFailed(StorageHoldersService.loadHolders(mContext), new CWalletException(e));
            }
            return;
        }

        FindAllHoldersService service = new FindAllHoldersService(mContext, this);
        service.run();
    }

    /**
     * Copies the elements one by one into a new Holders. If iteration throws, for example on a
     * null argument, the error is printed and the elements copied so far are returned, so the
     * result is never null.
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
            holders = manageHolders(holders);

            // holders now refers to the copy, so a storage failure reports the copy rather than
            // the service's object.
            StorageHoldersService.saveHolders(mContext, holders);
            if (mListener != null) {
                mListener.onFindAllHoldersSucceed(holders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFindAllHoldersFailed(holders, new CWalletException(e));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        if (mListener != null) {
            // Storage is read only when there is a listener to receive it, and only the first
            // service error is forwarded.
            Holders holders = StorageHoldersService.loadHolders(mContext);
            mListener.onFindAllHoldersFailed(holders, e.get(0));
        }
    }
}
