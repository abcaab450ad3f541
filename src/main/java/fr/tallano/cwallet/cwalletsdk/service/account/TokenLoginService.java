/*
 * Stores a token and a listener that expects a Customer. run and requestSucceed have empty bodies,
 * so running the service does no work of its own and calls neither listener method.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.service.account.listeners.TokenLoginServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

public class TokenLoginService extends CWalletService<TokenLoginServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The token
     */
    private String mToken;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * @param context  the context
     * @param token    the token
     * @param listener the listener
     */
    public TokenLoginService(Context context, String token, TokenLoginServiceListener listener) {
        // Hands the context and listener to CWalletService, which exposes them to subclasses as
        // getContext() and mListener.
        super(context, listener);

        // The token is kept as given, with no null or empty check.
        mToken = token;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + CWalletService
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void requestSucceed(Object response) {
    }

    //endregion
}
