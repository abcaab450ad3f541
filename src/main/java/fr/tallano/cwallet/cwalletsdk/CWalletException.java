package fr.tallano.cwallet.cwalletsdk;

import android.content.Context;

import fr.tallano.cwallet.R;

/**
 * Exception carrying a CWallet error code and a message
 */
public class CWalletException extends Exception {
    /**
     * Error code for exception caused by a missing network connection
     */
    public static final String NO_NETWORK = "no_connection";

    /**
     * Error code for exception that is not related to a know error
     */
    public static final String UNKNOWN = "UNKNOWN";

    public static final String INTERNAL = "internal";

    /**
     * Error code for exception caused by an access token not valid anymore
     */
    public static final String ACCESS_TOKEN_EXPIRED = "token_expired";

    public static final String DATA_INVALID = "invalid_data";
    public static final String ACCOUNT_NOT_FOUND = "account_not_found";
    /**
     * The value spells "acccount" with three c's; because matching is by exact string, it must
     * stay identical to what the server sends.
     */
    public static final String SOCIAL_ACCOUNT_NOT_LINKED = "social_acccount_not_linked";
    public static final String SOCIAL_ACCOUNT_NOT_FOUND = "social_account_not_found";
    public static final String EMAIL_EMPTY = "empty_email";
    public static final String EMAIL_INVALID = "invalid_email";
    public static final String PASSWORD_EMPTY = "empty_password";
    public static final String PASSWORD_TOO_SHORT = "too_short_password";
    public static final String LOGIN_INFO_EMPTY = "login_info_empty";
    /**
     * Codes are compared by exact, case-sensitive equality, so this value must match the server
     * text character for character.
     */
    public static final String TWOFA_INVALID = "403-2FA";
    public static final String TWOFA_EMAIL_QUOTA = "403-2FA-email-sending-blocked";

    /**
     * Always non-null after construction, since both constructors fall back to UNKNOWN; only
     * setErrorCode can later store null or empty.
     */
    private String mErrorCode;

    /**
     * Constructor that wraps another exception, with an unknown error code.
     *
     * @param error wrapped exception
     */
    public CWalletException(Exception error) {
        super(error);
        mErrorCode = UNKNOWN;
    }

    /**
     * @param errorCode Standard error code, {@link #UNKNOWN} when null or empty
     * @param message   Message of the exception
     */
    public CWalletException(String errorCode, String message) {
        super(message);
        // An empty code is treated the same as null, so callers can never observe "" as an error
        // code from this constructor.
        if (errorCode == null || errorCode.isEmpty()) {
            mErrorCode = UNKNOWN;
        } else {
            mErrorCode = errorCode;
        }
    }

    /**
     * Get a corresponding {@link CWalletException} for given error code. If the server message is provided, it is used in resulting Exception, otherwise a generic resource error message is used.
     *
     * @param context       Context used to read the resource messages
     * @param errorCode     Standard CWallet error code
     * @param serverMessage Message returned by server
     * @return {@link CWalletException} object that represent the provided error code and message
     */
    public static CWalletException getCWalletException(Context context, String errorCode, String serverMessage) {
        // An empty server message counts as absent, so the localized message for the code is used
        // instead.
        if (serverMessage == null || serverMessage.isEmpty()) {
            return getCWalletException(context, errorCode == null ? UNKNOWN : errorCode);
        } else {
            // The server text is kept verbatim here; the code is not checked and may end up
            // UNKNOWN if it is null or empty.
            return new CWalletException(errorCode, serverMessage);
        }
    }

    /**
     * Get the corresponding {@link CWalletException} for given error code. The exception content is based on a generic translated ressource.
     *
     * @param context   Context used to read the resource messages
     * @param errorCode Standard CWallet error code
     * @return {@link CWalletException} object that represent the provided error code
     */
    public static CWalletException getCWalletException(Context context, String errorCode) {
        // A switch on a String throws NullPointerException when errorCode is null, so this
        // overload needs a non-null code, unlike the constructor.
        switch (errorCode) {
            // Only these codes have their own message; INTERNAL, UNKNOWN, ACCESS_TOKEN_EXPIRED and
            // the account codes use the generic message.
            case NO_NETWORK:
                return new CWalletException(errorCode, context.getString(R.string.error_no_network));
            case TWOFA_INVALID:
                return new CWalletException(errorCode, context.getString(R.string.error_2fa_invalid));
            case TWOFA_EMAIL_QUOTA:
                return new CWalletException(errorCode, context.getString(R.string.error_2fa_email_quota));
            case DATA_INVALID:
                return new CWalletException(errorCode, context.getString(R.string.error_invalid_data));
            case EMAIL_EMPTY:
                return new CWalletException(errorCode, context.getString(R.string.error_empty_email));
            case EMAIL_INVALID:
                return new CWalletException(errorCode, context.getString(R.string.error_invalid_email));
            case PASSWORD_EMPTY:
                return new CWalletException(errorCode, context.getString(R.string.error_empty_password));
            case PASSWORD_TOO_SHORT:
                return new CWalletException(errorCode, context.getString(R.string.error_too_short_password));
            case LOGIN_INFO_EMPTY:
                return new CWalletException(errorCode, context.getString(R.string.error_empty_login_info));
            // Unmatched codes are preserved unchanged in the exception; only the message falls
            // back to the generic text.
            default:
                return new CWalletException(errorCode, context.getString(R.string.error_generic));
        }
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * This skips the null/empty normalization done by the constructor.
     */
    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

}
