/*
 * Holds a login token together with the context and listener it passes to CWalletService, whose
 * listener type reports back a Customer.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.TokenLoginServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

public class TokenLoginService extends CWalletService<TokenLoginServiceListener> {

    /**
     * Set after the superclass has taken the context and listener.
     */
    private String mToken;

    public TokenLoginService(Context context, String token, TokenLoginServiceListener listener) {
        super(context, listener);
        this.mToken = token;
    }

    @Override
    public void run() {
    }

    @Override
    public void requestSucceed(Object object) {
    }

}
