/*
 * Fetches the user's gain over a date range. run checks the base logic and the login state, then
 * starts a GetGainService with this object as its service callback. response then hands the Gain
 * to the caller's GetGainListener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Gain;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.GetGainService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetGainServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetGainLogic extends CwalletLogic implements GetGainServiceListener {

	private GetGainListener mListener;
	private Calendar mDateStart;
	private Calendar mDateEnd;

	public GetGainLogic(Context context, Calendar dateStart, Calendar dateEnd, GetGainListener listener) {
		super(context);

		mListener = listener;
		mDateStart = dateStart;
		mDateEnd = dateEnd;
	}

	@Override
	public void run() {

		// If the base run throws, the request stops silently here and the listener is never
		// called.
		try {
			super.run();
		} catch (Exception e) {
			return;
		}

		// The service is created only for a logged-in user; otherwise the caller gets
		// not_logged_in straight away.
		if (CwalletFrSDK.with(mContext).isLogged()) {
			new GetGainService(mContext, mDateStart, mDateEnd, this).run();
		}
		else {
			mListener.onGetGainFailed(new CWalletException("not_logged_in", ""));
		}
	}

	@Override
	public void response(Gain response) {
		// If the listener's success handler throws, that same listener then gets onGetGainFailed
		// wrapping the exception, so both callbacks can fire.
		try {
			mListener.onGetGainSucceed(response);
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onGetGainFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> exceptions) {

	}

}
