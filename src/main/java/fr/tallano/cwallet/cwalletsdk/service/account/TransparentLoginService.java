package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.model.Holder;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.TransparentLoginServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.List;

/**
 * Holds an email, a persistent token and a list of holders. Both run() and requestSucceed() have
 * empty bodies, so no request is made and the listener is never called.
 */
public class TransparentLoginService extends CWalletService<TransparentLoginServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The member email
     */
    private String mEmail;

    /**
     * The persistent token
     */
    private String mPersistentToken;

    /**
     * The holders
     */
    private List<Holder> mHolders;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context         the context
     * @param email           the email
     * @param persistentToken the persistent token
     * @param holders         the holders
     * @param listener        the listener
     */
    public TransparentLoginService(Context context, String email, String persistentToken, List<Holder> holders, TransparentLoginServiceListener listener) {
        // The base class keeps the context and the listener. The other three values are only
        // stored on this object.
        super(context, listener);

        mEmail = email;
        mPersistentToken = persistentToken;
        // The same list reference is kept, not a copy.
        mHolders = holders;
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
