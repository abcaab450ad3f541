/*
 * Validates a referral code by running a service and turning its boolean answer into a success or
 * failure callback on the supplied listener. The logic object is itself the service's listener, so
 * after run the service calls response or onServiceFailed back on it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetReferCodeValidationListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.GetReferCodeValidationService;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners.GetReferCodeValidationServiceListener;

import java.util.ArrayList;

public class GetReferCodeValidationLogic extends CwalletLogic implements GetReferCodeValidationServiceListener {
	private GetReferCodeValidationListener mListener;
	private final String referCode;
	
	/**
	 * Constructor
	 * @param context
	 * @param listener
	 * @param referCode
	 */
	public GetReferCodeValidationLogic(Context context, GetReferCodeValidationListener listener, String referCode) {
		super(context);
		
		mListener = listener;
		this.referCode = referCode;
	}
	
	@Override
	public void run() {
		
		try {
			super.run();
		}
		catch( Exception e ) {
			// If the base run throws, the method returns without starting the service and without
			// calling the listener.
			return;
		}
		
		new GetReferCodeValidationService(mContext, this, referCode).run();
	}
	
	@Override
	public void response(boolean isValid) {
		try {
			if (isValid) {
				mListener.onGetReferCodeValidationSucceed();
			}
			else {
				// A false answer is reported as a failure carrying a newly built exception; there
				// is no separate invalid-code callback.
				mListener.onGetReferCodeValidationFailed(new CWalletException("", "invalid code"));
			}
		}
		catch( Exception e ) {
			
			e.printStackTrace();
			// An exception thrown by the success callback lands here, so the listener then also
			// receives a failure.
			mListener.onGetReferCodeValidationFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> messages) {
		
		mListener.onGetReferCodeValidationFailed(messages.get(0));
	}
}
