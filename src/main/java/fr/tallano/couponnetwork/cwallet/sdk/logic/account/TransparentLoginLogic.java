/*
 * Logs a user in silently with an email, a persistent token and a list of holders, all handed
 * unchanged to TransparentLoginService. run starts the service directly, without the base run. The
 * service answers through response with an email, which goes to onLoginSucceed, or through
 * onServiceFailed, whose first error goes to onLoginFailed. This class itself saves nothing.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.TransparentLoginListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holder;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.TransparentLoginService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.TransparentLoginServiceListener;

import java.util.ArrayList;
import java.util.List;

public class TransparentLoginLogic extends CwalletLogic implements TransparentLoginServiceListener {

	private String								mEmail;
	private String								mPersistentToken;
	/**
	 * The holders list is kept by reference and passed as is to the service.
	 */
	private List<Holder>						mHolders;
	private TransparentLoginListener			mListener;
	
	public TransparentLoginLogic(Context context, String email, String persistentToken, List<Holder> holders, TransparentLoginListener listener) {
		super(context);
		
		mEmail =  email;
		mPersistentToken = persistentToken;
		mHolders = holders;
		mListener = listener;
	}
	
	@Override
	public void run() {
		TransparentLoginService service = new TransparentLoginService(mContext, mEmail, mPersistentToken, mHolders, this);
		service.run();
	}

	@Override
	public void response(String email) {
		// The email given to the listener is the one from the service response, not mEmail.
		mListener.onLoginSucceed(email);
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
		mListener.onLoginFailed(cWalletExceptions.get(0));
	}

}
