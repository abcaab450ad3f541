package fr.tallano.cwallet.cwalletsdk.logic;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

/**
 * Base for operations that need a Context; subclasses call run() first to fail early when it is
 * null.
 */
public abstract class CwalletLogic {

    protected Context mContext;

    /**
     * Constructor of CwalletLogic
     *
     * @param context The current context
     */
    public CwalletLogic(Context context) {
        mContext = context;
    }

    /**
     * Check if the context exist
     *
     * @throws CWalletException Exception for no context
     */
    protected void checkForContext() throws CWalletException {
        // Only null is rejected; the context is not otherwise validated.
        if (mContext == null)
            throw new CWalletException("internal_error", "Context is missing");
    }

    /**
     * Default run method
     *
     * @throws CWalletException Exception from check for context
     */
    protected void run() throws CWalletException {
        checkForContext();
    }
}
