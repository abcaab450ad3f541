/*
 * Keeps the inputs for a login keyed by email and a persistent token, along with a list of Holder
 * entries, inside a CWalletService subclass whose listener reports back a token string.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.model.Holder;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.TransparentLoginServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.List;

public class TransparentLoginService extends CWalletService<TransparentLoginServiceListener> {

    private String mEmail;
    /**
     * Stored as given and paired with mEmail.
     */
    private String mPersistentToken;
    private List<Holder> mHolders;

    public TransparentLoginService(Context context, String email, String persistentToken, List<Holder> holders, TransparentLoginServiceListener listener) {
        super(context, listener);
        this.mEmail = email;
        this.mPersistentToken = persistentToken;
        // The caller's list itself is kept, not a copy, so later changes the caller makes to it
        // are visible here.
        this.mHolders = holders;
    }

    @Override
    public void run() {
    }

    @Override
    public void requestSucceed(Object object) {
    }
}
