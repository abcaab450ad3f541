/*
 * Logs in with a token. run() starts a TokenLoginService directly, without running the base
 * CwalletLogic step, and passes this object as the callback. The service's answer is relayed to a
 * LoginAccountListener, which is used without null checks.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.TokenLoginService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.TokenLoginServiceListener;

import java.util.ArrayList;

public class TokenLoginLogic extends CwalletLogic implements TokenLoginServiceListener {

    private LoginAccountListener mListener;
    private String mToken;

    public TokenLoginLogic(Context pContext, String pToken, LoginAccountListener pListener) {
        super(pContext);
        mListener = pListener;
        mToken = pToken;
    }

    @Override
    public void run() {
        TokenLoginService lService = new TokenLoginService(mContext, mToken, this);
        lService.run();
    }

    @Override
    public void response(Customer customer) {
        // The Customer returned by the service is not passed on; the listener only learns that the
        // login succeeded.
        mListener.onLoginSucceed();
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        // Only the first error of the list reaches the listener.
        mListener.onLoginFailed(mErrors.get(0));
    }
}
