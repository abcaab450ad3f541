/*
 * Logs in from an email, a persistent token and a list of holders, all handed unchanged to a
 * TransparentLoginService. run() starts that service directly, without the base CwalletLogic step,
 * and passes this object as the callback. The access token from a successful reply, or the first
 * error of a failed one, is relayed to the TransparentLoginListener.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.TransparentLoginListener;
import fr.tallano.cwallet.cwalletsdk.model.Holder;
import fr.tallano.cwallet.cwalletsdk.service.account.TransparentLoginService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.TransparentLoginServiceListener;

import java.util.ArrayList;
import java.util.List;

public class TransparentLoginLogic extends CwalletLogic implements TransparentLoginServiceListener {

    private TransparentLoginListener mListener;
    private String mEmail;
    private String mPersistentToken;
    private List<Holder> mHolders;

    public TransparentLoginLogic(Context pContext, String pEmail, String pPersistentToken, List<Holder> pHolders, TransparentLoginListener pListener) {
        super(pContext);
        mEmail = pEmail;
        mPersistentToken = pPersistentToken;
        mHolders = pHolders;
        mListener = pListener;
    }

    @Override
    public void run() {
        // TransparentLoginLogic.this refers to this same object here; the service calls back into
        // response() or onServiceFailed().
        TransparentLoginService lService = new TransparentLoginService(mContext, mEmail, mPersistentToken, mHolders, TransparentLoginLogic.this);
        lService.run();
    }

    @Override
    public void response(String accessToken) {
        // The listener is never null-checked in this class, so it must be non-null when the
        // service answers.
        mListener.onLoginSucceed(accessToken);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        // Only the first of the service's errors is reported.
        mListener.onLoginFailed(mErrors.get(0));
    }
}
